/*
 * Dialog that shows a title and an HTML-rendered notice body, with a close button that
 * closeVisible shows or hides.
 */
package com.melretec.vjpsdk.agent.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melretec.vjpsdk.agent.util.ResourceLib;

/**
 * Shows the server's notice: a title and an HTML body. Set the fields before show().
 */
public class NoticeDialog extends Dialog {

    /**
     * Both fields default to empty, so a notice shown without setting them displays blank text.
     */
    public String htmlContent = "";
    public String titleText = "";
    /**
     * Whether the player may close the notice.
     */
    public boolean closeVisible;

    public NoticeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and its views are looked up by resource name through ResourceLib.
        setContentView(ResourceLib.getLayoutId("fyjp_dialog_notice"));
        ((TextView) findViewById(ResourceLib.getViewID("fyjp_notice_title"))).setText(titleText);
        ((TextView) findViewById(ResourceLib.getViewID("fyjp_notice_content")))
                .setText(Html.fromHtml(htmlContent));
        View close = findViewById(ResourceLib.getViewID("fyjp_notice_close"));
        // The fields are read here on creation, so changes made after the dialog is first shown do
        // not update it. With closeVisible false, the notice has no close button.
        close.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
