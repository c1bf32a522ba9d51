/*
 * Drives the Facebook calls that the native game makes, answers each screen they open through
 * Host.answer, and checks the Intent extras, the native calls and the log lines that follow. Login
 * state is read through JniBridgeCtrl.jniGetFacebookStatus, including after a second start of the
 * game.
 */
package com.tallavik.supergorilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private SlotGorilla game;

    @Before
    public void start() {
        game = Host.start().get();
    }

    /**
     * Starts login or invite and answers whichever screen it opened with the given result; returns
     * that screen's Intent for the checks.
     */
    private Intent logIn(int resultCode, Intent data) {
        JniBridgeCtrl.jniFbLoginOrInvite();
        return Host.answer(game, resultCode, data);
    }

    @Test
    public void loginReportsToNativeAndIsKeptAcrossStarts() {
        Intent login = logIn(Activity.RESULT_OK, null);

        assertEquals(Arrays.asList("public_profile", "user_friends"), login.getStringArrayListExtra("permissions"));
        assertEquals(Arrays.asList("facebookLoginStatus(true)"), Host.nativeCalls());
        assertTrue(JniBridgeCtrl.jniGetFacebookStatus());
        // A new activity is started; the status still being true shows the login is not tied to
        // the first activity.
        game = Host.start().get();
        assertTrue(JniBridgeCtrl.jniGetFacebookStatus());
    }

    @Test
    public void cancelledOrFailedLoginReportsFalse() {
        logIn(Activity.RESULT_CANCELED, null);
        // RESULT_OK with an error extra counts as a failure, just as a cancel does.
        logIn(Activity.RESULT_OK, new Intent().putExtra("error", "network"));

        assertEquals(Arrays.asList("facebookLoginStatus(false)", "facebookLoginStatus(false)"), Host.nativeCalls());
        assertFalse(JniBridgeCtrl.jniGetFacebookStatus());
    }

    @Test
    public void loggedInLoginOrInviteOpensTheAppInvite() {
        // The first call logs in; the same call made again while logged in opens the invite
        // instead.
        logIn(Activity.RESULT_OK, null);

        Intent invite = logIn(Activity.RESULT_OK, null);

        assertEquals("com.facebook.APP_INVITE", invite.getAction());
        assertEquals("https://fb.me/YOUR_APP_LINK_ID", invite.getStringExtra("applinkUrl"));
        assertTrue(invite.getStringExtra("previewImageUrl").endsWith("/fbinvite/fb_invite.jpg"));
    }

    @Test
    public void shareOpensTheDialogAndItsAnswerReachesTheShareCallback() {
        JniBridgeCtrl.jniFbShare("https://example.com/win.png", "I won 5000 coins");

        // The dialog's Intent carries the text and image address passed from native, and the
        // RESULT_OK answer reaches the share callback, whose log line is checked below.
        Intent share = Host.answer(game, Activity.RESULT_OK, null);

        assertEquals("I won 5000 coins", share.getStringExtra("contentDescription"));
        assertEquals("https://example.com/win.png", share.getStringExtra("imageUrl"));
        assertEquals("Success!", ShadowLog.getLogsForTag("ShareFacebook").get(0).msg);
    }

    @Test
    public void logoutEndsTheLogin() {
        logIn(Activity.RESULT_OK, null);

        FacebookPlugin.logout(0);

        assertFalse(JniBridgeCtrl.jniGetFacebookStatus());
    }

    @Test
    public void gameRequestCarriesItsMessageAndItsAnswerReachesTheCallback() {
        FacebookPlugin.gameRequests(0);

        // The answer's request extra of 42 shows up in the callback's log line, picked as the
        // first FacebookPlugin line that starts with Game.
        Intent request = Host.answer(game, Activity.RESULT_OK, new Intent().putExtra("request", "42"));

        assertEquals("This is Request Message", request.getStringExtra("message"));
        assertEquals("Game Request Result: request 42", ShadowLog.getLogsForTag("FacebookPlugin").stream()
                .filter(log -> log.msg.startsWith("Game")).findFirst().get().msg);
    }
}
