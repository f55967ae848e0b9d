/*
 * Parses a signed purchase JSON, keeping the raw text and signature alongside the sku, developer
 * payload and the token used for consuming.
 */
package com.google.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned purchase, read from the purchase JSON that the billing service signed.
 */
public class Purchase {

    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String sku;
    private final String developerPayload;
    private final String token;

    /**
     * The item type comes from the caller, not from the JSON. Missing keys become empty strings
     * through optString, so only malformed JSON throws. originalJson keeps the exact signed text,
     * which a signature check needs unchanged.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.sku = o.optString("productId");
        this.developerPayload = o.optString("developerPayload");
        this.token = o.optString("purchaseToken");
    }

    public String getItemType() {
        return itemType;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getSku() {
        return sku;
    }

    /** The platform order id given when the purchase started. */
    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }
}
