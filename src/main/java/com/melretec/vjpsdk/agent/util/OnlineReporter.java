/*
 * Sends periodic online-time events to the server while reporting is active. startReporting first
 * resets all state through stopReporting, captures the current role once, then runs two timers.
 * The fast timer reports 10 and then 20 and stops itself; the slow timer reports 30 and then 60
 * every minute until stopReporting. Both tasks share onlineNumber, and stopReporting resets it
 * along with both counters.
 */
package com.melretec.vjpsdk.agent.util;

import com.melretec.vjpsdk.agent.model.FyjpRoleInfo;
import com.melretec.vjpsdk.agent.net.ServerApi;
import com.melretec.vjpsdk.agent.statistics.JPEventType;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class OnlineReporter
{
  private static Timer fastTimer;
  private static TimerTask fastTask;
  private static int fastTicks;
  /**
   * Holds the last value sent as the online field; each task overwrites it before building its
   * parameters.
   */
  private static int onlineNumber = 10;
  
  private static int slowTicks;
  private static Timer slowTimer;
  private static TimerTask slowTask;
  
  public static void startReporting()
  {
    stopReporting();
    if (fastTimer == null) {
      fastTimer = new Timer();
    }
    if (slowTimer == null) {
      slowTimer = new Timer();
    }
    // The role is read once here, so a role chosen after this call is only reported once
    // startReporting runs again.
    final FyjpRoleInfo roleInfo = SessionCache.getRoleInfo();
    final Timer timer = fastTimer;
    fastTask = new TimerTask()
    {
      public final void run()
      {
        // Tick 1 reports 10 and tick 2 reports 20. After the second report the fast timer cancels
        // itself (its own, not one that a later start made), so this series sends exactly two
        // events.
        fastTicks += 1;
        if (fastTicks == 1) {
          onlineNumber = 10;
        }
        if (fastTicks > 1) {
          onlineNumber = 20;
        }
        Map<String, String> params = new HashMap();
        params.put("online", String.valueOf(onlineNumber));
        params.put("Appsflyer_DeviceId", "");
        params.put("Appsflyer_channel", "");
        if (roleInfo != null)
        {
          params.put("server_id", roleInfo.serverId);
          params.put("role_id", roleInfo.roleId);
        }
        else
        {
          params.put("server_id", "");
          params.put("role_id", "");
        }
        ServerApi.getInstance().reportEvent(JPEventType.FY_EVT_ONLINE, params);
        if (fastTicks >= 2)
        {
          timer.cancel();
          if (fastTimer == timer) {
            fastTimer = null;
          }
        }
      }
    };
    // Unlike the fast task, this one never cancels itself; it runs until stopReporting.
    slowTask = new TimerTask()
    {
      public final void run()
      {
        slowTicks += 1;
        if (slowTicks == 1) {
          onlineNumber = 30;
        }
        if (slowTicks > 1) {
          onlineNumber = 60;
        }
        Map<String, String> params = new HashMap();
        params.put("online", String.valueOf(onlineNumber));
        params.put("Appsflyer_DeviceId", "");
        params.put("Appsflyer_channel", "");
        if (roleInfo != null)
        {
          params.put("server_id", roleInfo.serverId);
          params.put("role_id", roleInfo.roleId);
        }
        else
        {
          params.put("server_id", "");
          params.put("role_id", "");
        }
        ServerApi.getInstance().reportEvent(JPEventType.FY_EVT_ONLINE, params);
      }
    };
    // The fast series fires at 10 s and 30 s after start. The slow series fires at 60 s (value
    // 30), then at 120 s and every minute after (value 60).
    fastTimer.schedule(fastTask, 10000L, 20000L);
    slowTimer.schedule(slowTask, 60000L, 60000L);
  }
  
  /**
   * Cancelled timers cannot be reused, so they are dropped here and startReporting builds new
   * ones.
   */
  public static void stopReporting()
  {
    if (fastTimer != null)
    {
      fastTimer.cancel();
      fastTimer = null;
    }
    if (fastTask != null)
    {
      fastTask.cancel();
      fastTask = null;
    }
    if (slowTimer != null)
    {
      slowTimer.cancel();
      slowTimer = null;
    }
    if (slowTask != null)
    {
      slowTask.cancel();
      slowTask = null;
    }
    onlineNumber = 10;
    fastTicks = 0;
    slowTicks = 0;
  }
}
