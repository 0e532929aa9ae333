/*
 * Drives the sign-in flows end to end under Robolectric. Each test starts the backend through
 * AppTestSupport, builds the splash, login or register activity, fills fields or clicks views,
 * then polls within time limits for the next screen, toast or dialog. A test passes on what the
 * app leaves behind: a token in MatchPrefs, the user in UserSession, a saved account or a record
 * in the backend's store. Some checks instead assert that the main screen does not start within a
 * limit. Static state that outlives a test is reset by the tests or in tearDown: the Google and
 * Facebook test accounts and ServerConfig's server setting.
 */
package com.chat.tump.busa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.busa.usbean.user.UsAuthToken;
import com.chat.tump.busa.usplashs.UsActLogin;
import com.chat.tump.busa.usplashs.UsActMain;
import com.chat.tump.busa.usplashs.UsActRegister;
import com.chat.tump.busa.usplashs.UsActSplash;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.chat.message.MatchPrefs;
import app.dialog.MessageDialog;
import com.chat.base.busa.usbean.enums.UsErrorCodeEnum;
import java.util.Arrays;
import app.router.ViewIds;
import com.chat.tump.busa.umines.UsWebViewAct;
import app.payment.UserSession;
import app.busa.api.ServerConfig;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Started before each test. tearDown stops it unless the test already stopped it and set
     * stopped.
     */
    private BackendServer server;
    private boolean stopped;

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // These test values are held statically, so they are cleared to keep one test's sign-in
        // account out of the next.
        GoogleSignIn.setTestAccount(null, null);
        LoginManager.setTestAccessToken(null);
        if (!stopped) server.stop();
    }

    private static Activity nextScreen() {
        return AppTestSupport.launchNext();
    }

    private static Intent awaitMain() {
        return AppTestSupport.awaitStarted(UsActMain.class, 8000);
    }

    @Test
    public void firstStartTogglesAgreementOpensTermsAndSetsHelpFlag() {
        UsActSplash splash = Robolectric.buildActivity(UsActSplash.class).setup().get();
        // Each splash gets 300 ms to settle before its state is read or its sign-in views are
        // clicked.
        AppTestSupport.settle(300);
        assertTrue(splash.agreeChecked);
        splash.findViewById(R.id.pu).performClick();
        assertFalse(splash.agreeChecked);

        // Help: report from the dialog, pick a reason, confirm; the flag is kept for later starts.
        splash.findViewById(R.id.rx).performClick();
        // Each click acts on whichever dialog is latest at that moment, so the order cancel, ok,
        // viewIdLowerJ matters.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.cancelButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.okButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.viewIdLowerJ).performClick();
        // Exactly 1 must be stored under reportKey. It is kept in MatchPrefs rather than in the
        // activity, so it outlives this start.
        assertEquals(1, MatchPrefs.getInt(splash, splash.reportKey, 0));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.vz).getVisibility());

        // The terms link opens the web screen.
        TextView agreement = splash.findViewById(R.id.sv);
        // Only the first ClickableSpan in the agreement text is clicked, and it must start
        // UsWebViewAct within 3 s.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.getText().length(), ClickableSpan.class);
        links[0].onClick(agreement);
        assertNotNull(AppTestSupport.awaitStarted(UsWebViewAct.class, 3000));
    }

    @Test
    public void accountLoginStoresTokenLoadsCommonDataAndOpensMain() {
        UsActSplash splash = Robolectric.buildActivity(UsActSplash.class).setup().get();
        splash.findViewById(R.id.ss).performClick();
        UsActLogin login = (UsActLogin) nextScreen();
        assertNotNull(login);

        // A wrong password shows its message and stores nothing.
        ((EditText) login.findViewById(R.id.al)).setText("demo@busa.test");
        ((EditText) login.findViewById(R.id.wm)).setText("wrong-password");
        // The failed try comes first. It must show string qa as a toast and leave MatchPrefs
        // without a token.
        login.findViewById(R.id.gw).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals(login.getString(R.string.qa), ShadowToast.getTextOfLatestToast());
        assertNull(MatchPrefs.getAuthToken());

        ((EditText) login.findViewById(R.id.wm)).setText("demo1234");
        login.findViewById(R.id.gw).performClick();
        assertNotNull(awaitMain());
        UsAuthToken token = MatchPrefs.getAuthToken();
        assertNotNull(token);
        // The demo account's uid must reach UserSession, so the user's data was loaded and not
        // just the token stored.
        assertEquals(Long.valueOf(10000001L), UserSession.getInstance().getUserInfo().getUid());

        // The account is saved and offered on the next login.
        UsActLogin again = Robolectric.buildActivity(UsActLogin.class).setup().get();
        // A freshly built login screen must list exactly one saved account, the one from the
        // successful login.
        again.showSavedAccounts();
        RecyclerView list = again.findViewById(R.id.xl);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void registrationLandsSignedIn() {
        UsActRegister register = Robolectric.buildActivity(UsActRegister.class).setup().get();
        ((EditText) register.findViewById(R.id.al)).setText("new.user@busa.test");
        ((EditText) register.findViewById(R.id.wm)).setText("secret12");
        register.findViewById(R.id.gw).performClick();
        assertNotNull(awaitMain());
        assertNotNull(MatchPrefs.getAuthToken());
        // Besides a stored token, the backend's store must now hold the new account.
        assertNotNull(server.store().account("new.user@busa.test"));
    }

    @Test
    public void googleAndFacebookResultsSignIn() {
        // Set before the splash is built, so the Google sign-in it starts finds this account.
        GoogleSignIn.setTestAccount("google-42", "google-id-token");
        UsActSplash splash = Robolectric.buildActivity(UsActSplash.class).setup().get();
        AppTestSupport.settle(300);
        splash.findViewById(R.id.su).performClick();
        // The sign-in intent the splash started is answered with RESULT_OK and an empty Intent, so
        // the test account set above is the only sign-in data.
        Intent signIn = Shadows.shadowOf(splash).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(splash).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertNotNull(awaitMain());
        assertNotNull(MatchPrefs.getAuthToken());

        // Cleared so the next splash shows the choices instead of going on with the saved token.
        MatchPrefs.clearAuth();
        LoginManager.setTestAccessToken("facebook-token");
        UsActSplash second = Robolectric.buildActivity(UsActSplash.class).setup().get();
        AppTestSupport.settle(300);
        // No activity result is delivered for Facebook. The click, with the test access token set,
        // must on its own lead to the main screen.
        second.findViewById(R.id.st).performClick();
        assertNotNull(awaitMain());
        assertNotNull(MatchPrefs.getAuthToken());
    }

    @Test
    public void savedTokenSkipsChoicesAndInvalidTokenBringsThemBack() {
        UsAuthToken token = new UsAuthToken();
        // Issued by the backend for user 10000002 and saved before any splash starts.
        token.setAccessToken(server.store().issueToken(10000002L));
        MatchPrefs.saveAuthToken(token);
        // A splash started over a running task closes at once and signs nothing in.
        org.robolectric.android.controller.ActivityController<UsActSplash> over = Robolectric.buildActivity(UsActSplash.class);
        // Marked as not the task root before setup, so the splash is created as if another task
        // were already running.
        Shadows.shadowOf(over.get()).setIsTaskRoot(false);
        assertTrue(over.setup().get().isFinishing());
        assertNull(AppTestSupport.awaitStarted(UsActMain.class, 3000));
        UsActSplash splash = Robolectric.buildActivity(UsActSplash.class).setup().get();
        assertNotNull(awaitMain());
        // The test expects user 10000002 to be VIP in the backend's data, so a true flag shows the
        // user's profile was loaded with the saved token.
        assertTrue(UserSession.getInstance().isVip());
        // rootLayout stays null because this splash went on with the token without setting up its
        // choices.
        assertNull(splash.rootLayout);

        // The session ends on the server: the next start drops the token and shows the choices.
        server.store().tokens.remove(token.getAccessToken());
        UsActSplash again = Robolectric.buildActivity(UsActSplash.class).setup().get();
        // rootLayout turning non-null marks the choices as set up, and only then is the stored
        // token checked to be gone.
        AppTestSupport.waitFor(() -> again.rootLayout != null, 5000);
        assertNull(MatchPrefs.getAuthToken());

        // A refused login then stays on the login screen.
        again.findViewById(R.id.ss).performClick();
        // Built from the intent the splash started, so any extras it put on that intent reach this
        // login screen.
        UsActLogin login = Robolectric.buildActivity(UsActLogin.class, AppTestSupport.awaitStarted(UsActLogin.class, 3000)).setup().get();
        ((EditText) login.findViewById(R.id.al)).setText("demo@busa.test");
        ((EditText) login.findViewById(R.id.wm)).setText("wrong-password");
        login.findViewById(R.id.gw).performClick();
        assertTrue(AppTestSupport.waitFor(() -> login.getString(R.string.qa).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(AppTestSupport.awaitStarted(UsActMain.class, 1500));

        // With the server gone, the loading dialog closes and a message says so.
        server.stop();
        stopped = true;
        login.findViewById(R.id.gw).performClick();
        // With no backend, the tap must end in a MessageDialog. Up to 15 s is allowed for the
        // failure.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog, 15000));
        assertFalse(login.loadingDialog.isShowing());
        // The failure switched the app to its local server after the stand-in stopped; undone.
        ServerConfig.useLocalServer = ServerConfig.useTestServer;

        // A start with a saved token, and a Facebook sign-in on the splash, close their dialogs and say so too.
        android.app.Dialog failed = ShadowDialog.getLatestDialog();
        MatchPrefs.saveAuthToken(token);
        Robolectric.buildActivity(UsActSplash.class).setup();
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != failed, 15000));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        // Cleared so this splash shows the choices and it is the Facebook sign-in that fails.
        MatchPrefs.clearAuth();
        LoginManager.setTestAccessToken("facebook-token");
        UsActSplash choices = Robolectric.buildActivity(UsActSplash.class).setup().get();
        AppTestSupport.settle(300);
        choices.findViewById(R.id.st).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !choices.loadingDialog.isShowing(), 15000));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        // Undone again, because the two failures above can switch the setting once more.
        ServerConfig.useLocalServer = ServerConfig.useTestServer;
    }

    @Test
    public void closedAreaShowsItsMessage() {
        server.store().closedCountries.addAll(Arrays.asList("ALL", "USA", "ESP", "ARG"));
        LoginManager.setTestAccessToken("facebook-token");
        UsActSplash splash = Robolectric.buildActivity(UsActSplash.class).setup().get();
        AppTestSupport.settle(300);
        splash.findViewById(R.id.st).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog, 5000);
        TextView message = ShadowDialog.getLatestDialog().findViewById(app.R.id.message);
        assertEquals(UsErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getDesc(), message.getText().toString());
        assertNull(MatchPrefs.getAuthToken());
    }
}
