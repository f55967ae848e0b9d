/*
 * Builds and toggles a modal loading dialog. createLoadingDialog inflates fyjp_dialog_loading from
 * host resources, starts the rotation animation on its image, sets the message and returns a
 * Dialog that is not yet shown. showDialog and dismissDialog check isShowing first, so repeated
 * calls do nothing.
 */
package com.melretec.vjpsdk.agent.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LoadingDialogUtil {
    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(ResourceLib.getLayoutId("fyjp_dialog_loading"), null);
        RelativeLayout layout = dialogView.findViewById(ResourceLib.getViewID("dialog_loading_view"));
        TextView tipTextView = dialogView.findViewById(ResourceLib.getViewID("tipTextView"));
        ImageView imageView = dialogView.findViewById(ResourceLib.getViewID("img_loading"));
        Animation animation = AnimationUtils.loadAnimation(context, ResourceLib.getAnimId("fyjp_rotate_animation"));
        imageView.startAnimation(animation);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, ResourceLib.getStyleId("FyjpDialogStyle"));// 创建自定义样式dialog
        // With the back key and outside touches both disabled, the dialog closes only through
        // dismissDialog or a direct dismiss.
        loadingDialog.setCancelable(false); //不可以返回键取消
        loadingDialog.setCanceledOnTouchOutside(false);
        // The content is the inner RelativeLayout found by id, not the whole inflated view.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT

        ));// 设置布局

        // Sizing the window to wrap its content keeps it only as large as the loading view,
        // centered horizontally.
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER_HORIZONTAL);

        window.setAttributes(lp);

        return loadingDialog;

    }

    public static void showDialog(Dialog dialog){
        if (dialog != null && ! dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



}
