package com.melretec.vjpsdk.agent.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.melretec.vjpsdk.agent.ui.JPApplication;

import org.json.JSONObject;

/**
 * Reads the application's manifest meta-data and package version.
 */
public final class AppInfo {

    private static Bundle metaData(Context context) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return data != null ? data : Bundle.EMPTY;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return Bundle.EMPTY;
        }
    }

    /**
     * A missing or non-number value reads as 0.
     */
    public static int getMetaDataInt(Context context, String key) {
        return metaData(context).getInt(key);
    }

    /**
     * The value as text, whatever its type in the manifest, or null when it is missing.
     */
    public static String getMetaData(Context context, String key) {
        Object value = metaData(context).get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static String getMetaDataString(Context context, String key) {
        return getMetaData(context, key);
    }

    /**
     * Like getMetaData, but a missing value reads as "".
     */
    public static String getMetaString(Context context, String key) {
        String value = getMetaData(context, key);
        return value == null ? "" : value;
    }

    /**
     * The app's versionName, or "" when it cannot be read.
     */
    public static String getGameVersion() {
        Context context = JPApplication.sContext;
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Opens for the player the page that a feedback reply names in its "url".
     */
    public static void handleResponse(JSONObject obj) {
        String url = obj == null ? "" : obj.optString("url");
        if (TextUtils.isEmpty(url)) {
            SdkLog.logError("feedback reply names no page");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JPApplication.sContext.startActivity(intent);
    }
}
