/*
 * One node of the permission chain for a single Android permission. checkPermission walks the
 * chain to the first permission not yet granted and requests it. The result is passed down the
 * whole chain, and the node whose request code matches acts on it. On a grant that node moves on
 * to its successor; on a denial it shows the settings dialog, whose retry runs that node's check
 * again.
 */
package com.melretec.vjpsdk.agent.permission.abs;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class SinglePermission extends BasePermission {

    public SinglePermission(String permission, String message, int flag, int permissionCode) {
        super(permission, message, flag, permissionCode);
    }

    @Override
    public final void checkPermission(Activity activity) {
        int status = ContextCompat.checkSelfPermission(activity, permissionName);
        if (status != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permissionName}, requestCode);
            // Records which node made the last request, and clears the settings marker before the
            // system prompt appears.
            lastPermissionCode = flag;
            settingPageState = 0;//进入权限通知页面前置为0
        } else if (next != null) {
            next.checkPermission(activity);
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            final Activity activity,
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        // Forwarding first lets every later node see the result; only the node with the matching
        // request code acts on it.
        if (next != null) {
            next.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
        if (requestCode == this.requestCode) {
            // An empty result array, as when a request is interrupted, counts as neither grant nor
            // denial, so nothing happens.
            boolean success = grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (success) {
                if (!isLast()) {
                    next.checkPermission(activity);
                }
            } else if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //显示dialog提醒
                this.showSettingDialog(activity, message, new PermissionCallback() {
                    @Override
                    public void onConfirm() {
                        checkPermission(activity);
                    }
                });
            }

        }
    }


}
