package com.lannelix.letsgonutsadmin;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannelix.letsgonutsadmin.utilities.Preferences;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import eventserver.EventServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app against the stand-in of stubs/, as the start command does, with an admin token set. */
public abstract class AppHarness {
    protected static EventServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new EventServer("stubs/event-data.json");
            System.setProperty("server", server.baseUrl());
        }
        new Preferences(RuntimeEnvironment.getApplication());
        Preferences.setAdminTocken("admin-token");
    }

    /** Lets the main looper run until the condition holds, as answers arrive from the server. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown view under root whose text is the given one. */
    protected static View find(View root, String text) {
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
