package net.lanranor.framework.app;

import android.support.v4.app.Fragment;

import net.lanranor.model.Entity;

/**
 * Base of every screen shown in a BaseActivity's content frame.
 */
public class ContentFragment extends Fragment {

    /**
     * Left for subclasses to set; null until one does.
     */
    protected Entity mEntity;

    public BaseActivity getBaseActivity() {
        // Null while the fragment is detached. Throws ClassCastException in any activity that is
        // not a BaseActivity.
        return (BaseActivity) getActivity();
    }
}
