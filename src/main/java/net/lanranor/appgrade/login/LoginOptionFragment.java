/*
 * Lets the user choose between visitor and exhibitor login. onCreate takes the event slug from the
 * "event_slug" argument, falling back to the application's current slug. onCreateView puts that
 * slug into the action bar title, then inflates, binds, colours the overlay and sets all texts.
 * The visitor button switches to FormAuthFragment and the exhibitor button to
 * LoginExhibitorCredentialFragment.
 */
package net.lanranor.appgrade.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.lanranor.AppgradeApplication;
import net.lanranor.R;
import net.lanranor.framework.app.ContentFragment;
import net.lanranor.util.ResourceManager;
import net.lanranor.views.BorderlessButton;

public class LoginOptionFragment extends ContentFragment {

    /**
     * Arguments key read in onCreate; when absent, the current event slug is used.
     */
    protected static final String EVENT_SLUG = "event_slug";
    protected String mEventSlug;
    @Bind(net.lanranor.lexnet.R.id.overlaid) LinearLayout mOverlaid;
    @Bind(R.id.login_button_visitor) BorderlessButton mButtonLoginVisitor;
    @Bind(R.id.login_button_exhibitor) BorderlessButton mButtonLoginExhibitor;
    @Bind(R.id.login_message_title) TextView mLoginMessageTitle;
    @Bind(R.id.login_message_description) TextView mLoginMessageDescription;

    @OnClick(R.id.login_button_visitor)
    protected void configLoginVisitorScreen () {
        getBaseActivity().switchContent(new FormAuthFragment());
    }

    @OnClick(R.id.login_button_exhibitor)
    protected void configLoginExpositorScreen() {
        getBaseActivity().switchContent(new LoginExhibitorCredentialFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check lets the fragment be created with no arguments at all.
        if (getArguments() != null && getArguments().containsKey(EVENT_SLUG)) {
            mEventSlug = getArguments().getString(EVENT_SLUG);
        } else {
            mEventSlug = AppgradeApplication.getCurrentEventSlug();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation and reads mEventSlug, so it depends on onCreate having run; being
        // protected, a subclass may replace the title.
        setActionBarTitle();

        View v = inflater.inflate(R.layout.fragment_login_option, container, false);
        ButterKnife.bind(this, v);

        mOverlaid.setBackgroundColor(AppgradeApplication.mainColor);
        configTextView();

        return v;
    }

    protected void setActionBarTitle() {
        // The slug is passed as a format argument to the title string.
        getBaseActivity().configureActionBar(ResourceManager.getString(R.string.login_required_title, mEventSlug));
    }

    private void configTextView() {
        mLoginMessageTitle.setText(ResourceManager.getString(R.string.login_selection_title));
        mLoginMessageDescription.setText(ResourceManager.getString(R.string.login_selection_description));
        mButtonLoginVisitor.setText(ResourceManager.getString(R.string.login_selection_visitor_button));
        mButtonLoginExhibitor.setText(ResourceManager.getString(R.string.login_selection_exhibitor_button));
    }

}
