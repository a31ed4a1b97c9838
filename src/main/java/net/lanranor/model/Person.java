/*
 * Adds nothing to Entity; retrieveEntity parses the kind "person" into it.
 */
package net.lanranor.model;

public class Person extends Entity {
}
