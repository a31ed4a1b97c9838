package net.lanranor.appgrade.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import net.lanranor.AppgradeApplication;
import net.lanranor.R;
import net.lanranor.ScreenTestBase;
import net.lanranor.model.User;

import org.junit.Test;

public class LoginTest extends ScreenTestBase {

    private static final String SLUG = "lexnet2026";

    @Test
    public void optionScreenShowsEventAndOpensBothForms() {
        assertTrue(content() instanceof LoginOptionFragment);
        assertEquals("Login to " + SLUG, activity.getSupportActionBar().getTitle().toString());
        assertEquals("Welcome", text(R.id.login_message_title));
        assertEquals("I am a visitor", text(R.id.login_button_visitor));
        assertEquals("I am an exhibitor", text(R.id.login_button_exhibitor));
        assertEquals(AppgradeApplication.mainColor,
                ((ColorDrawable) view(net.lanranor.lexnet.R.id.overlaid).getBackground()).getColor());

        click(R.id.login_button_visitor);
        assertTrue(content() instanceof FormAuthFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        click(R.id.login_button_exhibitor);
        assertTrue(content() instanceof LoginExhibitorCredentialFragment);
    }

    private void openPasswordStep(String credentialId) {
        click(R.id.login_button_exhibitor);
        type(R.id.login_exhibitor_password, credentialId);
        click(R.id.login_exhibitor_button);
        assertTrue(content() instanceof LoginExhibitorPasswordFragment);
    }

    @Test
    public void exhibitorLogsInWithCredentialAndPassword() throws Exception {
        openPasswordStep("EX-1001");
        assertFalse(view(R.id.login_exhibitor_button).isEnabled());
        type(R.id.login_exhibitor_password, "stand42");
        assertTrue(view(R.id.login_exhibitor_button).isEnabled());
        click(R.id.login_exhibitor_button);
        assertTrue(latestDialog().isShowing());

        waitFor(() -> content() instanceof LoginOptionFragment);
        assertTrue(User.isLoggedIn(SLUG));
        assertEquals(1001, User.getParticipantId(SLUG));
        assertEquals("u1001", User.getUserId(SLUG));
        assertFalse(latestDialog().isShowing());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void wrongPasswordShowsTheRefusal() throws Exception {
        openPasswordStep("EX-1001");
        type(R.id.login_exhibitor_password, "guess");
        click(R.id.login_exhibitor_button);

        waitFor(() -> latestDialog().findViewById(android.R.id.message) != null);
        assertEquals("Wrong credentials or password", dialogMessage());
        assertTrue(content() instanceof LoginExhibitorPasswordFragment);
        assertFalse(User.isLoggedIn(SLUG));
    }

    @Test
    public void emptyCredentialShowsTheEmptyFormDialog() {
        openPasswordStep("");
        type(R.id.login_exhibitor_password, "stand42");
        click(R.id.login_exhibitor_button);

        assertEquals("Please fill in every field.", dialogMessage());
        assertFalse(User.isLoggedIn(SLUG));
    }

    @Test
    public void visitorLogsInWithEmailAndPassword() throws Exception {
        click(R.id.login_button_visitor);
        type(R.id.login_visitor_email, "ana@example.org");
        assertFalse(view(R.id.login_exhibitor_button).isEnabled());
        type(R.id.login_exhibitor_password, "visit123");
        click(R.id.login_exhibitor_button);

        waitFor(() -> content() instanceof LoginOptionFragment);
        assertEquals(2001, User.getParticipantId(SLUG));
    }

    @Test
    public void visitorWithoutEmailGetsTheEmptyFormDialog() {
        click(R.id.login_button_visitor);
        type(R.id.login_exhibitor_password, "visit123");
        click(R.id.login_exhibitor_button);

        assertEquals("Please fill in every field.", dialogMessage());
        assertTrue(content() instanceof FormAuthFragment);
    }
}
