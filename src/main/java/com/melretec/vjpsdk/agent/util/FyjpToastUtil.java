/*
 * Shows toasts through three cached Toast instances: one for the custom layout, one for plain text
 * and one for a caller's view. showToast(String) delegates to showCustomToast, which inflates
 * fyjp_view_toast through ResourceLib on each call and reuses a single centered, short Toast. Each
 * cached instance is created on first use and kept for the process.
 */
package com.melretec.vjpsdk.agent.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melretec.vjpsdk.agent.ui.JPApplication;

/**
 * Toast工具类
 */
public class FyjpToastUtil {
    /**
     * Toast
     */
    private static Toast toast;
    private static Toast mTextToast;
    private static Toast mViewToast;

    /**
     * 弹出Toast
     *
     * @param msg 提示信息
     */
    public static void showToast(String msg) {
        showCustomToast(msg);
    }

    /**
     * 自定义Toast信息
     */
    public static void showCustomToast(String msg) {
        // 自定义toast信息
        LayoutInflater inflater = LayoutInflater.from(JPApplication.sContext);
        // The layout and view ids are looked up by name in the host app's resources, so they must
        // exist there.
        View layout = inflater.inflate(ResourceLib.getLayoutId("fyjp_view_toast"), null);
        TextView textView = layout.findViewById(ResourceLib.getViewID("tv_toast"));
        if (toast == null) {
            toast = new Toast(JPApplication.sContext); // 初始化Toast
            toast.setGravity(Gravity.CENTER, 0, 0); // 显示的位置
            toast.setDuration(Toast.LENGTH_SHORT); // 显示的时长
        }
        if (layout != null && toast != null) {
            toast.setView(layout); // 显示传入的进来的view
            textView.setText(msg); // 显示文本信息
            toast.show();
        }
    }

    /**
     * 取消当前的Toast
     */
    public static void cancelCurrentToast() {
        // Only the custom-layout toast is cancelled; the text and view toasts are left as they
        // are.
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * 显示文本Toast信息
     */
    public static void showToast(Context context, String msg) {
        // The toast is created with the context of the first call. Later calls reuse it, ignore
        // their own context and only change the text.
        if (mTextToast == null) {
            mTextToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        mTextToast.setDuration(Toast.LENGTH_SHORT);
        mTextToast.setText(msg);
        mTextToast.show();
    }

    /**
     * 显示View Toast信息
     */
    public static void showToast(Context context, View view) {
        if (mViewToast == null) {
            // Kept like mTextToast; later calls only swap in the new view.
            mViewToast = new Toast(context);
        }

        mViewToast.setDuration(Toast.LENGTH_SHORT);
        mViewToast.setView(view);
        mViewToast.show();
    }

}
