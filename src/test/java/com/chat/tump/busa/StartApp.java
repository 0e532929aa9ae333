package com.chat.tump.busa;

import android.app.Activity;

import com.chat.tump.busa.usplashs.UsActSplash;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/**
 * The start: runs the server stand-in on loopback, points the app's local server setting at it,
 * lets Robolectric create UsApplication from the manifest, launches the launcher activity and
 * follows the screens the app itself opens, printing each screen's class and visible texts.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        JUnitCore.main(StartApp.class.getName());
    }

    @Test
    public void start() {
        BackendServer server = AppTestSupport.startBackend();
        try {
            Activity screen = Robolectric.buildActivity(UsActSplash.class).setup().get();
            for (int shown = 0; screen != null && shown < 5; shown++) {
                AppTestSupport.settle(3000);
                System.out.println(screen.getClass().getName() + " shows: " + AppTestSupport.visibleTexts(screen));
                screen = AppTestSupport.launchNext();
            }
        } finally {
            server.stop();
        }
    }
}
