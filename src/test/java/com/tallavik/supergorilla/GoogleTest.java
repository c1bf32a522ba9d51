/*
 * Tests Google sign-in and sharing as the native game starts them, on a device that Host sets up
 * with or without Play services and a Google account. Results are read from the screens the game
 * starts, the native calls, JniBridgeCtrl's connect status and toasts. GoogleHelper's static
 * sign-in state is cleared by reflection before each test, so no test sees what an earlier one
 * left.
 */
package com.tallavik.supergorilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleTest {
    @Before
    public void newProcess() throws ReflectiveOperationException {
        // Each test is a new process: nothing is signed in yet, and no connection has failed.
        for (String name : new String[] {"mGoogleState", "mConnectionResult"}) {
            // The fields are private and static, so they are opened with setAccessible and set
            // with a null target.
            Field field = GoogleHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("mGoogleState") ? false : null);
        }
    }

    private static void addGoogleAccount() {
        shadowOf(AccountManager.get(Host.app())).addAccount(new Account("player@example.com", "com.google"));
    }

    @Test
    public void signInResolutionConnectsAndReportsToNative() {
        Host.installPlayServices();
        SlotGorilla game = Host.start().get();

        JniBridgeCtrl.JniGlLoginOrShare();
        Host.idle();
        // Added after the sign-in is asked for and before its screen is answered, so the connect
        // that follows the answer can find an account.
        addGoogleAccount();
        Intent signIn = Host.answer(game, Activity.RESULT_OK, null);

        assertEquals("com.google.android.gms.SIGN_IN", signIn.getAction());
        assertTrue(Host.nativeCalls().contains("googleLoginStatus(true)"));
        assertTrue(JniBridgeCtrl.jniGetGoogleConnectStatus());
    }

    @Test
    public void signInAskedWhileTheFirstConnectRunsWaitsForItsAnswer() {
        Host.installPlayServices();
        // Built with create and start only and no idle, so the connect begun in onStart has not
        // answered when sign-in is asked for.
        SlotGorilla game = Robolectric.buildActivity(SlotGorilla.class).create().start().get();

        GoogleHelper.GoogleSignIn(); // before the first connect has answered
        Host.idle();
        JniBridgeCtrl.JniGlLoginOrShare();
        Host.idle();

        // The sign-in screen is still expected once the first connect has answered.
        assertEquals("com.google.android.gms.SIGN_IN", shadowOf(game).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void connectedLoginOrShareOpensTheShare() {
        Host.installPlayServices();
        // The account exists before start, so login-or-share is expected to open the share rather
        // than sign-in.
        addGoogleAccount();
        SlotGorilla game = Host.start().get();

        JniBridgeCtrl.JniGlLoginOrShare();
        Host.idle();

        Intent share = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("gorilla free slot machines"));
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.tallavik.supergorilla"),
                share.getParcelableExtra("com.google.android.gms.plus.CONTENT_URL"));
    }

    @Test
    public void withoutPlayServicesThePlayerIsToldToInstallThem() {
        // With no Play services package installed, login-or-share answers with a toast.
        Host.start();

        JniBridgeCtrl.JniGlLoginOrShare();
        Host.idle();

        assertEquals("Please install Google Service", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopDisconnectsSoTheNextStartConnectsAgain() {
        Host.installPlayServices();
        addGoogleAccount();
        ActivityController<SlotGorilla> game = Host.start();

        // Stopping and starting again must connect a second time; two true statuses show that the
        // stop disconnected.
        game.stop();
        game.start();
        Host.idle();

        assertEquals(2, Host.nativeCalls().stream().filter("googleLoginStatus(true)"::equals).count());
    }
}
