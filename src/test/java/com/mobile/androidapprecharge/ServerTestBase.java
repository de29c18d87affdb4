/*
 * Base for the Robolectric tests. Before each test it starts an AepsServer and points the app's
 * DomailUrl setting at it, and after each test it stops the server. The helpers do four things:
 * write the preferences a signed-in user has, drive SignIn, tap views by their text with real
 * touch events, and run the main looper until a condition holds. Anything that depends on a server
 * answer must go through waitFor.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.AepsServer;

/** Runs each test against a fresh server stand-in on a free port of this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    AepsServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port. Settings is a different preferences file from
        // MyPrefs, which holds the user data.
        server = AepsServer.start(0);
        context().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("DomailUrl", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** The preferences that signing in leaves. */
    static void signedIn(String username, String password, String usertype) {
        // AePSOnboarding is always set to true here. A test that needs another value writes it
        // afterwards.
        prefs().edit().putString("Username", username).putString("Password", password).putString("Usertype", usertype)
                .putString("color", "").putString("AePSOnboarding", "true").commit();
    }

    /** Opens the launcher and signs in with the given user name and password. */
    static SignIn signIn(String username, String password) {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        ((EditText) signIn.findViewById(R.id.etUsername)).setText(username);
        ((EditText) signIn.findViewById(R.id.etPassword)).setText(password);
        // This only clicks. The server answer comes later, so callers follow it with waitFor.
        signIn.findViewById(R.id.btnSignIn).performClick();
        return signIn;
    }

    /** Taps the middle of the only word in the view that reads so, as a finger would on its window. */
    static void tapWord(View within, String word) {
        ArrayList<View> found = new ArrayList<>();
        within.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must carry the word, so an ambiguous or missing label fails the test.
        assertEquals(1, found.size());
        View shown = found.get(0);
        // The view must be shown and laid out, or the touch would land nowhere.
        assertTrue(shown.isShown() && shown.getWidth() > 0);
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        // The centre is taken in window coordinates and dispatched from the root view, so
        // hit-testing picks the target as it would for a finger, including any view drawn over it.
        float x = at[0] + shown.getWidth() / 2f, y = at[1] + shown.getHeight() / 2f;
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handlers that the touch events posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the server answers in the background. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition has 10 seconds to hold. Each round idles the main looper and then tests
        // the condition, so a state reached in the last idle still counts before the timeout
        // check.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep frees the CPU for the server thread between rounds.
            Thread.sleep(20);
        }
    }
}
