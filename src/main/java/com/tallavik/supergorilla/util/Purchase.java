/*
 * Parses one purchase's JSON and keeps the raw text for toString, plus the productId and
 * purchaseToken that IabHelper uses to report and consume it.
 */
package com.tallavik.supergorilla.util;

import org.json.JSONException;
import org.json.JSONObject;

/** One verified in-app purchase, read from the Play Store's purchase data. */
public class Purchase
{
    final String mOriginalJson;
    final String mSku;
    final String mToken;

    Purchase(String jsonPurchaseInfo) throws JSONException
    {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOriginalJson = jsonPurchaseInfo;
        // optString gives an empty string for a missing field rather than throwing.
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getSku()
    {
        return mSku;
    }

    @Override
    public String toString()
    {
        return "Purchase: " + mOriginalJson;
    }
}
