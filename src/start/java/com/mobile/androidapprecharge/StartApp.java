/*
 * Runs SignIn with the chosen user and waits until it finishes. It then takes the intent SignIn
 * started and builds MainActivity from it. Once the home screen is ready it prints the visible
 * texts of the home screen, the slide count and the drawer header.
 */
package com.mobile.androidapprecharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start on Robolectric, its host here (mvn -B test -Dtest=StartApp): with the server stand-in
 * running, it opens the launcher, signs in (-Duser, -Dpassword; a user of stubs/server/aeps-data.xml)
 * and prints what the home screen shows.
 */
public class StartApp extends ServerTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("== SignIn, server stand-in at " + server.url());
        // The -Duser and -Dpassword system properties override the default credentials.
        final SignIn signIn = signIn(System.getProperty("user", "asha"), System.getProperty("password", "asha@123"));
        // SignIn finishes only on a "Success" reply.
        waitFor(signIn::isFinishing);
        // Robolectric records the started intent instead of launching it, so the test builds
        // MainActivity from that intent itself.
        Intent next = shadowOf(signIn).getNextStartedActivity();
        // setup takes the activity through its full start-up, including create and resume.
        final Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Printing waits until img_syncH becomes visible.
        waitFor(() -> main.findViewById(R.id.img_syncH).getVisibility() == View.VISIBLE);
        System.out.println("== Home screen:");
        print(main.getWindow().getDecorView(), "");
        // The slider's first child is taken to be its ViewPager, and the slide count is read from
        // that pager's adapter.
        androidx.viewpager.widget.ViewPager slides = (androidx.viewpager.widget.ViewPager) ((ViewGroup) main.findViewById(R.id.imageSlider)).getChildAt(0);
        System.out.println("== Slides: " + slides.getAdapter().getCount() + "\n== Drawer:");
        print(((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0), "");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Each level down adds one space of indent, so the output follows the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
