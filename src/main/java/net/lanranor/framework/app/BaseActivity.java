package net.lanranor.framework.app;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import net.lanranor.R;

/**
 * Activity frame of every screen: one content frame, the action bar and a progress dialog
 * (a message that stays until the request ends).
 */
public class BaseActivity extends AppCompatActivity {

    private AlertDialog mProgressDialog;

    /**
     * Each switch goes on the back stack, so Back returns to the previous screen.
     */
    public void switchContent(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows the activity's banner, or hides it with 0.
     */
    public void setBannerBehavior(int behavior) {
        View banner = findViewById(R.id.banner);
        if (banner != null) {
            // Any nonzero value shows the banner. An activity with no banner view ignores the
            // call.
            banner.setVisibility(behavior == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void configureActionBar(String title) {
        // Through the activity, so the title also holds when the action bar is made later.
        setTitle(title);
    }

    public void showProgressDialog(String message) {
        // Dismisses any earlier dialog first; otherwise it would stay on screen with no reference
        // left to dismiss it.
        hideProgressDialog();
        // Not cancelable: it stays until hideProgressDialog runs.
        mProgressDialog = new AlertDialog.Builder(this).setMessage(message).setCancelable(false).show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Cleared so that a second hide does nothing.
            mProgressDialog = null;
        }
    }
}
