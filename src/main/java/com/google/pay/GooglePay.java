/*
 * Binds Google Play's in-app billing service in the constructor. The connection callback checks
 * billing support, marks setup done and registers a purchase-update receiver wired to
 * handQueryInventoryAsync. Product queries, buy-intent launches, consumption and inventory refresh
 * each call the bound service synchronously, and any nonzero response code becomes a
 * GooglePayStatus callback through report. A purchase spans two calls: launchPurchase remembers
 * the item type in currBuyType, and handleActivityResult reads it back once the activity forwards
 * its result. DestoryQuote undoes the receiver and the binding, guarded by the registered and
 * bound flags.
 */
package com.google.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing helper over Google Play's in-app billing service (API version 3), bound on
 * construction. Calls run on the main thread and report to the GooglePayStatus directly. The SDK
 * server checks each purchase, so the public key is not used here.
 */
public class GooglePay {

    /** Request code of the purchase screen. */
    public static final int REQUEST_CODE = 10001;
    /**
     * Item type strings that the billing service takes; OrderParam.isInapp also compares against
     * ITEM_TYPE_INAPP.
     */
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String ITEM_TYPE_SUBS = "subs";
    /**
     * Bundle key of the numeric response code, both in each service reply and in the purchase
     * result intent.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    /** Remote call failed or answered something unreadable. */
    private static final int ERROR = -1001;

