/*
 * Contract for a payment channel: start a purchase, handle the activity results it owns, and query
 * inventory again for unfinished purchases. Availability and release come from PayComponent.
 */
package com.melretec.vjpsdk.agent.pay;

import android.content.Intent;

import com.melretec.vjpsdk.agent.model.JPOrderParam;

public abstract class PayChannel extends PayComponent {

    public abstract void startPurchase(JPOrderParam param);

    public abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void queryInventory();

}
