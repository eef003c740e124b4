/*
 * The app's start: runs the stand-in for the event server (stubs/), opens a screen under
 * Robolectric, this app's host here, lets the server's answers arrive and prints what the screen
 * shows. The screen is the launcher AdminRegistrationActivity, or the one named by -Dscreen=NAME.
 */
package com.lannelix.letsgonutsadmin;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eventserver.EventServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        EventServer server = new EventServer("stubs/event-data.json");
        System.setProperty("server", server.baseUrl());
        String screen = System.getProperty("screen", "AdminRegistrationActivity");
        Class<?> activityClass;
        try {
            activityClass = Class.forName("com.lannelix.letsgonutsadmin." + screen);
        } catch (ClassNotFoundException e) {
            activityClass = Class.forName("com.lannelix.letsgonutsadmin.activities." + screen);
        }
        Activity activity = Robolectric.buildActivity(activityClass.asSubclass(Activity.class)).setup().get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("== " + screen + " ==");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Prints the texts of the views that are shown, and the choices of each list; a view off to the
     * side, such as a pager's next page, is left out.
     */
    private static void print(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (!view.isShown() || location[0] >= view.getRootView().getWidth()) {
            return;
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            StringBuilder choices = new StringBuilder();
            for (int i = 0; i < ((AdapterView<?>) view).getAdapter().getCount(); i++) {
                choices.append(i == 0 ? "" : " | ").append(((AdapterView<?>) view).getAdapter().getItem(i));
            }
            System.out.println("[" + choices + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
