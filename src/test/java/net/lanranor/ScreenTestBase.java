package net.lanranor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import net.lanranor.appgrade.main.MainActivity;
import net.lanranor.contentmanager.RestManager;
import net.lanranor.database.AppgradeDatabase;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

import eventsapi.EventsApiStub;

/**
 * Starts the events-API stand-in and MainActivity, and drives the screens as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    protected static EventsApiStub stub;
    protected MainActivity activity;

    @BeforeClass
    public static void startStub() throws IOException {
        if (stub == null) {
            stub = EventsApiStub.start(0);
            System.setProperty(RestManager.API_URL_SETTING, "http://127.0.0.1:" + stub.port());
        }
    }

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as long as the reply takes (bounded). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) content().getView().findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        idle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Inserts a row as the larger program's sync would: column, value, column, value... */
    protected static void insert(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        AppgradeDatabase.getInstance().getWritableDatabase().insertOrThrow(table, null, values);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Whether a cursor that the class opened is still open. */
    protected static boolean leftOpenBy(Class<?> type) {
        return ShadowCloseGuard.getErrors().stream().anyMatch(error -> error.getMessage().contains("Cursor.close")
                && Arrays.stream(error.getStackTrace()).anyMatch(frame -> frame.getClassName().equals(type.getName())));
    }
}
