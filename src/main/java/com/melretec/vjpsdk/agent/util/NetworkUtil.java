/*
 * Reports whether a network is present through ConnectivityManager. Also exposes shared values: a
 * preferred-APN content URI and a user-agent string built once at class load from the OS release
 * and build ID.
 */
package com.melretec.vjpsdk.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public final class NetworkUtil
{
  public static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
  public static String userAgent = "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; Build/" + Build.ID + ")";
  
  /**
   * Returns true whenever an active network is reported, without checking that it is actually
   * connected. Any lookup error counts as no network.
   */
  public static boolean hasNetwork(Context context)
  {
    return getActiveNetworkInfo(context) != null;
  }
  
  private static NetworkInfo getActiveNetworkInfo(Context context)
  {
    try
    {
      ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivity == null) {
        Log.e("FoyoGame", "couldn't get connectivity manager");
      } else {
        return connectivity.getActiveNetworkInfo();
      }
    }
    catch (Exception e)
    {
      Log.e("FoyoGame", e.toString(), e);
    }
    return null;
  }
}
