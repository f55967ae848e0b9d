/*
 * Takes game events from the SDK caller and sends each one to the SDK server through
 * ServerApi.reportEvent, to Firebase Analytics, or to both. One lazily built instance is shared.
 * init stores the FirebaseAnalytics object that the Firebase logging methods read back from
 * AnalyticsManager. Numeric map values are parsed with fallback defaults. enterGame also caches
 * the role in SessionCache, starts OnlineReporter and queries the inventory. roleChatData builds
 * its own signed, key-encoded GET request for chat records.
 */
package com.melretec.vjpsdk.agent.statistics;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.melretec.vjpsdk.FoyoJPSDK;
import com.melretec.vjpsdk.agent.analytics.AnalyticsManager;
import com.melretec.vjpsdk.agent.model.FyjpRoleInfo;
import com.melretec.vjpsdk.agent.model.UserInfo;
import com.melretec.vjpsdk.agent.net.ApiUrls;
import com.melretec.vjpsdk.agent.net.ChatResponseListener;
import com.melretec.vjpsdk.agent.net.ServerApi;
import com.melretec.vjpsdk.agent.ui.JPApplication;
import com.melretec.vjpsdk.agent.util.DeviceInfoUtil;
import com.melretec.vjpsdk.agent.util.KeyedBase64Util;
import com.melretec.vjpsdk.agent.util.OnlineReporter;
import com.melretec.vjpsdk.agent.util.SdkConfig;
import com.melretec.vjpsdk.agent.util.SdkLog;
import com.melretec.vjpsdk.agent.util.SessionCache;
import com.melretec.vjpsdk.agent.util.SignUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.d;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.TreeMap;

public class FoyoJPStatistic {
    private static final String TAG = "JPSDK";

    // Singleton, with holder pattern
    static final class Holder {
        private static FoyoJPStatistic instance = new FoyoJPStatistic();
    }
    private FoyoJPStatistic(){}

    public static FoyoJPStatistic getInstance(){
        return Holder.instance;
    }

    public void init() {
        // Each direct logEvent call below reads this FirebaseAnalytics instance back from the
        // shared AnalyticsManager.
        AnalyticsManager.InstanceHolder.getInstance().analytics = FirebaseAnalytics.getInstance(JPApplication.sContext);
    }

