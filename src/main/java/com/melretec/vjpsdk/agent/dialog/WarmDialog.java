/*
 * Builds a Dialog in code, with a title chosen by mode, a message chosen by the Play services
 * connection result, and an OK button that dismisses it.
 */
package com.melretec.vjpsdk.agent.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.melretec.vjpsdk.agent.util.ResourceLib;

/**
 * Tells the player that Google Play services are missing or out of date, with one button that
 * closes the dialog.
 */
public class WarmDialog extends Dialog {

    /** Mode used at purchase; any other mode (100) is the start-up one. */
    private static final int MODE_PAY = 200;

    /**
     * The constructor is private, so dialogs are made only through create.
     */
    private WarmDialog(Activity activity) {
        super(activity);
    }

    public static WarmDialog create(Activity activity, int mode, int connectionResult) {
        final WarmDialog dialog = new WarmDialog(activity);
        dialog.setTitle(ResourceLib.getStringFormResouse(mode == MODE_PAY ? "fyjp_gp_title_pay" : "fyjp_gp_title_start"));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels; at density 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(activity);
        // Only SERVICE_VERSION_UPDATE_REQUIRED gets the update text; every other result, SUCCESS
        // included, gets the missing text.
        message.setText(ResourceLib.getStringFormResouse(
                connectionResult == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ? "fyjp_gp_update" : "fyjp_gp_missing"));
        layout.addView(message);
        Button ok = new Button(activity);
        ok.setText(ResourceLib.getStringFormResouse("fyjp_ok"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is final so that this listener can refer to it.
                dialog.dismiss();
            }
        });
        layout.addView(ok);
        dialog.setContentView(layout);
        // The dialog is returned unshown, and the caller must call show().
        return dialog;
    }
}
