/*
 * Image view tinted once, in its constructor, with AppgradeApplication.mainColor using SRC_ATOP.
 * Later changes to mainColor do not recolour views that already exist.
 */
package net.lanranor.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.lanranor.AppgradeApplication;

/**
 * An icon in the app's main colour.
 */
public class ColoredImageView extends ImageView {

    public ColoredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorFilter(AppgradeApplication.mainColor, PorterDuff.Mode.SRC_ATOP);
    }
}
