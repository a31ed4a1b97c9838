/*
 * Visitor login form for the current event. onCreate sets mEventSlug to the current event.
 * onCreateView wires the e-mail and password fields to a login button that the password's text
 * watcher enables. A click hides the keyboard and calls connect, which copies both fields into a
 * new mUser. If either field is empty it shows a dialog; otherwise it calls the inherited
 * doRequest.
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
import android.widget.TextView;

import net.lanranor.AppgradeApplication;
import net.lanranor.R;
import net.lanranor.model.User;
import net.lanranor.util.KeyboardResources;
import net.lanranor.util.ResourceManager;
import net.lanranor.views.BorderlessButton;

/**
 * Visitor login: e-mail and password go into a User handed to the inherited request.
 */
public class FormAuthFragment extends FormCallbackFragment {

    private EditText mEmail;
    private EditText mPassword;
    private BorderlessButton mLoginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getBaseActivity().configureActionBar("");
        // doRequest uses this slug both for the request address and for where the login is stored,
        // so it has to be set before the form can be sent.
        mEventSlug = AppgradeApplication.getCurrentEventSlug();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KeyboardResources.showKeyboard(getActivity());

        View v = inflater.inflate(R.layout.fragment_form_auth, container, false);
        v.findViewById(net.lanranor.lexnet.R.id.overlaid).setBackgroundColor(AppgradeApplication.mainColor);
        ((TextView) v.findViewById(R.id.login_message_title)).setText(ResourceManager.getString(R.string.login_visitor_title));
        ((TextView) v.findViewById(R.id.login_message_description)).setText(ResourceManager.getString(R.string.login_visitor_description));
        mEmail = v.findViewById(R.id.login_visitor_email);
        mEmail.setHint(ResourceManager.getString(R.string.login_visitor_email_hint));
        mPassword = v.findViewById(R.id.login_exhibitor_password);
        mPassword.setHint(ResourceManager.getString(R.string.login_exhibitor_password_hint));
        mLoginButton = v.findViewById(R.id.login_exhibitor_button);
        mLoginButton.setText(ResourceManager.getString(R.string.login_form_continue_button));
        // Enabled once the password holds a character; an empty e-mail then gets the dialog.
        mLoginButton.setEnabled(false);
        mLoginButton.setOnClickListener(view -> {
            KeyboardResources.hideKeyboard(getActivity());
            connect();
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so clearing the password disables the button again.
                mLoginButton.setEnabled(s.length() >= 1);
            }
        });

        mEmail.requestFocus();
        return v;
    }

    /**
     * Each press builds a new User, so values from an earlier attempt are never carried over.
     */
    private void connect() {
        mUser = new User();
        // The e-mail address is sent as the user's name.
        mUser.setName(mEmail.getText().toString());
        mUser.setPassword(mPassword.getText().toString());

        // No request is made unless both fields hold text; TextUtils.isEmpty treats null and ""
        // alike.
        if (!TextUtils.isEmpty(mUser.getName()) && !TextUtils.isEmpty(mUser.getPassword())) {
            doRequest();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setMessage(ResourceManager.getString(R.string.login_error_form_empty))
                    .setNeutralButton(android.R.string.yes, null).show();
        }
    }
}
