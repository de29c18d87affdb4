/*
 * Stand-in for the screen-transition helper that the app calls as g.a.a.a.a(context, name); the library
 * is served by no registry here. It plays the named transition with the app's own slide animations.
 */
package g.a.a;

import android.app.Activity;
import android.content.Context;

import com.mobile.androidapprecharge.R;

public class a {
    public static void a(Context context, String animation) {
        if (context instanceof Activity && "left-to-right".equalsIgnoreCase(animation)) {
            ((Activity) context).overridePendingTransition(R.anim.right_move, R.anim.move_left);
        }
    }
}
