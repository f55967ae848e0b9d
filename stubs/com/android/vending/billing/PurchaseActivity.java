// Stand-in for the Play Store's purchase screen: it pays once BillingService.setPaid(true) was
// called, and otherwise answers as if the user cancelled.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent answer = new Intent();
        if (BillingService.paid) {
            String data = BillingService.record(request.getStringExtra("package"),
                    request.getStringExtra("sku"), request.getStringExtra("payload"));
            answer.putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", data)
                    .putExtra("INAPP_DATA_SIGNATURE", BillingService.sign(data));
            setResult(RESULT_OK, answer);
        } else {
            setResult(RESULT_CANCELED, answer.putExtra("RESPONSE_CODE", 1));
        }
        finish();
    }
}
