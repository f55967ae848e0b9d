/*
 * Runs Google Play in-app and subscription purchases as a PayChannel singleton. The constructor
 * reads the billing key from app metadata, checks Play services and builds a GooglePay client
 * whose status callbacks route the results. A finished buy goes to server verification and then to
 * consumption or a direct success; leftover purchases are re-verified and consumed; cancels and
 * errors reach the game's JPPayListener. startPurchase drives the forward path through
 * ProductQueryListener, which creates a server order, and then PurchaseOrderCallback, which
 * launches the buy. Those helper classes read and use googlePay, activity and payListener
 * directly.
 */
package com.melretec.vjpsdk.agent.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.melretec.vjpsdk.FoyoJPSDK;
import com.melretec.vjpsdk.agent.dialog.WarmDialog;
import com.melretec.vjpsdk.agent.listener.JPPayListener;
import com.melretec.vjpsdk.agent.model.JPOrderParam;
import com.melretec.vjpsdk.agent.model.PayResult;
import com.melretec.vjpsdk.agent.net.ServerApi;
import com.melretec.vjpsdk.agent.util.AppInfo;
import com.melretec.vjpsdk.agent.util.FyjpToastUtil;
import com.melretec.vjpsdk.agent.util.LoadingDialogUtil;
import com.melretec.vjpsdk.agent.util.ResourceLib;
import com.melretec.vjpsdk.agent.util.SdkConfig;
import com.melretec.vjpsdk.agent.util.SdkLog;
import com.melretec.vjpsdk.agent.util.SessionCache;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.pay.GooglePay;
import com.google.pay.GooglePayStatus;
import com.google.pay.OrderParam;
import com.google.pay.Purchase;

public final class GooglePayManager extends PayChannel {

	/**
	 * Stays null when the key is empty or Play services are unavailable at construction. Every use
	 * in this package checks for null, and most also wait for isSetupDone.
	 */
	GooglePay googlePay;
    private int pendingCode = 0;
    /**
     * Captured once, when the singleton is built, from the activity FoyoJPSDK held on first access
     * to InstanceHolder.
     */
    Activity activity;
	/**
	 * Filled lazily from FoyoJPSDK whenever a callback finds it null. It may stay null, and each
	 * caller then skips notifying.
	 */
	JPPayListener payListener;
    /**
     * Set by the client's initFailed callback. isAvailable returns its inverse, and while it is
     * true the error callbacks report init status 2 instead of reaching the listener.
     */
    boolean googleInitFailed = false;

    private final int dialogCodeUpdate = 100;// dialog mode used when services are unavailable at init
    private final int dialogCodeResolve = 200;// dialog mode used when services are unavailable at purchase

    /**
     * Time in ms of the last purchase tap, accepted or refused, used by the 2000 ms debounce in
     * startPurchase.
     */
    private long lastPurchaseTime = 0;

