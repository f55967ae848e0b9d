/*
 * Holds the SDK's mutable global settings as static fields: game, zone, server and line-channel
 * ids defaulting to "1", the launcher activity name, the key strings described by the comments
 * below, two integers starting at 0, and the debugEnabled flag that gates all SdkLog output.
 */
package com.melretec.vjpsdk.agent.util;

/**
 * @description SDK配置
 */

public final class SdkConfig {
    public static String gameId = "1";
    public static String zoneId = "1";
    public static String launcherActivityName = "";
    // 游戏ID
    public static String gameIdKey = "melretec_game_id";
    // 服务器ID
    public static String zoneIdKey = "melretec_zone_id";
    // 线路渠道ID
    public static String lineChannelIdKey = "melretec_line_channel_id";
    // 游戏主界面Activity名称
    public static String launcherActivityKey = "melretec_launcher_activity";
    public static String serverId = "1";
    public static String lineChannelId = "1";
    // 是否输出调试LOG
    public static boolean debugEnabled = false;
    public static int activityResultRoute = 0;
    public static int loginType = 0;

}
