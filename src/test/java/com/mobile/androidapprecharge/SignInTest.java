/*
 * Signs in through the SignIn screen against the server and follows where it leads. A good login
 * finishes SignIn and opens MainActivity, whose wallets, name, news, banner and tiles come from
 * the server. A wrong password keeps SignIn open with the server's message and stores no user.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends ServerTestBase {
    @Test
    public void signInShowsTheHomeScreenOfTheUser() throws Exception {
        SignIn signIn = signIn("asha", "asha@123");
        // SignIn finishes only after the server accepts the login.
        waitFor(signIn::isFinishing);
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the intent SignIn started, so it gets the extras a real
        // launch would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView rWallet = main.findViewById(R.id.rWallet);
        // The wallets fill once the home refresh answers, so this waits for rWallet to have text.
        waitFor(() -> rWallet.getText().length() > 0);
        assertEquals("\u20b9 1500.00", rWallet.getText().toString());
        assertEquals("\u20b9 250.00", ((TextView) main.findViewById(R.id.uWallet)).getText().toString());
        assertEquals("Asha Verma", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        assertEquals("AePS cash withdrawal now open 24x7", ((TextView) main.findViewById(R.id.tvNews)).getText().toString());
        // The slider's first child is the ViewPager that SliderView adds in its constructor.
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.imageSlider)).getChildAt(0);
        assertEquals(2, slides.getAdapter().getCount());

        RecyclerView services = main.findViewById(R.id.rvService);
        // A retailer sees 12 service tiles, with More last at position 11.
        assertEquals(12, services.getAdapter().getItemCount());
        assertEquals("More", ((TextView) services.getChildAt(11).findViewById(R.id.tvTitle)).getText().toString());
        GridView reports = main.findViewById(R.id.grid_view_image_text1);
        assertEquals(7, reports.getAdapter().getCount());
        assertEquals("Daily Report", reports.getAdapter().getItem(0));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        SignIn signIn = signIn("asha", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid User Name or Password", ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
        // No Username is stored, so the refused login leaves no session behind.
        assertNull(prefs().getString("Username", null));
    }
}
