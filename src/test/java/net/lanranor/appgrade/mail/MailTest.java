package net.lanranor.appgrade.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.lanranor.R;
import net.lanranor.ScreenTestBase;
import net.lanranor.appgrade.detail.EntityDetailFragment;
import net.lanranor.model.User;

import org.junit.Before;
import org.junit.Test;

public class MailTest extends ScreenTestBase {

    private static final String SLUG = "lexnet2026";

    @Before
    public void persons() {
        insert("entity", "_id", 5, "event_slug", SLUG, "entity", "person", "json", "{'entity':'person','id':5,'name':'Bea Lind','event_slug':'" + SLUG + "'}");
        insert("entity", "_id", 6, "event_slug", SLUG, "entity", "person", "json", "{'entity':'person','id':6,'name':'Carl Berg','event_slug':'" + SLUG + "'}");
    }

    private void mail(long id, long thread, long person, String subject, String message, long date) {
        insert("mail", "_id", id, "event_slug", SLUG, "thread_id", thread, "person_id", person, "subject", subject, "message", message, "date", date);
    }

    /** Robolectric draws no frames; the drawer settles in computeScroll, which drawing calls. */
    private void settleDrawer() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.getDrawerLayout().computeScroll();
        idle();
    }

    private ListView openDrawer() {
        shadowOf(activity).clickMenuItem(R.id.menu_mail);
        settleDrawer();
        assertTrue(activity.getDrawerLayout().isDrawerOpen(GravityCompat.END));
        return (ListView) activity.findViewById(R.id.list);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.mail_sender)).getText() + "/" + ((TextView) row.findViewById(R.id.mail_subject)).getText());
        }
        return rows;
    }

    private String emptyTitle() {
        return ((TextView) activity.findViewById(R.id.empty_title)).getText().toString();
    }

    @Test
    public void drawerListsThreadsNewestFirstAndOpensOne() {
        User.login(SLUG, "u2001", 2001);
        mail(1, 100, 6, "Hello", "Hi there", 1_000);
        mail(2, 100, 5, "Re: Hello", "Hi back", 3_000);
        mail(3, 200, 6, "Stand visit", "See you", 2_000);

        ListView list = openDrawer();
        assertEquals(List.of("Bea Lind/Re: Hello", "Carl Berg/Stand visit"), rows(list));
        Cursor first = ((CursorAdapter) list.getAdapter()).getCursor();

        mail(4, 300, 5, "Lunch", "At noon", 4_000);
        activity.closeDrawers();
        settleDrawer();
        list = openDrawer();
        assertEquals("Bea Lind/Lunch", rows(list).get(0));
        assertTrue(first.isClosed());

        list.performItemClick(null, 1, 0);
        settleDrawer();
        assertTrue(content() instanceof MailThreadFragment);
        assertFalse(activity.getDrawerLayout().isDrawerOpen(GravityCompat.END));
        assertEquals("Re: Hello", activity.getTitle().toString());
    }

    @Test
    public void threadShowsEachMailAndItsSenderOpensThePerson() {
        mail(1, 100, 6, "Hello", "Hi there", 1_000);
        mail(2, 100, 5, "Re: Hello", "Hi back", 3_000);
        activity.switchContent(MailThreadFragment.newInstance(100));
        idle();

        ArrayList<View> found = new ArrayList<>();
        content().getView().findViewsWithText(found, "Hi there", View.FIND_VIEWS_WITH_TEXT);
        content().getView().findViewsWithText(found, "Hi back", View.FIND_VIEWS_WITH_TEXT);
        content().getView().findViewsWithText(found, "Carl Berg", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(3, found.size());
        ((View) found.get(2).getParent().getParent()).performClick();
        idle();
        assertTrue(content() instanceof EntityDetailFragment);
        assertEquals("Carl Berg", activity.getTitle().toString());
    }

    @Test
    public void emptyListTellsLoggedInAndLoggedOutUsersApart() {
        openDrawer();
        assertEquals("You are not logged in", emptyTitle());
        User.login(SLUG, "u2001", 2001);
        activity.closeDrawers();
        settleDrawer();
        openDrawer();
        assertEquals("No mail yet", emptyTitle());
        assertFalse(leftOpenBy(MailListFragment.class));
    }

    @Test
    public void unifiedLoginListsTheAppEventsMail() {
        insert("flag", "event_slug", SLUG, "name", "event_unified_login_enable", "value", 1);
        mail(1, 100, 6, "Hello", "Hi there", 1_000);
        assertEquals(List.of("Carl Berg/Hello"), rows(openDrawer()));
    }
}