    /**
     * Reached only through InstanceHolder's static initializer. While that initializer runs,
     * InstanceHolder.getInstance() still returns null on the same thread, so the first
     * construction passes the check. Any later construction, for example by reflection, sees the
     * stored instance and throws.
     */
    private GooglePayManager() {
        activity = FoyoJPSDK.getInstance().getActivity();
        if (InstanceHolder.getInstance() != null) {
            throw new IllegalArgumentException(activity.getString(ResourceLib.getStringId("fyjp_no_support_reflection")));
        }

        String publicKey = AppInfo.getMetaString(activity, "os_google_pay_key");
        // Spaces are stripped first; the cleaned key is stored globally in SdkConfig.serverId and
        // checked there for emptiness.
        publicKey = publicKey.replace(" ","");
        Log.i("tag",publicKey);
        SdkConfig.serverId = publicKey;

        // With no key, init reports status 4 and googlePay is never created.
        if ("".equals(SdkConfig.serverId)) {
            SdkLog.logDebug("please config  base64publickey about google pay!");
            FoyoJPSDK.getInstance().initStatusCallback(4, "google publickey is empty!please check config");
        } else {
            int googlePlayState = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
            // If services are unavailable, status 6 is reported and the update-mode dialog is
            // shown; returning here leaves googlePay null.
            if (googlePlayState != ConnectionResult.SUCCESS) {// first step detect Google services edition
                FoyoJPSDK.getInstance().initStatusCallback(6, "not support google service");
                showServiceErrorDialog(dialogCodeUpdate);
                return;
            }

            String key = SdkConfig.serverId;
            // google Services can be used normally
            googlePay = new GooglePay(activity, key, new GooglePayStatus() {
                @Override
                public void initFailed(boolean failed) {
                    googleInitFailed = failed;
                    Log.e("JPSDK", "GooglePayStatus initFailed");
                }

                @Override
                public void onBuySuccess(OrderParam orderParam) {
                    Log.i("JPSDK", "GooglePayStatus google onBuySuccess");
                    // Server verification comes before any consume. PurchaseSuccessCallback then
                    // consumes in-app items or reports subscriptions directly.
                    ServerApi.getInstance().verifyPurchase(activity, orderParam, new PurchaseSuccessCallback(GooglePayManager.this, orderParam));
                }

                @Override
                public void onConsumeSuccess(Purchase purchase) {
                    Log.i("JPSDK", "GooglePayStatus google onConsumeSuccess");
                    // Reading again from FoyoJPSDK picks up a listener registered after this
                    // singleton was built.
                    if (payListener == null) {
                        payListener = FoyoJPSDK.getInstance().getPayListener();
                    }
                    if (payListener != null) {
                        // A null purchase still reports success, with a null PayResult.
                        if(purchase == null){
                            Log.e("JPSDK", "pay callback success jpOrderParam is null");
                            payListener.onSuccess(null);
                            return;
                        }
                        PayResult result = new PayResult();
                        result.goodsId = purchase.getSku();
                        // The purchase's developer payload is returned to the game as the platform
                        // order id.
                        result.platformOrderId = purchase.getDeveloperPayload();
                        result.message = "pay inapp success";
                        payListener.onSuccess(result);
                    }
                }

                @Override
                public void unConsumeAsync(Purchase purchase) {
                    Log.i("JPSDK", "GooglePayStatus google unConsumeAsync");
                    // Rebuilds the server-verification input from the purchase alone;
                    // ConsumeRetryCallback consumes the purchase once verification succeeds.
                    OrderParam orderParam = new OrderParam();
                    orderParam.currBuyType = purchase.getItemType();
                    orderParam.dataSignature = purchase.getSignature();
                    orderParam.purchaseData = purchase.getOriginalJson();
                    ServerApi.getInstance().verifyPurchase(activity, orderParam, new ConsumeRetryCallback(GooglePayManager.this, purchase));
                }

                @Override
                public void cancelPurchase() {
                    super.cancelPurchase();
                    Log.i("JPSDK", "GooglePayStatus google cancelPurchase");
                    if (payListener == null) {
                        payListener = FoyoJPSDK.getInstance().getPayListener();
                    }
                    if (payListener != null) {
                        payListener.onCancel();
                    }
                }

                @Override
                public void haveGoodsUnConsume() {
                    super.haveGoodsUnConsume();
                    Log.i("JPSDK", "GooglePayStatus google haveGoodsUnConsume");
                    if (googlePay != null) {
                        // Unconsumed goods trigger the same inventory query that queryInventory
                        // exposes for manual calls.
                        googlePay.handQueryInventoryAsync();
                    }
                }

                @Override
                public void onGgStatus(int status) {
                    Log.i("JPSDK", "GooglePayStatus onGgStatus  i :" + status);
                    // After an init failure, errors become init status 2 instead of reaching the
                    // pay listener. Otherwise codes 10011, 1 and 10 also show the auth-failed
                    // toast, and then an empty status is reported.
                    if (googleInitFailed) {
                        FoyoJPSDK.getInstance().initStatusCallback(2, "please check your Google service");
                    } else {
                        if (status == 10011 || status == 1 || status == 10) {
                            FyjpToastUtil.showCustomToast(activity.getString(ResourceLib.getStringId("fyjp_indentity_auth_failed")));
                        }
                        reportGpStatus("");
                    }
                }

                @Override
                public void ohterError(int code, String message) {
                    Log.i("JPSDK", "GooglePayStatus ohterError status code :" + code + "    error content = " + message);
                    super.ohterError(code, message);
                    // Uses the same routing as onGgStatus, but the reported text is the error
                    // message instead of an empty string.
                    if (googleInitFailed) {
                        FoyoJPSDK.getInstance().initStatusCallback(2, "please check your Google service");
                    } else {
                        if (code == 10011 || code == 1 || code == 10) {
                            FyjpToastUtil.showCustomToast(activity.getString(ResourceLib.getStringId("fyjp_indentity_auth_failed")));
                        }
                        reportGpStatus(message);
                    }
                }
            });
        }

    }

    @Override
    public boolean isAvailable() {
        // Reflects only the client's initFailed flag; a null googlePay is guarded at each call
        // site instead.
        return !googleInitFailed;
    }

    /**
     * Lazy-holder singleton: INSTANCE is built on first access to this class, which the JVM
     * performs once and under its class-initialization lock.
     */
    public static final class InstanceHolder {
        private static final GooglePayManager INSTANCE = new GooglePayManager();