    private final Activity activity;
    private final GooglePayStatus status;
    /**
     * Cache of product details and purchases; purchaseMap is rebuilt on each inventory refresh and
     * loses an entry on each successful consume.
     */
    private final PurchaseStore store = new PurchaseStore();
    /**
     * Receiver for purchase-update broadcasts, given handQueryInventoryAsync as its callback; it
     * is registered only after setup succeeds.
     */
    private final CallbackReceiver receiver = new CallbackReceiver(this::handQueryInventoryAsync);
    /**
     * Null until onServiceConnected, and null again after a disconnect or DestoryQuote; the query,
     * buy and consume methods use it without a check, so they need setup to have finished first.
     */
    private IInAppBillingService service;
    /**
     * bound and registered record what DestoryQuote must undo; setupDone is true only between a
     * successful support check and a disconnect or teardown.
     */
    private boolean bound;
    private boolean registered;
    private boolean setupDone;
    /**
     * Item type of the last launched purchase, copied into the OrderParam when the result comes
     * back; each later launch overwrites it.
     */
    private String currBuyType;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // asInterface gives null for a null binder, and the check below then keeps code 3 so
            // setup fails.
            service = IInAppBillingService.Stub.asInterface(binder);
            int code = 3; // billing unavailable
            try {
                if (service != null) {
                    // Asks whether API version 3 supports in-app items for this package; 0 means
                    // supported.
                    code = service.isBillingSupported(3, activity.getPackageName(), ITEM_TYPE_INAPP);
                }
            } catch (RemoteException e) {
                code = ERROR;
            }
            // Any nonzero code, including ERROR from a failed remote call, reports a setup failure
            // and leaves setupDone false with no receiver registered.
            if (code != 0) {
                failSetup(code);
                return;
            }
            setupDone = true;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // From Android 13 a runtime receiver must state whether it is exported; it is
            // registered as exported so broadcasts from other apps can reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                activity.registerReceiver(receiver, filter);
            }
            registered = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the service and setupDone are cleared; bound and registered stay set, so
            // DestoryQuote still unbinds and unregisters.
            service = null;
            setupDone = false;
        }
    };

    public GooglePay(Activity activity, String publicKey, GooglePayStatus status) {
        this.activity = activity;
        this.status = status;
        // Setting the package makes the intent explicit, so only the Play Store app's billing
        // service can be bound.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        // bindService returns false when nothing matches; setup then fails at once through
        // failSetup with code 3, and no connection callback follows.
        bound = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            failSetup(3);
        }
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    /** payType 1 asks for an in-app product, any other value for a subscription. */
    public void queryProductDetails(String sku, int payType, IQueryProductDetailListener listener) {
        // For example, payType 2 or 0 both query a subscription.
        String type = payType == 1 ? ITEM_TYPE_INAPP : ITEM_TYPE_SUBS;
        ArrayList<String> skus = new ArrayList<>();
        skus.add(sku);
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        try {
            // Queries a single sku, and only the first entry of DETAILS_LIST is read.
            Bundle reply = service.getSkuDetails(3, activity.getPackageName(), type, query);
            int code = reply.getInt(RESPONSE_CODE);
            List<String> details = reply.getStringArrayList("DETAILS_LIST");
            // A nonzero code is checked before the list; an OK reply with a missing or empty list
            // means the sku does not exist in the store.
            if (code != 0) {
                listener.queryFailed(code, new IabResult(code, "Error querying product details").getMessage());
            } else if (details == null || details.isEmpty()) {
                listener.queryIdNoExist();
            } else {
                ProductDetail detail = new ProductDetail(details.get(0));
                // The detail is cached in the store before the listener hears of it.
                store.addSkuDetail(detail);
                listener.querySuccess(detail.getPriceAmountMicros(), detail.getPriceCurrencyCode(),
                        detail.getTitle(), detail.getSku(), detail.getType());
            }
        } catch (RemoteException | JSONException e) {
            // A failed remote call and unparsable JSON both report ERROR, whose message ends
            // "(response: -1001: Unknown error)".
            listener.queryFailed(ERROR, new IabResult(ERROR, e.toString()).getMessage());
        }
    }

    /** Opens the purchase screen of an in-app product, with the order id as developer payload. */
    public void buyGoods(Activity activity, String sku, String platformOrderId) {
        launchPurchase(activity, sku, ITEM_TYPE_INAPP, platformOrderId);
    }

    /** Opens the purchase screen of a subscription, with the order id as developer payload. */
    public void subsGoods(Activity activity, String sku, String platformOrderId) {
        launchPurchase(activity, sku, ITEM_TYPE_SUBS, platformOrderId);
    }

    private void launchPurchase(Activity activity, String sku, String type, String payload) {
        try {
            // The payload travels with the purchase and comes back as
            // Purchase.getDeveloperPayload.
            Bundle reply = service.getBuyIntent(3, activity.getPackageName(), sku, type, payload);
            int code = reply.getInt(RESPONSE_CODE);
            if (code != 0) {
                // report routes the code; for example, 7 (item already owned) reaches
                // haveGoodsUnConsume.
                report(code, "Unable to buy item");
                return;
            }
            PendingIntent buyIntent = reply.getParcelable("BUY_INTENT");
            // Set only after a buy intent is obtained, so a failed launch leaves the previous type
            // in place.
            currBuyType = type;
            // The result arrives in this activity's onActivityResult under REQUEST_CODE, and that
            // activity must pass it to handleActivityResult.
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            report(ERROR, "Failed to launch purchase flow: " + e);
        }
    }

    /** Reads the purchase screen's answer; false when requestCode is not REQUEST_CODE. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        // A null data intent counts as code 1 (user canceled); a missing extra defaults to 0.
        int code = data == null ? 1 : data.getIntExtra(RESPONSE_CODE, 0);
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        // Success needs code 0, RESULT_OK and purchase data together. Code 0 with RESULT_CANCELED
        // reports 1 and reaches cancelPurchase, while code 0 with RESULT_OK but no data reports
        // ERROR.
        if (code == 0 && resultCode == Activity.RESULT_OK && purchaseData != null) {
            OrderParam order = new OrderParam();
            order.purchaseData = purchaseData;
            order.dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            order.responseCode = code;
            order.resultCode = resultCode;
            order.currBuyType = currBuyType;
            status.onBuySuccess(order);
        } else {
            // A screen closed without an answer was cancelled; a paid one without data is broken.
            report(code != 0 ? code : resultCode == Activity.RESULT_CANCELED ? 1 : ERROR, "Purchase failed");
        }
        return true;
    }

    public void consumeAsync(String itemType, String purchaseJson, String signature) {
        try {
            // The purchase JSON is parsed first, because the service consumes the token read from
            // it.
            Purchase purchase = new Purchase(itemType, purchaseJson, signature);
            int code = service.consumePurchase(3, activity.getPackageName(), purchase.getToken());
            if (code != 0) {
                report(code, "Error consuming " + purchase.getSku());
                return;
            }
            // The cached entry is removed by sku only after the service confirms, so a failed
            // consume leaves the purchase cached.
            store.purchaseMap.remove(purchase.getSku());
            status.onConsumeSuccess(purchase);
        } catch (RemoteException | JSONException e) {
            report(ERROR, "Error consuming purchase: " + e);
        }
    }

    /** Hands every owned, unconsumed in-app purchase to status.unConsumeAsync, once set up. */
    public void handQueryInventoryAsync() {
        // Before setup finishes the service may be null, so this returns with no callback at all.
        if (!setupDone) {
            return;
        }
        try {
            // A null continuation token requests the first page of purchases, and no further page
            // is fetched.
            Bundle reply = service.getPurchases(3, activity.getPackageName(), ITEM_TYPE_INAPP, null);
            int code = reply.getInt(RESPONSE_CODE);
            if (code != 0) {
                report(code, "Error refreshing inventory");
                return;
            }
            List<String> data = reply.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = reply.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The map is cleared before it is refilled, so afterwards it holds only what this
            // reply lists.
            store.purchaseMap.clear();
            // The data and signature lists are read in parallel by index; a JSON error stops the
            // loop and reports ERROR, leaving the map partly filled.
            for (int i = 0; i < data.size(); i++) {
                store.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
            }
            // Iterating a copy lets an unConsumeAsync that calls consumeAsync right away remove
            // entries from purchaseMap without changing the map under this loop.
            for (Purchase purchase : new ArrayList<>(store.purchaseMap.values())) {
                status.unConsumeAsync(purchase);
            }
        } catch (RemoteException | JSONException e) {
            report(ERROR, "Error refreshing inventory: " + e);
        }
    }

    /** Unregisters the purchases-updated receiver and unbinds the billing service. */
    public void DestoryQuote() {
        // The flags guard these calls because unregistering an unknown receiver or unbinding an
        // unbound connection throws.
        if (registered) {
            activity.unregisterReceiver(receiver);
        }
        if (bound) {
            activity.unbindService(connection);
        }
        // Resetting the flags makes a second call do nothing and leaves later calls with no
        // service.
        registered = false;
        bound = false;
        setupDone = false;
        service = null;
    }

    private void failSetup(int code) {
        // A setup failure reports both initFailed(true) and the code, for example 3 when the Play
        // Store service cannot be bound.
        status.initFailed(true);
        status.onGgStatus(code);
    }

    /** User canceled (1) and item already owned (7) have their own callbacks; the rest is an error. */
    private void report(int code, String message) {
        // Every other code goes to ohterError with IabResult's text; for example, code 4 gives a
        // message ending "(response: 4: Item unavailable)".
        if (code == 1) {
            status.cancelPurchase();
        } else if (code == 7) {
            status.haveGoodsUnConsume();
        } else {
            status.ohterError(code, new IabResult(code, message).getMessage());
        }
    }
}
