package net.lanranor.appgrade.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;

import net.lanranor.R;
import net.lanranor.ScreenTestBase;
import net.lanranor.appgrade.floorplan.FloorplanManager;
import net.lanranor.appgrade.login.LoginOptionFragment;
import net.lanranor.database.AppgradeDatabase;
import net.lanranor.model.Bookmark;
import net.lanranor.model.User;
import net.lanranor.navigationmanager.NavigationManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends ScreenTestBase {

    private static final String SLUG = "lexnet2026";
    private static final long START = 1_790_000_000_000L;

    @Before
    public void entities() {
        insert("entity", "_id", 5, "event_slug", SLUG, "entity", "person", "json", "{'entity':'person','id':5,'type':'speaker',"
                + "'name':'Bea Lind','info':'Talks on law.\\nAnd AI.','event_slug':'" + SLUG + "','address':'Main St 1',"
                + "'phone':'555-0100','website':'https://lind.example','email':'bea@lind.example',"
                + "'company':{'entity':'company','id':7,'name':'Lind AB'},'place':[{'name':'Hall A'},{'name':''},{'name':'Stand 12'}],"
                + "'start':" + START + ",'end':" + (START + 3_600_000) + ","
                + "'question':[{'entity':'question','id':9,'name':'What about privacy?','start':" + START + "}],"
                + "'hyperlink':[{'name':'Blog','icon':'site','url':'lind.example/blog','type':'blog'},{'name':'Notes','url':''}],"
                + "'related':[{'entity':'session','id':3,'name':'Keynote','event_slug':'" + SLUG + "'}],"
                + "'category':[{'id':11,'name':'AI','color':'#E53935'},{'id':12,'name':'Law'}]}");
        insert("entity", "_id", 7, "event_slug", SLUG, "entity", "company", "json", "{'entity':'company','id':7,'name':'Lind AB','event_slug':'" + SLUG + "'}");
        insert("entity", "_id", 9, "event_slug", SLUG, "entity", "question", "json", "{'entity':'question','id':9,'name':'What about privacy?','event_slug':'" + SLUG + "'}");
        insert("entity", "_id", 3, "event_slug", SLUG, "entity", "session", "json", "{'entity':'session','id':3,'name':'Keynote','event_slug':'" + SLUG + "'}");
    }

    private void open(String route, long id) {
        NavigationManager.INSTANCE.open(activity, route, id);
        idle();
        assertTrue(content() instanceof EntityDetailFragment);
    }

    private View findText(String text) {
        ArrayList<View> found = new ArrayList<>();
        content().getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !((TextView) view).getText().toString().startsWith(text));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the cell that shows the text. */
    private void tap(String text) {
        View view = findText(text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private String nextStartedData() {
        return shadowOf(activity).getNextStartedActivity().getData().toString();
    }

    @Test
    public void detailShowsWhatTheEntityHoldsAndOpensItsTargets() {
        insert("menu", "event_slug", SLUG, "mode", "floorplan", "type", "floorplan");
        open("person", 5);
        assertEquals("Bea Lind", activity.getTitle().toString());
        assertEquals("Talks on law.\nAnd AI.", ((TextView) findText("Talks on law")).getText().toString());
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
        assertTrue(findText(hour.format(START) + " to " + hour.format(START + 3_600_000)) != null);
        assertEquals(0xFFE53935, ((GradientDrawable) findText("AI").getBackground()).getColor().getDefaultColor());
        assertNull(findText("Your rating"));

        tap("Main St 1");
        assertEquals("geo:0,0?q=Main%20St%201", nextStartedData());
        tap("555-0100");
        assertEquals("tel:555-0100", nextStartedData());
        tap("https://lind.example");
        assertEquals("https://lind.example", nextStartedData());
        tap("bea@lind.example");
        assertEquals("mailto:?to=bea@lind.example", nextStartedData());
        tap("lind.example/blog");
        assertEquals("http://lind.example/blog", nextStartedData());
        tap("Notes");
        assertEquals("http://", nextStartedData());

        tap("Hall A, Stand 12");
        assertTrue(content() instanceof FloorplanManager.FloorplanFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();

        tap("Lind AB");
        assertEquals("Lind AB", activity.getTitle().toString());
        activity.getSupportFragmentManager().popBackStackImmediate();
        tap("What about privacy?");
        assertEquals("What about privacy?", activity.getTitle().toString());
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertEquals("Session", ((TextView) findText("Session")).getText().toString());
        tap("Keynote");
        assertEquals("Keynote", activity.getTitle().toString());
    }

    @Test
    public void emptyFieldsAreHiddenAndLocationIsPlainTextWithoutFloorplanMenu() {
        open("company", 7);
        assertNull(findText("Address"));
        assertNull(findText("About"));
        open("person", 5);
        View location = findText("Hall A, Stand 12");
        assertFalse(((View) location.getParent()).hasOnClickListeners());
    }

    @Test
    public void favouriteAndVisitedAreStoredAndShownAgain() throws Exception {
        open("person", 5);
        EntityDetailFragment detail = (EntityDetailFragment) content();
        RoboMenu menu = new RoboMenu(activity);
        detail.onCreateOptionsMenu(menu, null);
        MenuItem star = menu.findItem(R.id.detail_favorite);
        assertFalse(star.isChecked());
        // Taps on the star less than half a second apart count once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.onOptionsItemSelected(star);
        assertTrue(star.isChecked());
        CheckBox visited = view(R.id.detail_visited);
        visited.performClick();

        waitFor(() -> bookmark("favorite") != null && bookmark("visited") != null);
        assertEquals(1, bookmark("favorite").getActive());
        assertEquals(1, bookmark("visited").getActive());

        open("person", 5);
        assertTrue(((CheckBox) view(R.id.detail_visited)).isChecked());
        menu = new RoboMenu(activity);
        content().onCreateOptionsMenu(menu, null);
        assertTrue(menu.findItem(R.id.detail_favorite).isChecked());
    }

    private Bookmark bookmark(String action) {
        return AppgradeDatabase.getInstance().retrieveEntity("person", 5, SLUG).getBookmarks().get(action);
    }

    @Test
    public void ratingAsksLoggedOutUsersToLogIn() {
        insert("flag", "event_slug", SLUG, "name", "speaker_rating_enable", "value", 1);
        open("person", 5);
        ((RatingBar) view(R.id.rating_bar)).setRating(4);
        idle();

        assertEquals("Log in to do this.", dialogMessage());
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(content() instanceof LoginOptionFragment);
    }

    @Test
    public void loggedInRatingShowsItsLabelAndIsSaved() throws Exception {
        insert("flag", "event_slug", SLUG, "name", "speaker_rating_enable", "value", 1);
        User.login(SLUG, "u2001", 2001);
        open("person", 5);
        assertEquals("Not rated yet", text(R.id.rating_review_text));
        assertFalse(view(R.id.text_send_button).isEnabled());

        ((RatingBar) view(R.id.rating_bar)).setRating(4);
        assertEquals("Very good", text(R.id.rating_review_text));
        assertTrue(view(R.id.text_send_button).isEnabled());
        type(R.id.edit_text_content, "Clear talk");
        click(R.id.text_send_button);

        assertEquals("Rating saved", ShadowToast.getTextOfLatestToast());
        waitFor(() -> bookmark("rating") != null);
        assertEquals(4, bookmark("rating").getValue());
        assertEquals("Clear talk", bookmark("rating").getInfo());
    }
}
