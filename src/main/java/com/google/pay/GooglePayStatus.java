package com.google.pay;

import android.util.Log;

/**
 * What GooglePay reports. The three callbacks with bodies only log, so overriders may call super.
 */
public abstract class GooglePayStatus {

    private static final String TAG = "GooglePay";

    /** Called with true when the billing service cannot be set up. */
    public abstract void initFailed(boolean failed);

    /** A paid purchase, not yet checked by the SDK server nor consumed. */
    public abstract void onBuySuccess(OrderParam orderParam);

    public abstract void onConsumeSuccess(Purchase purchase);

    /** An owned in-app purchase left unconsumed, found by handQueryInventoryAsync. */
    public abstract void unConsumeAsync(Purchase purchase);

    /** The response code of a failed setup. */
    public abstract void onGgStatus(int status);

    public void cancelPurchase() {
        Log.i(TAG, "purchase cancelled");
    }

    /** The item is owned and unconsumed, so it cannot be bought again yet. */
    public void haveGoodsUnConsume() {
        Log.i(TAG, "item already owned");
    }

    public void ohterError(int code, String message) {
        Log.w(TAG, "billing error " + code + ": " + message);
    }
}
