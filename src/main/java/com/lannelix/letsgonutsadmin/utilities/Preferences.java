/*
 * Keeps the admin token in the app's private preferences file. The constructor must run before
 * setAdminTocken, because only the constructor sets the static sharedPreferences, which all
 * instances share and the last one built replaces.
 */
package com.lannelix.letsgonutsadmin.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private static final String PREFERENCE = "preferences";
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private final Context context;

    public Preferences(Context context) {
        this.context = context;
        sharedPreferences = this.context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
    }

    public static void setAdminTocken(String token) {
        editor = sharedPreferences.edit();
        editor.putString(AppConstant.ADMIN_TOCKEN, token);
        editor.apply();
    }

    public static String getAdminTocken() {
        if (sharedPreferences == null) {
            return null;
        } else {
            // Returns null before any Preferences instance is built, and an empty string when no
            // token has been saved.
            return (sharedPreferences.getString(AppConstant.ADMIN_TOCKEN, ""));
        }
    }
}
