/*
 * Tests the Amazon build's purchases under Robolectric. Each test resets the static Appstore,
 * starts the game and switches billing to the "amazon" market, then checks what the native game
 * heard, the toast shown and MyPurchasingManager's log lines. A subclass whose paid() returns true
 * stands for a player who pays; the tests expect the default one to fail a purchase.
 */
package com.tallavik.supergorilla;

import static org.junit.Assert.assertEquals;

import com.amazon.device.iap.PurchasingService;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AmazonTest {
    /** An Appstore whose player pays: set up by test code alone. */
    private static class PaidAppstore extends PurchasingService.Appstore {
        @Override
        protected boolean paid() {
            return true;
        }
    }

    private ActivityController<SlotGorilla> game;

    @Before
    public void startTheAmazonBuild() {
        // appstore is static, so it is reset before each test; otherwise a paid store set by an
        // earlier test would carry over.
        PurchasingService.appstore = new PurchasingService.Appstore();
        game = Host.start();
        // Called after start, so it replaces the market read from resources in onCreate.
        InappSelectCtrl.initIapController(game.get(), game.get(), "amazon");
    }

    private static List<String> manager() {
        return ShadowLog.getLogsForTag("MyPurchasingManager").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void unpaidPurchaseFails() {
        JniBridgeCtrl.jniBuyItem("coins_100");
        Host.idle();

        assertEquals(Arrays.asList("BuyStatus(false)"), Host.nativeCalls());
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPurchaseIsReportedAndFulfilledOnce() {
        PurchasingService.appstore = new PaidAppstore();

        JniBridgeCtrl.jniBuyItem("coins_100");
        Host.idle();
        game.pause().resume();
        Host.idle();

        // Only the first native call is checked.
        assertEquals(Arrays.asList("BuyStatus(true)"), Host.nativeCalls().subList(0, 1));
        // Counting rather than just finding the fulfilment shows that the pause and resume did not
        // fulfil the receipt a second time.
        assertEquals(1, manager().stream().filter(msg -> msg.startsWith("handleReceipt: fulfilled coins_100")).count());
    }

    @Test
    public void resumeKeepsTheUserAndFulfilsWhatWasPaidBefore() {
        PurchasingService.appstore = new PaidAppstore();
        // Charged with no purchase running in the game, so only the resumes below can bring this
        // receipt in.
        PurchasingService.appstore.charge("coins_500");

        game.pause().resume();
        Host.idle();
        game.pause().resume();
        Host.idle();

        assertEquals(Arrays.asList("setAmazonUserId: sandbox-user, marketplace: US",
                "handleReceipt: fulfilled coins_500 for sandbox-user",
                "setAmazonUserId: sandbox-user, marketplace: US"), manager());
    }
}
