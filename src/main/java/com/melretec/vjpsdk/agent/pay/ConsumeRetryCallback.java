/*
 * Finishes a purchase that was left unconsumed. Once the server accepts the verification started
 * from GooglePayManager's unConsumeAsync handler, this callback consumes the stored purchase, but
 * only if the billing client exists and its setup is done.
 */
package com.melretec.vjpsdk.agent.pay;

import com.melretec.vjpsdk.agent.net.ServerApi;
import com.google.pay.Purchase;

final class ConsumeRetryCallback implements ServerApi.PurchaseCallback {

    final GooglePayManager manager;
    final Purchase purchase;

    ConsumeRetryCallback(GooglePayManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void onSuccess() {
        if (manager.googlePay != null && manager.googlePay.isSetupDone()) {
            manager.googlePay.consumeAsync(purchase.getItemType(), purchase.getOriginalJson(), purchase.getSignature());
        }
    }

}
