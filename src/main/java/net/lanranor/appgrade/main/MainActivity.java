package net.lanranor.appgrade.main;

import android.os.Bundle;

import net.lanranor.R;
import net.lanranor.appgrade.login.LoginOptionFragment;
import net.lanranor.framework.app.BaseActivity;

/**
 * The start: the login option screen in the content frame.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new LoginOptionFragment())
                    .commit();
        }
    }
}
