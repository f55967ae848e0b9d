/*
 * Base node of a chain of runtime permission checks linked through setNext, each node holding a
 * permission name, a denial message, a flag and a request code. Subclasses walk the chain in
 * checkPermission and onRequestPermissionsResult. After a denial they call showSettingDialog,
 * which either retries through a PermissionCallback or opens the app's settings page. Its exit
 * button uses PermissionUtil's IExitListener when one is set.
 */
package com.melretec.vjpsdk.agent.permission.abs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.melretec.vjpsdk.agent.permission.PermissionUtil;
import com.melretec.vjpsdk.agent.util.ResourceLib;

public abstract class BasePermission {

    protected final String message;
    protected final int flag;
    protected final int requestCode;
    protected BasePermission next;

    /**
     * Set to 1000 just before the settings page opens; SinglePermission resets it to 0 on each new
     * request.
     */
    public int settingPageState = 0;//0进入系统设置界面前的初始值，1000进入系统设置界面的状态
    /**
     * Static, so every node of every chain shares it.
     */
    public static int lastPermissionCode;//最后请求的权限的flag

    protected BasePermission(String permission, String message, int flag, int permissionCode) {
        this.permissionName = permission;
        this.message = message;
        this.flag = flag;
        this.requestCode = permissionCode;
    }

    public final void setNext(BasePermission next) {
        this.next = next;
    }

    public final BasePermission getNext() {
        return next;
    }

    /**
     * True at the tail of the chain.
     */
    protected final boolean isLast() {
        return next == null;
    }

    public abstract void checkPermission(Activity activity);

    protected String permissionName;

    protected abstract void onRequestPermissionsResult(
            Activity activity,
            int requestCode,
            @NonNull String permissions[],
            @NonNull int[] grantResults
    );

    private AlertDialog.Builder settingDialogBuilder;
    private AlertDialog settingDialog;

    /**
     * The builder is made once per node and reused, so each call overwrites its message, title and
     * both buttons.
     */
    final void showSettingDialog(Activity activity, String msg, PermissionCallback callback) {

        if (settingDialogBuilder == null && activity != null) {
            settingDialogBuilder = new AlertDialog.Builder(activity);
        }
        settingDialogBuilder.setMessage(msg);
        settingDialogBuilder.setTitle(ResourceLib.getStringFormResouse("fyjp_setting_again"));
        //检测有没有勾选不再提醒
        boolean tipsWithDialog = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName);

        // shouldShowRequestPermissionRationale returns false after the user chose not to be asked
        // again. The positive button then opens settings instead, because a new request would be
        // refused without a prompt.
        settingDialogBuilder.setPositiveButton(
                tipsWithDialog ? ResourceLib.getStringFormResouse("fyjp_setting_again") : ResourceLib.getStringFormResouse("fyjp_go_accredit"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int w) {
                        if (tipsWithDialog) {
                            // 重试
                            if (callback != null) {
                                callback.onConfirm();
                            }
                        } else {
                            // 跳转App管理授权页面
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null));
                            settingPageState = 1000;//标记已进入设置页面
                            Log.i("onResume", "isEnterSettingPage = " + settingPageState + "    name = " + permissionName);

                            if (activity != null) {
                                // 10001 is the request code that comes back to the activity's
                                // onActivityResult when the user returns.
                                activity.startActivityForResult(intent, 10001);
                            }

                        }
                    }
                });
        settingDialogBuilder.setNegativeButton(ResourceLib.getStringFormResouse("fyjp_exit_game"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int w) {
                        dialog.dismiss();
                        //退出游戏
                        IExitListener exitListener = PermissionUtil.getInstance().getExitListener();
                        // Without a registered listener, the activity is finished and the process
                        // is killed.
                        if (exitListener != null) {
                            exitListener.exit();
                        } else {
                            activity.finish();
                            Process.killProcess(Process.myPid());
                            System.exit(0);
                        }
                    }
                });
        settingDialog = settingDialogBuilder.create();
        // Not cancelable, so the user must choose retry or settings, or exit.
        settingDialog.setCancelable(false);
        if (settingDialog != null) {

            if (!settingDialog.isShowing())
                settingDialog.show();
        }
    }

    public interface PermissionCallback {
        public void onConfirm();
    }
}
