/*
 * First exhibitor login step. It reuses the password step's layout, with the one field holding the
 * credential id. The continue button puts the typed text into the arguments under
 * "param_credential_id" and switches the content to LoginExhibitorPasswordFragment. No request is
 * sent from this step.
 */
package net.lanranor.appgrade.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.lanranor.AppgradeApplication;
import net.lanranor.R;
import net.lanranor.util.KeyboardResources;
import net.lanranor.util.ResourceManager;

/**
 * First login step for exhibitors: the credential id, handed on to the password step, which
 * checks it.
 */
public class LoginExhibitorCredentialFragment extends FormCallbackFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty action bar title, as on the other login forms.
        getBaseActivity().configureActionBar("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KeyboardResources.showKeyboard(getActivity());

        // The password step's layout, with the one field holding the credential id.
        View v = inflater.inflate(R.layout.fragment_login_exhibitor_password, container, false);
        // The overlay takes the app's main colour, read when the application starts.
        v.findViewById(net.lanranor.lexnet.R.id.overlaid).setBackgroundColor(AppgradeApplication.mainColor);
        ((TextView) v.findViewById(R.id.login_message_title)).setText(ResourceManager.getString(R.string.login_exhibitor_credential_title));
        ((TextView) v.findViewById(R.id.login_message_description)).setText(ResourceManager.getString(R.string.login_exhibitor_credential_description));
        ((TextView) v.findViewById(R.id.login_exhibitor_password_hint)).setText(ResourceManager.getString(R.string.login_exhibitor_credential));
        EditText credential = v.findViewById(R.id.login_exhibitor_password);
        // Plain text input, so the credential id is shown as it is typed, not hidden like a
        // password.
        credential.setInputType(InputType.TYPE_CLASS_TEXT);
        credential.setHint(ResourceManager.getString(R.string.login_exhibitor_credential_hint));
        TextView button = v.findViewById(R.id.login_exhibitor_button);
        button.setText(ResourceManager.getString(R.string.login_form_continue_button));
        button.setOnClickListener(view -> {
            Bundle args = new Bundle();
            // The text is passed on without any check, even when it is empty.
            args.putString("param_credential_id", credential.getText().toString());
            LoginExhibitorPasswordFragment passwordFragment = new LoginExhibitorPasswordFragment();
            passwordFragment.setArguments(args);
            // The password step replaces this one in the content frame.
            getBaseActivity().switchContent(passwordFragment);
        });

        credential.requestFocus();
        return v;
    }
}
