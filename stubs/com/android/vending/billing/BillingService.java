// Stand-in for the Play Store's in-app billing service (version 3): a product catalogue read from
// catalogue.json and the purchases the device owns, kept in memory.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Response codes: 0 OK, 3 billing unavailable, 4 item unavailable, 7 already owned, 8 not owned.
 */
public class BillingService extends Service {

    /** Owned, unconsumed purchases by purchase token. */
    private static final Map<String, JSONObject> OWNED = new LinkedHashMap<>();
    /** The products on sale, read once from catalogue.json. */
    private static final JSONArray CATALOGUE = readCatalogue();
    static boolean paid;

    /** Test hook: whether the purchase screen pays (true) or the user cancels (false, the default). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                JSONObject product = product(sku, type);
                if (product != null) {
                    details.add(product.toString());
                }
            }
            Bundle reply = reply(0);
            reply.putStringArrayList("DETAILS_LIST", details);
            return reply;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) {
            if (product(sku, type) == null) {
                return reply(4);
            }
            for (JSONObject purchase : OWNED.values()) {
                if (purchase.optString("productId").equals(sku)) {
                    return reply(7);
                }
            }
            Intent screen = new Intent(BillingService.this, PurchaseActivity.class)
                    .putExtra("sku", sku).putExtra("type", type)
                    .putExtra("payload", developerPayload).putExtra("package", packageName);
            Bundle reply = reply(0);
            reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(BillingService.this, 0, screen,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            return reply;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            // All owned purchases come back in one reply and continuationToken is ignored, so no
            // INAPP_CONTINUATION_TOKEN is ever set, unlike the Play Store, which splits a long
            // purchase list into pages joined by that token.
            for (JSONObject purchase : OWNED.values()) {
                String sku = purchase.optString("productId");
                if (product(sku, type) != null) {
                    skus.add(sku);
                    data.add(purchase.toString());
                    signatures.add(sign(purchase.toString()));
                }
            }
            Bundle reply = reply(0);
            reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return reply;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Any owned token is removed whatever its type, and apiVersion and packageName are
            // ignored; the Play Store also checks the package name against the calling app.
            return OWNED.remove(purchaseToken) != null ? 0 : 8;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The catalogue entry of sku, or null when the id is unknown or of another type. */
    static JSONObject product(String sku, String type) {
        for (int i = 0; i < CATALOGUE.length(); i++) {
            JSONObject product = CATALOGUE.optJSONObject(i);
            if (product.optString("productId").equals(sku) && product.optString("type").equals(type)) {
                return product;
            }
        }
        return null;
    }

    private static JSONArray readCatalogue() {
        try (InputStream in = BillingService.class.getResourceAsStream("catalogue.json")) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("billing catalogue unreadable", e);
        }
    }

    private static Bundle reply(int code) {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", code);
        // Replies carry only RESPONSE_CODE and the lists put in by each method, so the stub never
        // returns the developer-error code that the Play Store gives for bad arguments.
        return reply;
    }

    /** Records a new owned purchase of sku and returns its purchase JSON. */
    static String record(String packageName, String sku, String developerPayload) {
        String token = UUID.randomUUID().toString();
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("orderId", "GPA." + token.substring(0, 8));
        fields.put("packageName", packageName);
        fields.put("productId", sku);
        fields.put("purchaseTime", System.currentTimeMillis());
        fields.put("purchaseState", 0);
        fields.put("developerPayload", developerPayload);
        fields.put("purchaseToken", token);
        JSONObject purchase = new JSONObject(fields);
        OWNED.put(token, purchase);
        return purchase.toString();
    }

    /** The stand-in's signature of purchase data: Base64 of its SHA-1 (no key involved). */
    static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
