package com.tallavik.supergorilla;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/** The host's side of a run: the device that SlotGorilla starts on, and what the native game hears. */
final class Host {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app().getPackageManager()).installPackage(gms);
    }

    /** Puts the Play Store's billing service on the device, as a device with the Play Store has it. */
    static void registerBilling(IInAppBillingService.Stub service) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = "com.android.vending";
        resolve.serviceInfo.name = "InAppBillingService";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(bind, resolve);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), service);
    }

    /** Launches the game as the host does, and lets what it posted run. */
    static ActivityController<SlotGorilla> start() {
        ActivityController<SlotGorilla> game = Robolectric.buildActivity(SlotGorilla.class).setup();
        idle();
        return game;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the native game heard, in order. */
    static List<String> nativeCalls() {
        return ShadowLog.getLogsForTag("cocos2dcpp").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Answers the screen that the game last started for result; returns that screen's Intent. */
    static Intent answer(SlotGorilla game, int resultCode, Intent data) {
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(started.intent, resultCode, data);
        idle();
        return started.intent;
    }
}
