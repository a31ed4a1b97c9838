package net.lanranor.appgrade.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.lanranor.R;
import net.lanranor.ScreenTestBase;
import net.lanranor.database.AppgradeDatabase;
import net.lanranor.model.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InterestTest extends ScreenTestBase {

    private static final String SLUG = "lexnet2026";

    @Before
    public void categories() {
        // Topics is required, Sectors is not; Hidden is no login option.
        insert("category", "_id", 1, "event_slug", SLUG, "name", "Topics", "login_option", 1, "required", 1);
        insert("category", "_id", 11, "event_slug", SLUG, "name", "AI", "parent", 1, "color", "#E53935", "login_option", 1);
        insert("category", "_id", 12, "event_slug", SLUG, "name", "Law", "parent", 1, "login_option", 1);
        insert("category", "_id", 2, "event_slug", SLUG, "name", "Sectors", "login_option", 1);
        insert("category", "_id", 21, "event_slug", SLUG, "name", "Retail", "parent", 2, "login_option", 1);
        insert("category", "_id", 3, "event_slug", SLUG, "name", "Hidden");
    }

    private void showRegistration(String email) {
        activity.switchContent(FormInterestFragment.Companion.newInstance("Bea Lind", email, "pw1", "555-0100",
                "About Bea", "Buyer", "Lind AB", "linkedin.com/in/bea"));
        idle();
    }

    /** The interest rows, as "group/name" with a "+" when checked. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        ViewGroup list = view(R.id.interestCardList);
        for (int i = 1; i < list.getChildCount(); i++) {
            String group = ((TextView) list.getChildAt(i).findViewById(R.id.textViewTitle)).getText().toString();
            ViewGroup children = list.getChildAt(i).findViewById(R.id.linearLayoutTextViews);
            for (int j = 0; j < children.getChildCount(); j++) {
                String name = ((TextView) children.getChildAt(j).findViewById(R.id.category_id)).getText().toString();
                boolean checked = ((CheckBox) children.getChildAt(j).findViewById(R.id.checkBox_id)).isChecked();
                rows.add(group + "/" + name + (checked ? "+" : ""));
            }
        }
        return rows;
    }

    private void check(String name) {
        ViewGroup list = view(R.id.interestCardList);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        ((ViewGroup) found.get(0).getParent()).findViewById(R.id.checkBox_id).performClick();
    }

    private List<Long> storedInterests() {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = AppgradeDatabase.getInstance().retrieveMyInterests(SLUG)) {
            while (cursor.moveToNext()) ids.add(cursor.getLong(0));
        }
        return ids;
    }

    @Test
    public void registrationSendsPersonAndInterestsAndLogsIn() throws Exception {
        showRegistration("bea@example.org");
        assertEquals(List.of("Topics/AI", "Topics/Law", "Sectors/Retail"), rows());
        assertFalse(leftOpenBy(FormInterestFragment.class));
        assertEquals("Register", text(R.id.saveButton));

        check("Retail");
        click(R.id.saveButton);
        assertEquals("Choose at least one interest in each required group.", ShadowToast.getTextOfLatestToast());
        assertFalse(User.isLoggedIn(SLUG));

        check("AI");
        click(R.id.saveButton);
        waitFor(() -> User.isLoggedIn(SLUG));
        idle();
        assertFalse(content() instanceof FormInterestFragment);
        assertEquals(List.of(21L, 11L), storedInterests());
        JsonObject person = stub.persons.get(User.getParticipantId(SLUG));
        assertEquals("Bea Lind", person.get("name").getAsString());
        assertEquals("Lind AB", person.getAsJsonObject("meta").get("companyName").getAsString());
        assertEquals("linkedin.com/in/bea", person.getAsJsonArray("hyperlink").get(0).getAsJsonObject().get("url").getAsString());
        assertEquals("[21,11]", stub.interests.get(User.getParticipantId(SLUG)).toString());
    }

    @Test
    public void registeredEmailShowsTheRefusal() throws Exception {
        showRegistration("ana@example.org");
        check("Law");
        click(R.id.saveButton);

        waitFor(() -> "This e-mail is already registered".equals(dialogMessage()));
        assertFalse(User.isLoggedIn(SLUG));
        assertTrue(content() instanceof FormInterestFragment);
    }

    @Test
    public void unifiedLoginEditsTheLoggedInParticipant() throws Exception {
        insert("flag", "event_slug", SLUG, "name", "event_unified_login_enable", "value", 1);
        User.login(SLUG, "u1002", 1002);
        activity.switchContent(FormInterestFragment.Companion.newInstance("Exhibitor Two", "two@example.org", "", "", "", "", "", ""));
        idle();
        check("Law");
        click(R.id.saveButton);

        waitFor(() -> !(content() instanceof FormInterestFragment));
        assertEquals("Exhibitor Two", stub.persons.get(1002L).get("name").getAsString());
        assertEquals(0, stub.persons.get(1002L).getAsJsonArray("hyperlink").size());
        assertEquals(List.of(12L), storedInterests());
    }

    @Test
    public void editInterestsSendsTheNewSelection() throws Exception {
        User.login(SLUG, "u2001", 2001);
        insert("my_interest", "event_slug", SLUG, "category_id", 11);
        // An empty slug falls back to the current event.
        activity.switchContent(FormEditInterestFragment.Companion.newInstance(""));
        idle();
        assertEquals("Interests at " + SLUG, activity.getTitle().toString());
        assertEquals(List.of("Topics/AI+", "Topics/Law", "Sectors/Retail"), rows());
        assertFalse(leftOpenBy(FormEditInterestFragment.class));

        check("AI");
        click(R.id.saveButton);
        assertEquals("Choose at least one interest in each required group.", ShadowToast.getTextOfLatestToast());

        check("Law");
        click(R.id.saveButton);
        waitFor(() -> !(content() instanceof FormEditInterestFragment));
        assertEquals(List.of(12L), storedInterests());
        assertEquals("[12]", stub.interests.get(2001L).toString());
        assertFalse(stub.persons.get(2001L).has("name"));
    }
}
