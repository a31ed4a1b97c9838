/*
 * A plain Button subclass that only passes the context and attributes to Button.
 */
package net.lanranor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BorderlessButton extends Button {

    public BorderlessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