        public static GooglePayManager getInstance() {
            return INSTANCE;
        }

    }


    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only after setup is done; otherwise false tells the caller the
        // result was not handled here.
        if (googlePay != null && googlePay.isSetupDone()) {
            return googlePay.handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    public void release() {
        // Any Exception from tearing down the client is swallowed, so release does not propagate
        // it.
        try {
            if (googlePay != null && googlePay.isSetupDone()) {
                googlePay.DestoryQuote();
            }
        } catch (Exception e) {
        }
    }

    private void showServiceErrorDialog(int code) {
        WarmDialog dialog = null;
        // first step detect Google services edition
        int googlePlayState = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        // Network and internal errors get only a toast; no dialog is created for them.
        if (googlePlayState == ConnectionResult.NETWORK_ERROR
                || googlePlayState == ConnectionResult.INTERNAL_ERROR) {
            FyjpToastUtil.showCustomToast(activity.getString(ResourceLib.getStringId("fyjp_net_error")));
            return;
        }

        // This method is called only with dialogCodeUpdate or dialogCodeResolve, so dialog is
        // always set before show.
        if (code == dialogCodeUpdate) {
            dialog = WarmDialog.create(activity, dialogCodeUpdate, googlePlayState);
        } else {
            if (code == dialogCodeResolve) {
                dialog = WarmDialog.create(activity, dialogCodeResolve, googlePlayState);
            }
        }

        dialog.show();
    }

    /**
     * Common error path for the helper callbacks: it delivers the text to the listener's
     * onGpStatus, fetching the listener first if needed.
     */
    void reportGpStatus(String status) {
        if (payListener == null) {
            payListener = FoyoJPSDK.getInstance().getPayListener();
        }
        if (payListener != null) {
            payListener.onGpStatus(status);
        }
    }

    @Override
    public void queryInventory() {
        Log.e("JPSDK", "Manual call handQueryInventoryAsync");
        if (googlePay != null) {
            googlePay.handQueryInventoryAsync();
        }
    }

    @Override
    public void startPurchase(JPOrderParam orderParam) {
        // check the login state before purchasing
        // initiate purchase
        Log.i("JPSDK", "foyoGooglePay");
        // Without a cached user the purchase is refused through onGpStatus, before any service
        // check.
        if (!SessionCache.hasUserInfo()) {
            reportGpStatus("please login first !");
            return;
        }

        int googlePlayState = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (googlePlayState != ConnectionResult.SUCCESS) {// first step detect Google services edition
            showServiceErrorDialog(dialogCodeResolve);
        } else {
            // Debounce: a tap within 2000 ms of the previous tap is refused and also restarts the
            // window. Taps at 0, 1500 and 3000 ms start only the first purchase, and the next
            // start needs a tap after 5000 ms.
            if (System.currentTimeMillis() - lastPurchaseTime > 2000) {
                lastPurchaseTime = System.currentTimeMillis();
                Log.i("JPSDK", "google pay start");
                SdkConfig.activityResultRoute = 51;
                // The loading dialog is handed to ProductQueryListener. Its failure paths, or
                // PurchaseOrderCallback, dismiss it.
                Dialog loadingDialog = LoadingDialogUtil.createLoadingDialog(activity, activity.getString(ResourceLib.getStringId("fyjp_perchaseing")));
                LoadingDialogUtil.showDialog(loadingDialog);
                if (!isAvailable()) {
                    FyjpToastUtil.showCustomToast(activity.getString(ResourceLib.getStringId("fyjp_google_init_failed")));
                } else {
                    final String goodsId = orderParam.getGoodsId();
                    final int payType = orderParam.getPayType();// 1: inapp, otherwise sub
                    final ProductQueryListener productQueryListener = new ProductQueryListener(this, orderParam, loadingDialog);
                    try {
                        // Product details are queried first so the server order carries the
                        // store's price, currency and title.
                        if (googlePay != null && googlePay.isSetupDone()) {
                            googlePay.queryProductDetails(goodsId, payType, productQueryListener);
                        }
                    } catch (Exception e) {
                        // The exception text is appended to a fixed prefix, both in the log and in
                        // the status passed to the listener.
                        Log.i("JPSDK", "\u8d2d\u4e70\u7684\u672a\u77e5\u9519\u8bef" + e.toString());
                        reportGpStatus("\u8d2d\u4e70\u7684\u672a\u77e5\u9519\u8bef" + e.toString());
                    }
                }
            } else {
                FyjpToastUtil.showCustomToast(activity.getString(ResourceLib.getStringId("fyjp_repurchase")));
                lastPurchaseTime = System.currentTimeMillis();
            }


        }

    }

}
