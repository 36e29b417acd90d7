/*
 * Runs the app's screens in Robolectric against a store server process on the port of
 * BuildConfig.SERVER_URL; that process is started once if nothing already listens there. Before
 * each test, AsyncTasks are made to run in place and are counted, so a click's server round trip
 * finishes within the click's idle(). The helpers build each next screen from the exact intent
 * that the current one started, so extras and navigation are the app's own. Dialogs are read back
 * through Robolectric shadows.
 */
package com.example.A.B.See;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.b.see.BuildConfig;
import a.b.see.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app as Android would, in Robolectric, against the store server stand-in on this
 * machine: each screen is built from the intent that the screen before it started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The AsyncTasks, server calls among them, that the app has started in this test. */
    protected int tasks;

    @BeforeClass
    public static void startStoreServer() throws Exception {
        // SERVER_URL must name its port; URL.getPort gives -1 when none is written.
        int port = new URL(BuildConfig.SERVER_URL).getPort();
        // A server left running by an earlier test class, or started by hand, is reused.
        if (listening(port))
            return;
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StoreServer.java",
                String.valueOf(port)).inheritIO().start();
        // The process lives until the JVM exits, so later test classes find the port already
        // listening.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Waits at most 150 × 200 ms = 30 s, and goes on even if the port never opens.
        for (int i = 0; i < 150 && !listening(port); i++)
            Thread.sleep(200);
    }

    private static boolean listening(int port) {
        // Only whether the connection opens matters; the socket closes at once.
        try (Socket socket = new Socket("localhost", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Before
    public void runTasksInPlace() {
        // Each test starts with the guest flag off, so MainActivity shows its form unless a login
        // session exists.
        new SessionManager(RuntimeEnvironment.getApplication()).setIsGuest(false);
        // Each task runs at once on the calling thread and adds one to tasks. Its result is then
        // delivered when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasks++;
            task.run();
        });
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup takes the screen through create, start and resume, and idle runs whatever that
        // posted.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    /** The screen that the given one (or the application, for null) started last. */
    protected static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // Building with the intent itself hands its extras to the new screen.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle();
        return activity;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void assertOpens(Activity from, int button, Class<? extends Activity> screen) throws Exception {
        click(from, button);
        assertTrue(screen.isInstance(next(from)));
    }

    protected static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs up from the start screen's Sign up button; the form is left for the caller to check. */
    protected static Signing signUp(String email, String password, String confirmation) throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.SignUp);
        Signing form = (Signing) next(main);
        type(form, R.id.nameEditText, "Dana");
        type(form, R.id.LastNameEditText, "Levi");
        type(form, R.id.eMailEditText2, email);
        type(form, R.id.passwordEditText2, password);
        type(form, R.id.confirmPassEditText, confirmation);
        click(form, R.id.datePickerTextView);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so this picks 1 May 1970, which Signing stores as "1970-05-01".
        picker.updateDate(1970, 4, 1);
        // The positive button fires Signing's onDateSet.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The form is returned whether or not validation let the request go.
        click(form, R.id.continueButton);
        return form;
    }

    protected static String newEmail() {
        // nanoTime makes each address differ from those the server already holds.
        return "dana" + System.nanoTime() + "@example.com";
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String alertText() {
        // Joins the title and the message as "Title: Message", the shape the tests compare
        // against.
        return shadowOf(alert()).getTitle() + ": " + shadowOf(alert()).getMessage();
    }
}
