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

    private static int owned(InAppBillingStandIn store) {
        return store.getPurchases(3, "com.tallavik.supergorilla", "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
    }

    /** Buys sku; returns the request of the purchase screen, and the screen's answer. */
    private static IntentSenderRequest buy(SlotGorilla game, String sku, Intent[] answer) {
        JniBridgeCtrl.jniBuyItem(sku);
        IntentSenderRequest screen = shadowOf(game).getLastIntentSenderRequest();
        answer[0] = shadowOf(((RoboIntentSender) screen.intentSender).getPendingIntent()).getSavedIntent();
        return screen;
    }

    private static void assertBuyFailed() {
        assertEquals(Arrays.asList("getBase64EncodedPublicKey()", "BuyStatus(false)"), Host.nativeCalls());
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidPurchaseFails() {
        Host.registerBilling(new InAppBillingStandIn(Host.app()));
        SlotGorilla game = Host.start().get();
        Intent[] answer = new Intent[1];

        IntentSenderRequest screen = buy(game, "coins_100", answer);
        game.onActivityResult(screen.requestCode, Activity.RESULT_CANCELED, answer[0]);
        Host.idle();

        assertBuyFailed();
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReported() {
        Host.registerBilling(paidStore);
        SlotGorilla game = Host.start().get();
        Intent[] answer = new Intent[1];

        IntentSenderRequest screen = buy(game, "coins_100", answer);
        assertEquals(1, owned(paidStore));
        game.onActivityResult(screen.requestCode, Activity.RESULT_OK, answer[0]);
        Host.idle();

        assertEquals(Arrays.asList("getBase64EncodedPublicKey()", "BuyStatus(true)"), Host.nativeCalls());
        assertEquals(0, owned(paidStore));
    }

    @Test
    public void purchaseStillOwnedAtStartIsConsumedAndReported() {
        Host.registerBilling(paidStore);
        paidStore.getBuyIntent(3, "com.tallavik.supergorilla", "coins_100", "inapp", "");

        Host.start();

        assertEquals(Arrays.asList("getBase64EncodedPublicKey()", "BuyStatus(true)"), Host.nativeCalls());
        assertEquals(0, owned(paidStore));
    }

    @Test
    public void withoutABillingServiceSetupFailsAndBuyingFails() {
        Host.start();

        JniBridgeCtrl.jniBuyItem("coins_100");
        Host.idle();

        assertBuyFailed();
    }

    @Test
    public void foreignOrForgedResultsAreNoPurchase() {
        Host.registerBilling(paidStore);
        SlotGorilla game = Host.start().get();
        Intent[] answer = new Intent[1];
        IntentSenderRequest screen = buy(game, "coins_100", answer);

        assertFalse(InappSelectCtrl.onActivityResult(screen.requestCode + 1, Activity.RESULT_OK, answer[0]));
        String data = answer[0].getStringExtra("INAPP_PURCHASE_DATA");
        answer[0].putExtra("INAPP_PURCHASE_DATA", data.replace("coins_100", "coins_9999"));
        assertTrue(InappSelectCtrl.onActivityResult(screen.requestCode, Activity.RESULT_OK, answer[0]));
        Host.idle();

        assertBuyFailed();
        assertEquals(1, owned(paidStore));
    }
}
