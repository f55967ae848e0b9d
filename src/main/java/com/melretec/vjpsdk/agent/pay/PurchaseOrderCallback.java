/*
 * Third step of a Google purchase. Once the server has created an order, it stores the platform
 * order id on the game's order and launches the store purchase: in-app when payType is 1,
 * subscription otherwise. The launch passes that id together with the product id the server
 * returned. Each outcome closes the loading dialog first, and each failure reaches the game
 * through reportGpStatus with a message naming where it stopped.
 */
package com.melretec.vjpsdk.agent.pay;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.melretec.vjpsdk.agent.model.JPOrderParam;
import com.melretec.vjpsdk.agent.net.ServerApi;
import com.melretec.vjpsdk.agent.util.LoadingDialogUtil;

final class PurchaseOrderCallback implements ServerApi.OrderCreateCallback {

    final GooglePayManager manager;
    final Dialog dialog;
    final JPOrderParam orderParam;
    final int payType;

    PurchaseOrderCallback(GooglePayManager manager, Dialog dialog, JPOrderParam orderParam, int payType) {
        this.manager = manager;
        this.dialog = dialog;
        this.orderParam = orderParam;
        this.payType = payType;
    }

    @Override
    public void onSuccess(final String platformOrderId, String productId) {
        LoadingDialogUtil.dismissDialog(dialog);
        // The platform id is recorded even if the launch below fails.
        orderParam.setOsOrderId(platformOrderId);
        if (manager.isAvailable()) {
            Activity activity = manager.activity;
            // payType 1 means in-app; any other value is treated as a subscription.
            if(payType == 1){
                // Availability is checked again, together with the client's presence and setup. If
                // any check fails, the error string after this block is reported instead.
                if (manager.isAvailable() && manager.googlePay != null && manager.googlePay.isSetupDone()) {
                    try {
                        // Exceptions from the launch are caught and reported, so this callback
                        // does not throw.
                        manager.googlePay.buyGoods(activity, productId, platformOrderId);
                    } catch (Exception e) {
                        Log.e("JPSDK", "googlePay : " + e.toString());
                        manager.reportGpStatus("invoke purchaseProps Exception");
                    }
                    return;
                }
                manager.reportGpStatus("invoke purchaseProps error");
            }else{
                if (manager.isAvailable() && manager.googlePay != null && manager.googlePay.isSetupDone()) {
                    try {
                        manager.googlePay.subsGoods(activity, productId, platformOrderId);
                    } catch (Exception e) {
                        Log.e("JPSDK", "googlePay : " + e.toString());
                        manager.reportGpStatus("invoke subGoods Exception");
                    }
                    return;
                }
                manager.reportGpStatus("invoke subGoods error");
            }
        } else {
            manager.reportGpStatus("in createOrder method ,invoke byGoods init error");
        }
    }

    @Override
    public void onFail(String msg) {
        LoadingDialogUtil.dismissDialog(dialog);
        manager.reportGpStatus(msg);
    }

}
