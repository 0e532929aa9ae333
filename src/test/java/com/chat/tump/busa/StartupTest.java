/*
 * Checks the app's start under Robolectric. The application created from the manifest must be
 * UsApplication, with its static context and top bar height set. Its local cache must store a row
 * and return it. The splash must show its sign-in choices and the agreement text.
 */
package com.chat.tump.busa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.UsNotificationResultJson;
import com.chat.tump.busa.usplashs.UsActSplash;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.payment.UserInfoCache;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appStartsFromManifestAndSplashShowsSignInChoices() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UsApplication);
        assertNotNull(UsApplication.appContext);
        assertTrue(UsApplication.topBarHeight > 0);
        // The local cache is open: a row goes in and comes back.
        UsNotificationResultJson row = new UsNotificationResultJson();
        row.setContent("{}");
        // A row with content {} goes in, and first() must read back {}, so the table is expected
        // to hold no other row before the insert.
        UserInfoCache.getCacheManager().table(UsNotificationResultJson.class).insert(row);
        assertEquals("{}", UserInfoCache.getCacheManager().table(UsNotificationResultJson.class)
                .query().first().execute().getContent());

        UsActSplash splash = Robolectric.buildActivity(UsActSplash.class).setup().get();
        // ss is polled for up to 5 s, and su is checked only once ss is visible.
        assertTrue(AppTestSupport.waitFor(() -> splash.findViewById(R.id.ss).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.su).getVisibility());
        TextView agreement = splash.findViewById(R.id.sv);
        assertTrue(agreement.getText().toString().contains(splash.getString(R.string.i5)));
    }
}
