package com.chat.tump.busa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.tump.busa.uhomes.UsActUserIntro;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.router.ActivityRouter;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final long DEMO = 10000001L, LUCIA = 20000001L;
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
        AppTestSupport.signIn(server, DEMO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UsActUserIntro openProfile(long uid) {
        ActivityRouter.instance.openUserSelf(uid, 0, null, "Lucia", "ESP");
        UsActUserIntro page = (UsActUserIntro) AppTestSupport.launchNext();
        assertNotNull(page);
        AppTestSupport.waitFor(() -> page.userDetail != null, 5000);
        return page;
    }

    @Test
    public void profileShowsDetailsAlbumVideosFeedsAndFollows() {
        UsActUserIntro page = openProfile(LUCIA);
        assertNotNull(page.userDetail);
        assertEquals("Lucia", ((TextView) page.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("Hola! Let's talk.", ((TextView) page.findViewById(R.id.tv_intro)).getText().toString());
        assertEquals("120", ((TextView) page.findViewById(R.id.tv_fans_count)).getText().toString());
        AppTestSupport.waitFor(() -> page.videoLayout.getVisibility() == View.VISIBLE, 3000);
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.rv_album)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_videos)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rv_feeds)).getAdapter().getItemCount());

        page.findViewById(R.id.ll_follow).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals(page.getString(R.string.followed), ((TextView) page.findViewById(R.id.tv_follow)).getText().toString());
        assertEquals("121", ((TextView) page.findViewById(R.id.tv_fans_count)).getText().toString());
        synchronized (server.store()) {
            assertEquals(121, server.store().user(LUCIA).fans + 1);
        }
    }
}
