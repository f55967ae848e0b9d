package com.melretec.vjpsdk.agent.permission;

import android.app.Activity;

import com.melretec.vjpsdk.agent.permission.abs.IExitListener;
import com.melretec.vjpsdk.agent.permission.abs.SinglePermission;

/**
 * Runs one chain of permission links on an activity and hands it the activity's permission
 * results.
 */
public final class PermissionUtil {

    private static final PermissionUtil instance = new PermissionUtil();

    private Activity activity;
    private SinglePermission first;
    private IExitListener exitListener;

    private PermissionUtil() {
    }

    public static PermissionUtil getInstance() {
        return instance;
    }

    /**
     * Links the given permissions in order and starts with the first: each one is asked for only
     * after the one before it is granted.
     */
    public void checkPermissions(Activity activity, SinglePermission... links) {
        for (int i = 0; i + 1 < links.length; i++) {
            links[i].setNext(links[i + 1]);
        }
        this.activity = activity;
        this.first = links[0];
        first.checkPermission(activity);
    }

    /**
     * Hands a permission result down the chain; nothing happens before a chain was started.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (first != null) {
            first.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public IExitListener getExitListener() {
        return exitListener;
    }

    /**
     * Replaces the default exit (finish and kill the process) of the settings dialog.
     */
    public void setExitListener(IExitListener exitListener) {
        this.exitListener = exitListener;
    }
}
