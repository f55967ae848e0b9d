/*
 * Collects device facts for the SDK: screen size, model, OS release, SIM operator, a network type
 * label, a persistent device UUID and the advertising ID. Every lookup goes through
 * JPApplication.sContext, so the Application must already have been created. The device UUID and
 * advertising ID are cached both in static fields and in the private preferences file
 * device_id.xml, under the keys device_id and adinfo_id, and are filled under a lock on the class.
 * The advertising ID is fetched in the background through AdvertisingIdUtil, so early calls can
 * return an empty string.
 */
package com.melretec.vjpsdk.agent.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.melretec.vjpsdk.agent.ui.JPApplication;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceInfoUtil {

    /**
     * Null until getDeviceId has loaded or created it; after that it is reused for the rest of the
     * process.
     */
    protected static UUID deviceUuid = null;
    /**
     * Empty until it is read from preferences or set by the background fetch in getAdId.
     */
    protected static String adId = "";

    public static String getScreenResolution() {
        WindowManager wm = (WindowManager) JPApplication.sContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full display including system bars, giving for example
        // "1080*2340" as width*height.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getAdId() {
        // Checked once without the lock and again inside it, so only the first callers pay for the
        // preferences read.
        if (TextUtils.isEmpty(adId)) {
            synchronized (DeviceInfoUtil.class) {
                if (TextUtils.isEmpty(adId)) {
                    SharedPreferences sp = JPApplication.sContext.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
                    adId = sp.getString("adinfo_id", "");
                    // An ID stored by an earlier fetch is returned at once.
                    if (!TextUtils.isEmpty(adId)) {
                        return adId;
                    }
                    // With nothing stored yet, the fetch runs on the AsyncTask pool because
                    // AdvertisingIdUtil blocks and refuses the main thread. This call then returns
                    // adId, which is normally still empty, and later calls see the value once the
                    // task has set it.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String adInfoId = AdvertisingIdUtil.getAdvertisingId(JPApplication.sContext);
                                SdkLog.logDebug("getADID : adInfoId = " + adInfoId);
                                // Only a non-empty result is stored, so an empty fetch leaves the
                                // next call to try again.
                                if (!TextUtils.isEmpty(adInfoId)) {
                                    SharedPreferences sp = JPApplication.sContext.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
                                    adId = adInfoId;
                                    sp.edit().putString("adinfo_id", adInfoId).commit();
                                }
                            } catch (Exception e) {
                                // Exceptions from the fetch, such as the one thrown when the Play
                                // Store is missing, are printed and leave adId empty.
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
        return adId;
    }

    public static String getDeviceId() {
        if (deviceUuid == null) {
            synchronized (DeviceInfoUtil.class) {
                if (deviceUuid == null) {
                    // Shares device_id.xml with the advertising ID, under its own key.
                    final SharedPreferences prefs = JPApplication.sContext.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
                    final String id = prefs.getString("device_id", null);

                    if (id != null) {
                        try {
                            // A UUID saved by an earlier run is reused, so the ID survives process
                            // restarts.
                            deviceUuid = UUID.fromString(id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            final String androidId = Settings.Secure.getString(JPApplication.sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                            // nameUUIDFromBytes hashes the Android ID into a name-based UUID, so
                            // the same Android ID always gives the same UUID. When the Android ID
                            // equals this fixed value, a random UUID is used instead.
                            if (!"9774d56d682e549c".equals(androidId)) {
                                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                deviceUuid = UUID.randomUUID();
                            }
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                        // commit writes synchronously before the lock is released, so the stored
                        // ID is in place for the next read.
                        prefs.edit().putString("device_id", deviceUuid.toString()).commit();
                    }
                }
            }
        }

        return deviceUuid.toString();
    }

    public static String getSimOperatorName() {
        TelephonyManager manager = (TelephonyManager) JPApplication.sContext.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimOperatorName();
    }

    /**
     * Returns one of "wifi", "2G", "3G", "4G", "unknown" or "no network".
     */
    public static String getNetworkType() {
        String strNetworkType = "";

        ConnectivityManager connectivityManager = (ConnectivityManager)
                JPApplication.sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "no network";
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            // Wi-Fi is checked first and wins while it is connected or connecting, even if mobile
            // data is also up.
            NetworkInfo _networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (_networkInfo != null) {
                State state = _networkInfo.getState();
                if (null != state) {
                    if (state == State.CONNECTED || state == State.CONNECTING) {
                        return "wifi";
                    }
                }
            }

            TelephonyManager telephonyManager = (TelephonyManager) JPApplication.sContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Mobile types are grouped by radio generation; any type not listed here, for example
            // NETWORK_TYPE_NR, yields "unknown".
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN: // api<8 : replace by
                    // 11
                    strNetworkType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B: // api<9 : replace by
                    // 12
                case TelephonyManager.NETWORK_TYPE_EHRPD: // api<11 : replace by
                    // 14
                case TelephonyManager.NETWORK_TYPE_HSPAP: // api<13 : replace by
                    // 15
                    strNetworkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE: // api<11 : replace by 13
                    strNetworkType = "4G";
                    break;
                default:
                    strNetworkType = "unknown";
            }
        } else {
            strNetworkType = "no network";
        }
        return strNetworkType;
    }

}
