/*
 * Broadcast receiver that ignores the Intent's contents and forwards each delivery to the listener
 * given at construction.
 */
package com.google.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallbackReceiver
  extends BroadcastReceiver
{
  private final ReceivedListener listener;
  
  public CallbackReceiver(ReceivedListener listener)
  {
    this.listener = listener;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    // With a null listener every broadcast is a no-op.
    if (this.listener != null) {
      this.listener.receivedBroadcast();
    }
  }
  
  public static abstract interface ReceivedListener
  {
    public abstract void receivedBroadcast();
  }
}
