/*
 * Logs a login outcome and relays it to the SDK's login listener, if one is registered.
 */
package com.melretec.vjpsdk.agent.util;

import android.util.Log;

import com.melretec.vjpsdk.FoyoJPSDK;
import com.melretec.vjpsdk.agent.listener.JPLoginListener;

public final class LoginNotifier
{
  public static void notifyLoginResult(String desc)
  {
    Log.i("JPSDK", "DESC = " + desc);
    JPLoginListener loginListener = FoyoJPSDK.getInstance().getLoginListener();
    if (loginListener != null) {
      // Only the exact string "cancel" counts as a cancellation; any other text is passed on as
      // the failure reason.
      if (desc.equals("cancel")) {
        loginListener.loginCancel();
      } else {
        loginListener.loginFail(desc);
      }
    }
  }
}
