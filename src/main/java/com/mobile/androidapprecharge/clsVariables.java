/*
 * The base url is read fresh on every call, so a changed Settings value applies to the next
 * request without a restart.
 */
package com.mobile.androidapprecharge;

import android.content.Context;

public class clsVariables {
    /** The server's base url, ending in "/": the "DomailUrl" setting, by default the domail_url string. */
    public static String DomailUrl(Context context) {
        return context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
                .getString("DomailUrl", context.getString(R.string.domail_url));
    }
}
