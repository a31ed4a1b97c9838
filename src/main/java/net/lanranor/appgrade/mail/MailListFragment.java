/*
 * Shows the mail threads stored in the local database in the inherited list, and opens
 * MailThreadFragment when a row is tapped. onCreateView sets the list entity and type to "mail"
 * before the parent builds the view. onActivityCreated turns off swipe refresh and loads the list.
 * configureList picks a query by the unified-login flag, replaces the adapter's cursor, and shows
 * a login-dependent empty view when there are no rows. While attached to MainActivity, each drawer
 * opening reloads the list through update. update, onPause and onResume save and restore the
 * scroll position.
 */
package net.lanranor.appgrade.mail;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lanranor.AppgradeApplication;
import net.lanranor.R;
import net.lanranor.appgrade.main.MainActivity;
import net.lanranor.database.AppgradeDatabase;
import net.lanranor.framework.app.ListFragment;
import net.lanranor.model.User;
import net.lanranor.util.ResourceManager;
import net.lanranor.views.ColoredTextView;
import net.lanranor.views.DrawerLayoutFixed;

public class MailListFragment extends ListFragment {

    private String mScreenName;

    /**
     * Index of the first visible row and that row's pixel offset from the list's top padding; both
     * start at 0, so the first display is at the top.
     */
    private int mListPosition = 0;
    private int mTopPosition = 0;

    private DrawerLayout.DrawerListener mDrawerListener;


    public static MailListFragment newInstance() {
        MailListFragment mailListFragment = new MailListFragment();
        Bundle args = new Bundle();
        mailListFragment.setArguments(args);

        return mailListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returned by getPageName.
        mScreenName = "Mail List";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getBaseActivity().setBannerBehavior(0);
        setHasOptionsMenu(true);

        // showEmptyView builds resource keys from mListType: "mail" + "_empty_title" gives
        // "mail_empty_title".
        mListEntity = "mail";
        mListType = "mail";

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Swipe refresh is off; reloads happen through update when the drawer opens.
        mSwipeRefreshLayout.setEnabled(false);

        configureList();
    }

    private void configureList() {
        mListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);

        Cursor cursor;
        // The flag is read for the app's event slug; when true, mails are queried for that app
        // event slug.
        boolean unifiedLoginEnabled = ResourceManager.getFlag("event_unified_login_enable", AppgradeApplication.getAppEventSlug());

        if(unifiedLoginEnabled) {
            cursor = AppgradeDatabase.getInstance().retrieveMailsWithPersonFromAppEventSlug();
        } else {
            cursor = AppgradeDatabase.getInstance().retrieveMailsWithPerson();
        }

        // The previous load's cursor is closed; this load's rows replace it.
        if (mListView.getAdapter() != null) {
            ((MailCursorAdapter) mListView.getAdapter()).changeCursor(null);
        }

        // Without selector when loading
        Drawable listSelector = mListView.getSelector();
        // The original selector is held in listSelector and restored only when rows exist; an
        // empty result keeps the transparent one.
        mListView.setDividerHeight(0);
        mListView.setSelector(android.R.color.transparent);
        mListView.setDrawSelectorOnTop(false);

        // Cursor ownership: with rows, the adapter keeps it until the next changeCursor(null);
        // with none, it is closed here.
        if (cursor.getCount() > 0) {
            MailCursorAdapter adapter = new MailCursorAdapter(getActivity(), cursor, true);

            // With selector when showing
            mListView.setSelector(listSelector);
            mListView.setDividerHeight(1);
            mListView.setDrawSelectorOnTop(true);

            mListView.setAdapter(adapter);
            // Restores the saved position right after the adapter is set; update applies it once
            // more after configureList returns.
            setListPosition();

            // The lambda captures this load's cursor, so the clicked position maps to the same row
            // it displays, and its "_id" column gives the thread id.
            mListView.setOnItemClickListener((parent, view, position, id) -> {
                cursor.moveToPosition(position);
                long threadId = cursor.getLong(cursor.getColumnIndex("_id"));

                getBaseActivity().switchContent(MailThreadFragment.newInstance(threadId));
                ((MainActivity) getBaseActivity()).closeDrawers();
            });
        } else {
            showEmptyView(false);
            cursor.close();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only a MainActivity host with a drawer layout gets a listener; otherwise mDrawerListener
        // stays null and onDetach skips removal.
        if (activity instanceof MainActivity) {
            DrawerLayoutFixed drawerLayout = ((MainActivity) activity).getDrawerLayout();

            if (drawerLayout == null) {
                return;
            }

            // Each attach adds one listener to the drawer, and onDetach removes it.
            drawerLayout.addDrawerListener(mDrawerListener = new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerOpened(View drawerView) {
                    update();
                }
            });
        }
    }

    @Override
    public void onDetach() {
        // A non-null listener means onAttach saw a MainActivity with a drawer, which is what makes
        // the cast below hold.
        if (mDrawerListener != null) {
            ((MainActivity) getActivity()).getDrawerLayout().removeDrawerListener(mDrawerListener);
            mDrawerListener = null;
        }
        super.onDetach();
    }

    @Override
    public void update() {
        // The position is read from the current rows before configureList replaces them, then
        // reapplied to the new adapter.
        saveListPosition();
        configureList();
        setListPosition();
    }

    private void setListPosition() {
        mListView.setSelectionFromTop(mListPosition, mTopPosition);
    }

    private void saveListPosition() {
        mListPosition = mListView.getFirstVisiblePosition();

        View v = mListView.getChildAt(0);
        // Example: first visible row 3 with top at -20 and top padding 8 gives mTopPosition -28,
        // and setSelectionFromTop(3, -28) puts that row back in place.
        mTopPosition = (v == null) ? 0 : (v.getTop() - mListView.getPaddingTop());
    }

    @Override
    public void onResume() {
        super.onResume();
        setListPosition();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveListPosition();
    }

    @Override
    protected String getPageName() {
        return mScreenName;
    }

    @Override
    protected void showEmptyView(boolean emptyUserList) {
        mListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);

        String title;
        String description;

        // Login is checked for the slug returned by getEventSlugWithUnifiedLogin; logged-out users
        // see the logged-out texts instead of the "mail" empty texts.
        if (User.isLoggedIn(AppgradeApplication.getEventSlugWithUnifiedLogin())) {
            title = ResourceManager.getString(mListType + "_empty_title");
            description = ResourceManager.getString(mListType + "_empty_description");

        } else {
            title = ResourceManager.getString(R.string.mail_logged_out_title);
            description = ResourceManager.getString(R.string.mail_logged_out_description);
        }

        ((ColoredTextView) mEmptyView.findViewById(R.id.empty_title)).setText(title);
        ((TextView) mEmptyView.findViewById(R.id.empty_description)).setText(description);
        // The empty image is hidden in both cases.
        mEmptyView.findViewById(R.id.empty_image).setVisibility(View.GONE);
    }

}
