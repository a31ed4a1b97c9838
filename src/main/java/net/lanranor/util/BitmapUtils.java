/*
 * Tinting helpers for an image view and for a text view's compound drawables. Both use SRC_ATOP,
 * which keeps the drawable's shape and alpha and paints the colour over it.
 */
package net.lanranor.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

public class BitmapUtils {

    public static void applyColor(ImageView imageView, int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Tints the text view's compound drawables with the colour resource.
     */
    public static void tintCompoundDrawables(TextView textView, int colorResource) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                // mutate gives this drawable its own state, so the tint does not spread to other
                // views that share the same resource drawable.
                drawable.mutate().setColorFilter(ResourceManager.getColor(colorResource), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
