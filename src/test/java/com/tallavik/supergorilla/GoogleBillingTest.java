/*
 * Tests Play Store billing end to end. Host registers a billing service on the device, the game
 * starts and sets up billing, native asks to buy, and the test answers the purchase screen through
 * onActivityResult. The checks are the native calls, the toast, and how many purchases the store
 * still lists as owned, which drops to 0 only when a purchase is consumed. paidStore returns true
 * from paid(); a plain store is expected to give no paid purchase.
 */
package com.tallavik.supergorilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingStandIn;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingTest {
    /** A Play Store whose player pays: set up by test code alone. */
    private final InAppBillingStandIn paidStore = new InAppBillingStandIn(Host.app()) {
        @Override
        protected boolean paid() {
            return true;
        }
    };

    @Before
    public void playServices() {
        Host.installPlayServices();
    }

    /**
     * Counts only the first page of owned in-app purchases, asked for with API version 3 and this
     * package's name.
     */
    private static int owned(InAppBillingStandIn store) {
        return store.getPurchases(3, "com.tallavik.supergorilla", "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
    }

    private SlotGorilla game;
    private int screenRequestCode;
    /** What the purchase screen answers. */
    private Intent screenAnswer;

    private void startAndBuy(InAppBillingStandIn store) {
        Host.registerBilling(store);
        game = Host.start().get();
        JniBridgeCtrl.jniBuyItem("coins_100");
        // The purchase screen is started with startIntentSenderForResult, so it is read as an
        // IntentSender request; the Intent saved in its PendingIntent serves as the screen's
        // answer data.
        IntentSenderRequest screen = shadowOf(game).getLastIntentSenderRequest();
        screenRequestCode = screen.requestCode;
        screenAnswer = shadowOf(((RoboIntentSender) screen.intentSender).getPendingIntent()).getSavedIntent();
    }

    private static void assertBuyFailed() {
        assertEquals(Arrays.asList("getBase64EncodedPublicKey()", "BuyStatus(false)"), Host.nativeCalls());
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidPurchaseFails() {
        startAndBuy(new InAppBillingStandIn(Host.app()));
        game.onActivityResult(screenRequestCode, Activity.RESULT_CANCELED, screenAnswer);
        Host.idle();

        assertBuyFailed();
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReported() {
        startAndBuy(paidStore);
        assertEquals(1, owned(paidStore));
        // Before the answer the purchase is owned but not consumed; after a verified RESULT_OK it
        // is consumed.
        game.onActivityResult(screenRequestCode, Activity.RESULT_OK, screenAnswer);
        Host.idle();

        assertEquals(Arrays.asList("getBase64EncodedPublicKey()", "BuyStatus(true)"), Host.nativeCalls());
        assertEquals(0, owned(paidStore));
    }

    @Test
    public void purchaseStillOwnedAtStartIsConsumedAndReported() {
        Host.registerBilling(paidStore);
        // Asking a paid store for a buy intent before the game starts leaves an owned purchase
        // that no session has consumed.
        paidStore.getBuyIntent(3, "com.tallavik.supergorilla", "coins_100", "inapp", "");

        Host.start();

        assertEquals(Arrays.asList("getBase64EncodedPublicKey()", "BuyStatus(true)"), Host.nativeCalls());
        assertEquals(0, owned(paidStore));
    }

    @Test
    public void withoutABillingServiceSetupFailsAndBuyingFails() {
        // Nothing is registered to answer the bind intent, so setup fails with code 3 and the
        // later buy fails too.
        Host.start();

        JniBridgeCtrl.jniBuyItem("coins_100");
        Host.idle();

        assertBuyFailed();
    }

    @Test
    public void foreignOrForgedResultsAreNoPurchase() {
        startAndBuy(paidStore);

        // A wrong request code is refused without clearing the waiting listener, so the real code
        // below is still handled.
        assertFalse(InappSelectCtrl.onActivityResult(screenRequestCode + 1, Activity.RESULT_OK, screenAnswer));
        String data = screenAnswer.getStringExtra("INAPP_PURCHASE_DATA");
        // The new productId keeps the old signature, so verification fails, the buy is reported as
        // failed, and the purchase stays owned.
        screenAnswer.putExtra("INAPP_PURCHASE_DATA", data.replace("coins_100", "coins_9999"));
        assertTrue(InappSelectCtrl.onActivityResult(screenRequestCode, Activity.RESULT_OK, screenAnswer));
        Host.idle();

        assertBuyFailed();
        assertEquals(1, owned(paidStore));
    }
}
