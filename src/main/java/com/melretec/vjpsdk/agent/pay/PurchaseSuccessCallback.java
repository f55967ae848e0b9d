/*
 * Runs after the server verifies a completed Google purchase. In-app items are consumed, and
 * GooglePayManager's onConsumeSuccess then reports the success. Subscriptions are reported to the
 * game's pay listener at once.
 */
package com.melretec.vjpsdk.agent.pay;

import com.melretec.vjpsdk.FoyoJPSDK;
import com.melretec.vjpsdk.agent.model.PayResult;
import com.melretec.vjpsdk.agent.net.ServerApi;
import com.google.pay.OrderParam;

import android.util.Log;

final class PurchaseSuccessCallback implements ServerApi.PurchaseCallback {

    final GooglePayManager manager;
    final OrderParam orderParam;

    PurchaseSuccessCallback(GooglePayManager manager, OrderParam orderParam) {
        this.manager = manager;
        this.orderParam = orderParam;
    }

    @Override
    public void onSuccess() {
        // Subscriptions are not consumed, so they are reported here with empty goods and order
        // ids.
        if (orderParam.isInapp()) {
            if (manager.googlePay != null && manager.googlePay.isSetupDone()) {
                manager.googlePay.consumeAsync(orderParam.currBuyType,orderParam.purchaseData,orderParam.dataSignature);
            }
        } else {
            if (manager.payListener == null) {
                manager.payListener = FoyoJPSDK.getInstance().getPayListener();
            }
            if (manager.payListener != null) {
                if (orderParam == null) {
                    Log.e("JPSDK", "pay callback success osOrderParam is null");
                    manager.payListener.onSuccess(null);
                    return;
                }
                PayResult result = new PayResult();
                result.goodsId = "";
                result.platformOrderId = "";
                result.message = "pay sub success";
                manager.payListener.onSuccess(result);
            }
        }
    }

}
