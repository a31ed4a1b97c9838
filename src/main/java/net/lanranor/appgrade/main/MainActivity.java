/*
 * Start activity that hosts two fragments: LoginOptionFragment in the content frame and the mail
 * list in the end drawer. The action bar's mail item opens that drawer.
 */
package net.lanranor.appgrade.main;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import net.lanranor.R;
import net.lanranor.appgrade.login.LoginOptionFragment;
import net.lanranor.appgrade.mail.MailListFragment;
import net.lanranor.framework.app.BaseActivity;
import net.lanranor.util.ResourceManager;
import net.lanranor.views.DrawerLayoutFixed;

/**
 * The start: the login option screen in the content frame, the mail list in the end drawer that
 * the action bar's mail item opens.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Only on first creation, because on recreation the fragment manager restores both
        // fragments, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new LoginOptionFragment())
                    .add(R.id.mail_drawer, MailListFragment.newInstance())
                    .commit();
        }
    }

    public DrawerLayoutFixed getDrawerLayout() {
        // Looked up on every call rather than kept in a field.
        return (DrawerLayoutFixed) findViewById(R.id.drawer_layout);
    }

    public void closeDrawers() {
        getDrawerLayout().closeDrawers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The mail item is added from code and always shown as an icon in the action bar.
        MenuItem mail = menu.add(Menu.NONE, R.id.menu_mail, Menu.NONE, ResourceManager.getString(R.string.mail_title)).setIcon(R.drawable.icon_mail);
        MenuItemCompat.setShowAsAction(mail, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_mail) {
            // GravityCompat.END opens the drawer that holds the mail list.
            getDrawerLayout().openDrawer(GravityCompat.END);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
