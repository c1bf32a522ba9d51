// Stand-in for the Play Store's billing service (the store is a host, not rebuilt here). It answers
// unpaid: billing supported, nothing owned, and a purchase screen whose answer is RESPONSE_CODE 1
// (nothing paid). paid() is false; only a test overrides it, and then the purchase screen answers
// with purchase data signed by this device's key, and the item is owned until consumed.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class InAppBillingStandIn extends IInAppBillingService.Stub {
    private static final KeyPair KEYS = newKeys();
    private final Context mContext;
    /** Owned purchases: purchase token -> {purchase data, signature}. */
    private final Map<String, String[]> mOwned = new LinkedHashMap<>();

    public InAppBillingStandIn(Context context) {
        mContext = context;
    }

    /** The key that purchases are signed with, X.509 in Base64, as the app is given it. */
    public static String publicKey() {
        return Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    protected boolean paid() {
        return false;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("RESPONSE_CODE", 1);
        if (paid()) {
            String token = UUID.randomUUID().toString();
            String data = purchaseData(packageName, sku, token);
            String signature = sign(data);
            mOwned.put(token, new String[] {data, signature});
            screen.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                    .putExtra("INAPP_DATA_SIGNATURE", signature);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : mOwned.values()) {
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    /** 0 when the purchase was owned, 8 (item not owned) otherwise. */
    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return mOwned.remove(purchaseToken) != null ? 0 : 8;
    }

    private static String purchaseData(String packageName, String sku, String token) {
        try {
            return new JSONObject().put("packageName", packageName).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String data) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(KEYS.getPrivate());
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static KeyPair newKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
