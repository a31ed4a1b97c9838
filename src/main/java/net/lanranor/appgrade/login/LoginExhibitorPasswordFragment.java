/*
 * Asks an exhibitor for a password for the credential id passed in the fragment arguments.
 * onCreate reads that id and the current event slug. onCreateView shows the keyboard, inflates and
 * binds the layout, and fills every label from ResourceManager. The continue button starts
 * disabled and is enabled once the password field has text. Tapping it hides the keyboard and
 * builds mUser from the id and password. It then runs the inherited doRequest when both are
 * non-empty, and shows a warning dialog otherwise.
 */
package net.lanranor.appgrade.login;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.lanranor.AppgradeApplication;
import net.lanranor.R;
import net.lanranor.model.User;
import net.lanranor.util.KeyboardResources;
import net.lanranor.util.ResourceManager;
import net.lanranor.views.BorderlessButton;

public class LoginExhibitorPasswordFragment extends FormCallbackFragment {

    @Bind(net.lanranor.lexnet.R.id.overlaid)
    LinearLayout mOverlaid;
    @Bind(R.id.login_exhibitor_button)
    BorderlessButton mLoginButton;
    @Bind(R.id.login_message_title)
    TextView mLoginTitle;
    @Bind(R.id.login_exhibitor_password_hint)
    TextView mPasswordHint;
    @Bind(R.id.login_message_description)
    TextView mLoginDescription;
    @Bind(R.id.login_exhibitor_password)
    EditText mPassword;

    /**
     * Used as the user name in connect; null if the arguments lack the key, which makes
     * isDataFilled return false.
     */
    private String mCredentialId;


    @OnClick(R.id.login_exhibitor_button)
    protected void configLoginButtonListener() {
        KeyboardResources.hideKeyboard(getActivity());
        connect();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getBaseActivity().configureActionBar("");
        // getArguments() must not be null here, so the fragment has to be created with an
        // arguments bundle.
        mCredentialId = getArguments().getString("param_credential_id");
        mEventSlug = AppgradeApplication.getCurrentEventSlug();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        KeyboardResources.showKeyboard(getActivity());

        View v = inflater.inflate(R.layout.fragment_login_exhibitor_password, container, false);
        ButterKnife.bind(this, v);

        mOverlaid.setBackgroundColor(AppgradeApplication.mainColor);
        mLoginTitle.setText(ResourceManager.getString(R.string.login_exhibitor_password_title));
        mLoginDescription.setText(ResourceManager.getString(R.string.login_exhibitor_password_description));
        mLoginButton.setText(ResourceManager.getString(R.string.login_form_continue_button));
        // Stays disabled until the watcher registered by onPasswordInputChange sees the first
        // edit.
        mLoginButton.setEnabled(false);
        mPasswordHint.setText(ResourceManager.getString(R.string.login_exhibitor_password));
        mPassword.setHint(ResourceManager.getString(R.string.login_exhibitor_password_hint));

        mPassword.requestFocus();
        // This only registers the watcher and does not check the current text, so restored text
        // leaves the button disabled until it changes.
        onPasswordInputChange();

        return v;
    }


    private void connect() {
        // A fresh User is built on each tap, so edits made since the last attempt are always used.
        mUser = new User();
        mUser.setName(mCredentialId);
        mUser.setPassword(mPassword.getText().toString());

        // The enabled button already implies a password, but an empty or missing credential id
        // still leads to the warning dialog.
        if(isDataFilled()) doRequest();
        else showWarningDialog();
    }

    private boolean isDataFilled() {
        return !TextUtils.isEmpty(mUser.getName()) && !TextUtils.isEmpty(mUser.getPassword());
    }

    private void showWarningDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(ResourceManager.getString(R.string.login_error_form_empty))
                .setNeutralButton(android.R.string.yes, null).show();
    }


    /**
     * Each call adds another watcher; it is called once per onCreateView.
     */
    private void onPasswordInputChange() {
        mPassword.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableContinueButton();
            }
        });
    }

    private void enableContinueButton() {
        // Any single character enables the button, including a space; " " also passes
        // isDataFilled, since TextUtils.isEmpty only rejects null or length zero.
        boolean formFilled = mPassword.getText().toString().length() >= 1;
        mLoginButton.setEnabled(formFilled);
    }

}
