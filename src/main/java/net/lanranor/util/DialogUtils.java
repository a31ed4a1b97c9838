/*
 * Builds a login prompt. Its positive button swaps the activity's content to a new
 * LoginOptionFragment through switchContent, which adds it to the back stack so Back returns to
 * the asking screen. The cancel button only closes the dialog.
 */
package net.lanranor.util;

import android.support.v7.app.AlertDialog;

import net.lanranor.R;
import net.lanranor.appgrade.login.LoginOptionFragment;
import net.lanranor.framework.app.BaseActivity;

public class DialogUtils {

    /**
     * Asks the user to log in; accepting opens the login option screen.
     */
    public static void showLoginDialog(BaseActivity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(ResourceManager.getString(R.string.login_dialog_message))
                .setPositiveButton(ResourceManager.getString(R.string.login_dialog_button),
                        (dialog, which) -> activity.switchContent(new LoginOptionFragment()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
