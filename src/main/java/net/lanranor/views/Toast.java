package net.lanranor.views;

import android.content.Context;

/**
 * The app's toasts.
 */
public class Toast {

    public static android.widget.Toast makeText(Context context, CharSequence text, int duration) {
        return android.widget.Toast.makeText(context, text, duration);
    }
}
