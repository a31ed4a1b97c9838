/*
 * Holds only a place's name; Serializable, so place lists can be serialized.
 */
package net.lanranor.model;

import java.io.Serializable;

public class Place implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