    /**
     * No-op, like onPause; calling it has no effect.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void createRole(HashMap<String, String> map) {
        if(map == null){
            Log.e(TAG, "createRole map is null");
            return;
        }
        // SDK server report
        ServerApi.getInstance().reportEvent(JPEventType.FY_EVT_CREATE_ROLE, map);

        // Firebase report
        AnalyticsManager analyticsManager = AnalyticsManager.InstanceHolder.getInstance();
        SdkLog.logInfo("FyFirebaseAnalytics registSuccess");
        Bundle bundle = new Bundle();
        // The Firebase event carries an empty bundle; the caller's map goes only to the server
        // report.
        analyticsManager.analytics.logEvent("RegistSuccess", bundle);
    }

    public void enterGame(HashMap<String, String> map) {
        if(map == null){
            Log.e(TAG, "enterGame map is null");
            return;
        }

        UserInfo userInfo = SessionCache.getUserInfo();
        if(userInfo != null){
            // Writes into the caller's own map, so user_id is included in the report and stays
            // visible to the caller. With no session, the map is left unchanged.
            map.put(JPEventType.KEY_EVT_USERID, userInfo.getUserId());
        }

        if(map == null) {
            Log.e(TAG, "enterGame : map is empty");
        }else {
            // SDK server report
            ServerApi.getInstance().reportEvent(JPEventType.FY_EVT_SELECT_SERVER, map);
            Log.d(TAG, "enterGame");
            FyjpRoleInfo roleInfo = new FyjpRoleInfo();
            // Only role id and server id are cached; a key missing from the map stores null.
            roleInfo.roleId = map.get(JPEventType.KEY_EVT_ROLEID);
            roleInfo.serverId = map.get(JPEventType.KEY_EVT_SERVERID);
            SessionCache.setRoleInfo(roleInfo);

            // Called on every enterGame, not only the first one, after SessionCache already holds
            // the new role.
            OnlineReporter.startReporting();
        }

        // Firebase report
        AnalyticsManager analyticsManager = AnalyticsManager.InstanceHolder.getInstance();
        SdkLog.logInfo("FyFirebaseAnalytics enterGame");
        Bundle bundle = new Bundle();
        analyticsManager.analytics.logEvent("Login", bundle);

        // Each entry into the game also asks the payment component to query the inventory, after
        // the Firebase event is logged.
        FoyoJPSDK.getInstance().getIpay().queryInventory();
    }

    public void roleLevelUp(HashMap<String, String> map) {
        if(map == null){
            Log.e(TAG, "roleLevelUp map is null");
            return;
        }

        // SDK server report
        ServerApi.getInstance().reportEvent(JPEventType.FY_EVT_ROLE_LEVEL_UP, map);

        // Firebase report
        String roleLevelText = map.get(JPEventType.KEY_EVT_ROLE_LEVEL);
        AnalyticsManager analyticsManager = AnalyticsManager.InstanceHolder.getInstance();
        SdkLog.logInfo("FyFirebaseAnalytics levelAchieved");
        // Falls back to 1 when the level is missing or not a whole number. "12" logs 12, while
        // null or "12a" makes parseLong throw inside the try, leaving 1.
        long roleLevel = 1;
        try {
            roleLevel = Long.parseLong(roleLevelText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putLong("level", roleLevel);
        SdkLog.logDebug("levelAchieved : roleLevel = "+roleLevel);
        analyticsManager.analytics.logEvent("af_level_achieved", bundle);
    }

    /**
     * Reports to Firebase only; nothing is sent to the SDK server.
     */
    public void purchaseSucc(HashMap<String, String> map) {
        if(map == null){
            Log.e(TAG, "purchaseSucc map is null");
            return;
        }

        // Firebase report
        String payAmount = map.get(JPEventType.KEY_EVT_PAY_AMOUNT);
        AnalyticsManager analyticsManager = AnalyticsManager.InstanceHolder.getInstance();
        SdkLog.logInfo("FyFirebaseAnalytics purchaseSucc");
        // Uses the same fallback pattern. "4.99" becomes 4.99, while a missing amount makes
        // parseDouble throw NullPointerException, which is caught and leaves 1.0.
        double price = 1;
        try {
            price = Double.parseDouble(payAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putDouble("price", price);
        analyticsManager.analytics.logEvent("af_purchase", bundle);
    }

    public void purchaseProps(HashMap<String, String> map) {
        if (map == null) {
            Log.e(TAG, "purchaseProps map is null");
            return;
        }
        // SDK server report
        ServerApi.getInstance().reportEvent(JPEventType.FY_EVT_PURCHASE_PROPS, map);
    }

    /**
     * No-op; the select-server report is sent by enterGame under FY_EVT_SELECT_SERVER.
     */
    public void selectServer(HashMap<String, String> map) {
    }

    public void addCoin(HashMap<String, String> map) {
        if (map == null) {
            Log.e(TAG, "addCoin map is null");
            return;
        }
        // SDK server report
        ServerApi.getInstance().reportEvent(JPEventType.FY_EVT_GET_COIN, map);
    }

    public void consumeCoin(HashMap<String, String> map) {
        if (map == null) {
            Log.e(TAG, "consumeCoin map is null");
            return;
        }
        // SDK server report
        ServerApi.getInstance().reportEvent(JPEventType.FY_EVT_CONSUME_COIN, map);
    }

    public void tutorial(HashMap<String, String> map) {
        if(map == null){
            Log.e(TAG, "tutorial map is null");
            return;
        }

        // Firebase report
        String character = map.get(JPEventType.KEY_EVT_ROLE_LEVEL);
        AnalyticsManager analyticsManager = AnalyticsManager.InstanceHolder.getInstance();
        SdkLog.logInfo("FyFirebaseAnalytics completedTutorial");
        Bundle bundle = new Bundle();
        bundle.putString("character", character);

        analyticsManager.analytics.logEvent("CompletedTutorial", bundle);
    }

    public void completeLoadRes() {
        // Firebase report
        AnalyticsManager analyticsManager = AnalyticsManager.InstanceHolder.getInstance();
        SdkLog.logInfo("FyFirebaseAnalytics activegame");
        Bundle bundle = new Bundle();
        // This is a Firebase-only event with an empty bundle, like activeApp, openCharge and
        // chargeFail.
        analyticsManager.analytics.logEvent("Activegame", bundle);
    }

    public void completeCheckpoint(HashMap<String, String> map) {
    }

    public void activeApp() {
        // Firebase report
        AnalyticsManager analyticsManager = AnalyticsManager.InstanceHolder.getInstance();
        SdkLog.logInfo("FyFirebaseAnalytics gameStart");
        Bundle bundle = new Bundle();
        analyticsManager.analytics.logEvent("GameStart", bundle);

    }

    public void openCharge() {
        // Firebase report
        AnalyticsManager analyticsManager = AnalyticsManager.InstanceHolder.getInstance();
        SdkLog.logInfo("FyFirebaseAnalytics openCharge");
        Bundle bundle = new Bundle();
        analyticsManager.analytics.logEvent("OpenCharge", bundle);
    }

    public void chargeFail() {
        // Firebase report
        AnalyticsManager analyticsManager = AnalyticsManager.InstanceHolder.getInstance();
        SdkLog.logInfo("FyFirebaseAnalytics chargeFail");
        Bundle bundle = new Bundle();
        analyticsManager.analytics.logEvent("Chargefailed", bundle);
    }

    public void customEvent(String customInfo) {
        // Firebase report
        AnalyticsManager analyticsManager = AnalyticsManager.InstanceHolder.getInstance();
        SdkLog.logInfo("FyFirebaseAnalytics customEvent");
        Bundle bundle = new Bundle();
        // The caller's string serves as both the Firebase event name and the server event type;
        // the server receives an empty map.
        analyticsManager.analytics.logEvent(customInfo, bundle);

        HashMap<String, String> map = new HashMap<>();
        ServerApi.getInstance().reportEvent(customInfo, map);

    }

    public void customEvent(String eventKey, HashMap<String, String> map) {
        // A null map is replaced by an empty one for the server report only; logCustomEvent still
        // receives the original map, which may be null.
        HashMap<String, String> reportMap = map == null ? new HashMap<String, String>() : map;
        ServerApi.getInstance().reportEvent(eventKey, reportMap);

        AnalyticsManager.InstanceHolder.getInstance().logCustomEvent(eventKey, map);
    }

    public void cancelPurchase(HashMap<String, String> map) {

    }

    public void roleChatData(HashMap<String, String> map){
        ServerApi serverApi = ServerApi.getInstance();
        if(map == null){
            Log.e(TAG, "chat param map is null");
            return;
        }
        String serverName = map.get(JPEventType.KEY_EVT_SERVERNAME);
        String serverId = map.get(JPEventType.KEY_EVT_SERVERID);
        String roleid = map.get(JPEventType.KEY_EVT_ROLEID);
        String rolename = map.get(JPEventType.KEY_EVT_ROLENAME);
        String level = map.get(JPEventType.KEY_EVT_ROLE_LEVEL);
        String channel = map.get(JPEventType.KEY_EVT_CHAT_CHANNEL);
        String chatType = map.get(JPEventType.KEY_EVT_CHAT_TYPE);
        String chatContent = map.get(JPEventType.KEY_EVT_CHAT_CONTENT);
        String chatTime = map.get(JPEventType.KEY_EVT_CHAT_SEND_TIME);
        String toRoleid = map.get(JPEventType.KEY_EVT_CHAT_TO_ROLEID);
        String toRolename = map.get(JPEventType.KEY_EVT_CHAT_TO_ROLENAME);
        String ip = map.get(JPEventType.KEY_EVT_IP);
        UserInfo userInfo = SessionCache.getUserInfo();
        // Stays empty when there is no logged-in session.
        String userId = "";
        if(userInfo != null){
            userId = userInfo.getUserId();
        }

        SdkLog.logError("chat data: roleid = "+roleid);
        String enStr = "";

        long curDate = System.currentTimeMillis()/1000;
        String tmStr = ""+curDate;
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("userid", userId);
        // Missing or empty values are sent as empty strings, so each key taken from the caller's
        // map is present in the signed map.
        treeMap.put("channel", TextUtils.isEmpty(channel) ? "" : channel);
        treeMap.put("gid", SdkConfig.gameId);
        treeMap.put("sid", TextUtils.isEmpty(serverId) ? "" : serverId);
        treeMap.put("sname", TextUtils.isEmpty(serverName) ? "" : serverName);
        treeMap.put("roleid", TextUtils.isEmpty(roleid) ? "" : roleid);
        treeMap.put("rolename", TextUtils.isEmpty(rolename) ? "" : rolename);
        treeMap.put("level", TextUtils.isEmpty(level) ? "" : level);
        treeMap.put("chat_type", TextUtils.isEmpty(chatType) ? "" : chatType);
        treeMap.put("chat_content", TextUtils.isEmpty(chatContent) ? "" : chatContent);
        treeMap.put("to_roleid", TextUtils.isEmpty(toRoleid) ? "" : toRoleid);
        treeMap.put("to_rolename", TextUtils.isEmpty(toRolename) ? "" : toRolename);
        treeMap.put("chat_time", TextUtils.isEmpty(chatTime) ? "" : chatTime);
        treeMap.put("ip", TextUtils.isEmpty(ip) ? "" : ip);
        treeMap.put("puid",DeviceInfoUtil.getDeviceId());
        treeMap.put("tm",tmStr);

        try{
            // The sorted map becomes a sign string, which is then encoded with the chat key. The
            // encoded result is handed to the request under the name transdata.
            String signStr = SignUtil.sign(treeMap);
            // 使用key加密
            enStr = KeyedBase64Util.encodeWithKey(signStr, "C:"+"CHAT_ENCRYPT_KEY_PLACEHOLDER"+":$");

        }catch (UnsupportedEncodingException e){
            // enStr then stays empty, and the request below is still sent.
            e.printStackTrace();
        }
        // Sent as a GET with request code 41; ChatResponseListener receives the reply.
        d<String> request = new com.yanzhenjie.nohttp.rest.k(ServerApi.identity(ApiUrls.TrackingUrls.getChatUrl()), RequestMethod.GET);
        request.c("transdata", enStr);
        serverApi.request(41, request, new ChatResponseListener(serverApi));

    }

    /**
     * No-op; no debug state is changed here.
     */
    public void setDebug(boolean isDebug) {

    }

}
