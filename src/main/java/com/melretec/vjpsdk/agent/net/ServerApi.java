/*
 * Central gateway for the SDK's network calls. One lazily created instance owns a request queue,
 * and every call goes through request, which checks connectivity, attaches an encoded Sdk-Param
 * header and passes the request and listener to the queue. login, uploadFcmToken and
 * verifyPurchase build a sorted TreeMap of parameters, sign it with SignUtil and report results to
 * the SDK-wide listeners from FoyoJPSDK. reportEvent instead encodes the whole map into one
 * transdata value. initFailCallback, notifyLoginFail, showNetError and getResponseBody are shared
 * with the listener classes in this package.
 */
package com.melretec.vjpsdk.agent.net;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.melretec.vjpsdk.FoyoJPSDK;
import com.melretec.vjpsdk.agent.listener.JPInitStatusListener;
import com.melretec.vjpsdk.agent.listener.JPLoginListener;
import com.melretec.vjpsdk.agent.listener.JPPayListener;
import com.melretec.vjpsdk.agent.model.LoginResult;
import com.melretec.vjpsdk.agent.model.UserInfo;
import com.melretec.vjpsdk.agent.statistics.JPEventType;
import com.melretec.vjpsdk.agent.ui.JPApplication;
import com.melretec.vjpsdk.agent.util.DeviceInfoUtil;
import com.melretec.vjpsdk.agent.util.FyjpToastUtil;
import com.melretec.vjpsdk.agent.util.KeyedBase64Util;
import com.melretec.vjpsdk.agent.util.LoadingDialogUtil;
import com.melretec.vjpsdk.agent.util.LocaleUtil;
import com.melretec.vjpsdk.agent.util.LoginNotifier;
import com.melretec.vjpsdk.agent.util.NetworkUtil;
import com.melretec.vjpsdk.agent.util.ResourceLib;
import com.melretec.vjpsdk.agent.util.SdkConfig;
import com.melretec.vjpsdk.agent.util.SdkLog;
import com.melretec.vjpsdk.agent.util.SessionCache;
import com.melretec.vjpsdk.agent.util.SignUtil;
import com.google.pay.OrderParam;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.c;
import com.yanzhenjie.nohttp.rest.d;
import com.yanzhenjie.nohttp.rest.g;
import com.yanzhenjie.nohttp.rest.h;
import com.yanzhenjie.nohttp.rest.k;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built ServerApi to
     * other threads.
     */
    private static volatile ServerApi instance;
    private g requestQueue;
    private int retryCount =0;

    /**
     * Builds the queue and calls its a() before storing it, so the queue is prepared before any
     * request can reach it.
     */
    private ServerApi() {
        g requestQueue = new g();
        requestQueue.a();
        this.requestQueue = requestQueue;
    }

    /**
     * The unlocked null test skips the lock once the instance exists. The second test under the
     * lock stops two threads that both saw null from each building one.
     */
    public static ServerApi getInstance() {
        if (instance == null) {
            synchronized (ServerApi.class) {
                if (instance == null) {
                    instance = new ServerApi();
                }
            }
        }
        return instance;
    }

    /**
     * Puts device id, a fixed sdk_ver, game id and advertising id into a TreeMap, so the keys come
     * out sorted. They are joined into one parameter string by SignUtil.toParamString and encoded
     * with a fixed key. If encoding throws UnsupportedEncodingException, the header value becomes
     * an empty string.
     */
    private static String getSdkParam() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("puid", DeviceInfoUtil.getDeviceId());
        map.put("sdk_ver", "1.0");
        map.put("gid", SdkConfig.gameId);
        map.put("ad_id", DeviceInfoUtil.getAdId());
        try {
            return KeyedBase64Util.encodeWithKey(SignUtil.toParamString(map), "H:2ROiSoO14XQdAn6:$");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Every request in this class and its listeners passes through here. With no network, it shows
     * the error toast and calls the listener's b(0, null) directly without queuing, so each b(int,
     * h) must accept a null response; getResponseBody turns that into "response is null".
     * Otherwise it adds the Sdk-Param header, stores what in request.o and passes everything to
     * requestQueue.a. The what values used in this class are 24, 37, 25 and 33.
     */
    public final <T> void request(int what, d<T> request, c responseListener) {
        if(!NetworkUtil.hasNetwork(JPApplication.sContext)){
            showNetError();
            responseListener.b(0,null);
            return;
        }
        request.a("Sdk-Param",getSdkParam());
        request.o = what;
        requestQueue.a(what,request,responseListener);
    }

    /**
     * Interface for user login api call.
     *
     * @param activity   context
     * @param auth       auth information
     */
    public final void login(final Activity activity, String auth) {

        // Seconds since the epoch as a decimal string, so 1700000000123 ms gives "1700000000". It
        // is part of the signed map and must be set before the signature is computed.
        final String tm = "" + System.currentTimeMillis() / 1000L; // unix time

        d<String> request = new k(ApiUrls.ApiEndpoints.getAuthLoginUrl(),RequestMethod.POST);
        String adId = DeviceInfoUtil.getAdId();
        // The TreeMap keeps keys sorted, giving a fixed order for signing. The same map is then
        // added to the request, so the signature and the sent values match.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("auth_id", "104");
        map.put("ad_id", adId);
        map.put("auth", auth);
        map.put("tm", tm);
        map.put("ver", "v2");

        // Signed before the map is added, so any change to the map after this line would leave
        // sign computed over different values than those sent.
        String sign = SignUtil.sign(map, "L:t4u61C80HxV8aOjkC:$");
        request.c("sign", sign);
        request.a(map);

        // Created here, but shown only in the listener's a(int) and dismissed in b(int).
        final Dialog loadingDialog = LoadingDialogUtil.createLoadingDialog(activity,activity.getString(ResourceLib.getStringId("fyjp_login")));
        request(24, request, new c() {
            @Override
            public void a(int what, h response) {
                int responseCode = response.b().f(); // response code
                if (responseCode == 200) {
                    SdkLog.logDebug("onSucceed = " + (getResponseBody(response)));
                    String ret = getResponseBody(response);
                    ApiResult result = new ApiResult(ret);
                    // On success, the session is stored here and read back below. A failed
                    // ApiResult goes to ResultHandler.notifyLoginFailure with its result code and
                    // returns before the success path.
                    if (result.isSuccess()) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserId(result.getString("userid"));
                        userInfo.setToken(result.getString("token"));
                        userInfo.setEmail(result.getString("email"));
                        userInfo.setEmailState(result.getString("email_status"));
                        userInfo.setNickName(result.getString("nickname"));
                        userInfo.setUserType(result.getString("utype"));
                        userInfo.setAutoLogin(result.getString("auto_login"));
                        userInfo.setIsNew(result.getString("is_new"));
                        userInfo.setUnionid(result.getInt("unionid"));
                        userInfo.setAreaCode(result.data.optString("phone_code"));
                        SessionCache.setUserInfo(userInfo);
                    } else {
                        ResultHandler.notifyLoginFailure(result.code);
                        return;
                    }
                } else {

                    // For example, code 500 becomes "onFailed : code = 500" for the login
                    // listener.
                    notifyLoginFail("onFailed : code = " + responseCode);

                    return;
                }

                // The session is read back from SessionCache rather than reusing the local object.
                // A null session goes through LoginNotifier instead of the login listener.
                UserInfo userInfo = SessionCache.getUserInfo();
                if (userInfo == null) {
                    LoginNotifier.notifyLoginResult("unknown error,userInfo == null");
                } else {
                    LoginResult loginResult = new LoginResult();
                    loginResult.uid = userInfo.getUserId();
                    loginResult.nickName = userInfo.getNickName();
                    loginResult.token = userInfo.getToken();
                    // extra is always empty for this login path.
                    loginResult.extra = "";

                    JPLoginListener listener = FoyoJPSDK.getInstance().getLoginListener();
                    if (listener != null) {
                        listener.loginSuccess(loginResult);
                    }
                }
            }

            @Override
            public void b(int what, h response) {
                Log.e("JPSDK", "onFailed = " + getResponseBody(response));

                // No separator is added, so the message is "onFailed" followed directly by the
                // body, for example "onFailedresponse is null" when there is no network.
                notifyLoginFail("onFailed"+getResponseBody(response));

                showNetError();
            }
            @Override
            public void a(int what) {
                LoadingDialogUtil.showDialog(loadingDialog);

            }
            @Override
            public void b(int what) {
                LoadingDialogUtil.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * Sends the push token with zone, language, game, device, advertising and package data, signed
     * with its own fixed key in the same way as login. InitResponseListener calls this after a
     * successful init when a token exists. No dialog is used, and results are only logged.
     */
    public final void uploadFcmToken(String token) {

        final String tm = "" + System.currentTimeMillis() / 1000L; // unix time

        d<String> request = new k(ApiUrls.ApiEndpoints.getFcmTokenUrl(),RequestMethod.POST);
        String adId = DeviceInfoUtil.getAdId();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("zoneid", SdkConfig.zoneId);
        map.put("language", LocaleUtil.getLanguageCode());
        map.put("gid", SdkConfig.gameId);
        map.put("puid", DeviceInfoUtil.getDeviceId());
        map.put("ad_id", adId);
        map.put("token", token);
        map.put("package_name", JPApplication.sContext.getPackageName());
        map.put("tm", tm);
        map.put("ver", "v2");

        String sign = SignUtil.sign(map, "I:wQSa8txJCtVBE4h6M:$");
        request.c("sign", sign);
        request.a(map);


        request(37, request, new c() {
            @Override
            public void a(int what, h response) {
                int responseCode = response.b().f(); // response code
                if (responseCode == 200) {
                    // ResultHandler.logResult receives the body, and no caller is notified on
                    // either path.
                    ResultHandler.logResult(getResponseBody(response));
                } else {
                    Log.e("JPSDK", "request token onFailed = " + responseCode);
                }
            }

            @Override
            public void b(int what, h response) {
                Log.i("JPSDK", "request token onFailed = " + getResponseBody(response));
                // The toast is the only visible effect of a failed upload.
                showNetError();
            }

            @Override
            public void a(int what) {

            }

            @Override
            public void b(int what) {

            }
        });
    }

    /**
     * Interface for statistic api call.
     *
     * @param evt tracking event
     * @param map map parameters
     */
    public final void reportEvent(final String evt, final Map<String, String> map) {
        Log.i("JPSDK", "evt = " + evt);
        // A null map stops the event before anything is sent. An empty map still sends one, with
        // all optional fields empty.
        if (map == null) {
            Log.e("JPSDK", "statistic param map is null");
            return;
        }

        String strUid = "";
        String strUAuth = "";

        // With no logged-in user, userid and token are sent as empty strings.
        UserInfo user = SessionCache.getUserInfo();
        if(user != null)
        {
            strUid = user.getUserId();
            strUAuth = user.getToken();
        }

        String strCpSrvId;

        // Each optional key falls back to an empty string when absent, so a map without role_id
        // sends roleid as "".
        if(map.containsKey("server_id"))
            strCpSrvId = map.get("server_id");
        else
            strCpSrvId = "";

        String strCpRoleId;

        if(map.containsKey("role_id"))
            strCpRoleId = map.get("role_id");
        else
            strCpRoleId = "";

        String strAppsFlyerDeviceId;
        if(map.containsKey("Appsflyer_DeviceId")){
            strAppsFlyerDeviceId = map.get("Appsflyer_DeviceId");
        } else {
            strAppsFlyerDeviceId = "";
        }

        String strAppsFlyer_channel;
        if(map.containsKey("Appsflyer_channel"))
            strAppsFlyer_channel = map.get("Appsflyer_channel");
        else
            strAppsFlyer_channel = "";


        String tm = "" + System.currentTimeMillis() / 1000L; // unix time
        TreeMap<String, String> reqMap = new TreeMap<>();


        reqMap.put("userid", strUid);
        reqMap.put("token", strUAuth);
        reqMap.put("evt", evt);
        reqMap.put("puid", DeviceInfoUtil.getDeviceId());
        reqMap.put("ad_id", DeviceInfoUtil.getAdId());
        reqMap.put("gid", SdkConfig.gameId);
        reqMap.put("sid", strCpSrvId);
        reqMap.put("roleid", strCpRoleId);
        reqMap.put("af_puid", strAppsFlyerDeviceId);
        reqMap.put("af_channel", strAppsFlyer_channel);
        reqMap.put("ver", "1.0");
        reqMap.put("_sv", DeviceInfoUtil.getOsVersion());
        reqMap.put("_pm", DeviceInfoUtil.getDeviceModel());
        reqMap.put("_sr", DeviceInfoUtil.getScreenResolution());
        reqMap.put("_nt", DeviceInfoUtil.getNetworkType());
        reqMap.put("_isp", DeviceInfoUtil.getSimOperatorName());
        reqMap.put("tm", tm);

        // Event-specific fields use map.get without a default, so a missing key puts null into
        // reqMap, which TreeMap accepts, and SignUtil.toParamString then decides how it is
        // written. The checks are separate ifs on evt, so each event type adds only its own
        // fields.
        if(evt.equals(JPEventType.FY_EVT_SELECT_SERVER) )
        {
            reqMap.put("sname", map.get("server_name"));
            reqMap.put("rolename", map.get("role_name"));
            reqMap.put("role_create_time", map.get("role_create_time"));
            reqMap.put("level", map.get("role_level"));
            reqMap.put("vip", map.get("role_vip_level"));
            reqMap.put("coin", map.get("role_coin"));
        }

        if(evt.equals(JPEventType.FY_EVT_ONLINE) )
        {
            reqMap.put("online", map.get("online"));
        }

        if(evt.equals(JPEventType.FY_EVT_CREATE_ROLE) )
        {
            reqMap.put("sname", map.get("server_name"));
            reqMap.put("rolename", map.get("role_name"));
            reqMap.put("role_create_time", map.get("role_create_time"));
            reqMap.put("level", map.get("role_level"));
            reqMap.put("vip", map.get("role_vip_level"));
        }

        if(evt.equals(JPEventType.FY_EVT_ROLE_LEVEL_UP) )
        {
            reqMap.put("sname", map.get("server_name"));
            reqMap.put("rolename", map.get("role_name"));
            reqMap.put("level_before", map.get("role_level_before"));
            reqMap.put("level", map.get("role_level"));
            reqMap.put("vip", map.get("role_vip_level"));
        }

        if(evt.equals(JPEventType.FY_EVT_PURCHASE_PROPS) )
        {
            reqMap.put("item_id", map.get("goods_item_id"));
            reqMap.put("item_name", map.get("goods_item_name"));
            reqMap.put("item_num", map.get("goods_item_num"));
            reqMap.put("item_price", map.get("goods_item_price"));
            reqMap.put("coin", map.get("coin_consume_desc"));
        }

        if(evt.equals(JPEventType.FY_EVT_GET_COIN) )
        {
            reqMap.put("item_id", map.get("goods_item_id"));
            reqMap.put("type", map.get("coin_add_type"));
            reqMap.put("name", map.get("coin_name"));
            reqMap.put("num", map.get("role_add_coin_num"));
            reqMap.put("coin", map.get("role_coin"));
        }

        if(evt.equals(JPEventType.FY_EVT_CONSUME_COIN) )
        {
            reqMap.put("item_id", map.get("goods_item_id"));
            reqMap.put("name", map.get("coin_name"));
            reqMap.put("num", map.get("role_consume_coin_num"));
            reqMap.put("coin", map.get("role_coin"));
            reqMap.put("ext", map.get("coin_consume_type"));
        }

        // Stays empty if encoding throws, in which case transdata is sent as an empty string.
        String encrypted ="";

        try {
            // The whole sorted map is encoded with a fixed key into one value instead of being
            // signed as login is.
            encrypted = KeyedBase64Util.encodeWithKey(SignUtil.toParamString(reqMap), "C:TX5xMeiWjuGIf2Th20C2:$");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A GET carrying only transdata. Results are just logged and b(int, h) is empty, so event
        // failures show no toast and reach no caller.
        d<String> request = new k(ApiUrls.TrackingUrls.getClientUrl(), RequestMethod.GET);
        request.c("transdata", encrypted);

        request(25, request, new c() {
            @Override
            public void a(int what, h response) {
                int responseCode = response.b().f(); // response code
                if (responseCode == 200) {
                    SdkLog.logDebug("requestStatistic onSucceed result: " + response.c()); // response string
                } else {
                    Log.e("JPSDK", "reset requestStatistic fail!");
                }
            }

            @Override
            public void b(int what, h response) {
            }
            @Override
            public void a(int what) {

            }
            @Override
            public void b(int what) {

            }
        });
    }

    /**
     * Posts the toast through FoyoJPSDK.runOnMainThread with a delay of 0 instead of showing it
     * directly. Listener failure paths across this package call it.
     */
    final void showNetError() {
        FoyoJPSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FyjpToastUtil.showCustomToast(JPApplication.sContext.getString(ResourceLib.getStringId("fyjp_net_error")));
            }
        },0);
    }


    /**
     * Returns the developerPayload field of the purchase JSON, which verifyPurchase sends as oid.
     * A missing field gives "" through optString, and purchaseData that does not parse as JSON
     * also returns "".
     */
    private static String parseDeveloperPayload(String purchaseData){
        JSONObject o = null;
        try {
            o = new JSONObject(purchaseData);
            String oid = "";
            oid = o.optString("developerPayload");
            return  oid;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * parse the value from OrderParam object into json string
     *
     * @param purchase OrderParam value is obtained from google play
     * @return json string
     */
    private static String orderToJson(OrderParam purchase)  {
        // Copies five purchase fields into one JSON object. If put throws, the fields added so far
        // are still returned.
        JSONObject o = new JSONObject();
        try {
            o.put("purchaseData",purchase.purchaseData);
            o.put("dataSignature",purchase.dataSignature);
            o.put("responseCode",purchase.responseCode);
            o.put("resultCode",purchase.resultCode);
            o.put("currBuyType",purchase.currBuyType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    /**
     * Interface for notify server about the purchase status(complete payment).
     */
    public final void verifyPurchase(final Activity activity, OrderParam order, final PurchaseCallback cb) {

        // oid comes from the payload inside purchaseData, and the whole purchase is sent again as
        // receipt_data. Both are signed together with tm, ver and ad_id.
        String oid = parseDeveloperPayload(order.purchaseData);
        String receiptData = orderToJson(order);
        final String tm = "" + System.currentTimeMillis() / 1000L; // unix time
        String notifyUrl;
        notifyUrl = ApiUrls.ApiEndpoints.getNotifyUrl();

        d<String> request = new k(notifyUrl,RequestMethod.POST);

        TreeMap<String, String> map = new TreeMap<>();
        map.put("receipt_data", receiptData);
        map.put("oid", oid);
        map.put("tm", tm);
        map.put("ver", "v2");
        map.put("ad_id", DeviceInfoUtil.getAdId());

        String sign = SignUtil.sign(map, "N:a8arMWEhEMWNaPV:$");
        request.c("sign", sign);
        request.a(map);

        // Shown in a(int) and dismissed in b(int) of the listener below, as in login.
        final Dialog loadingDialog = LoadingDialogUtil.createLoadingDialog(activity,activity.getString(ResourceLib.getStringId("fyjp_order_sureing")));
        request(33, request, new c() {
            @Override
            public void a(int what, h response) {
                int responseCode = response.b().f(); // response code
                if (responseCode == 200) {
                    SdkLog.logDebug("request onSucceed result: " + response.c());
                    String ret = response.c().toString();
                    ApiResult result = new ApiResult(ret);
                    // Only success reaches cb. Every failure, including a failed ApiResult, goes
                    // to the pay listener's onGpStatus, for example "inner err responseCode : 500"
                    // for a non-200 code.
                    if (result.isSuccess()) {
                        if(cb!=null){
                            cb.onSuccess();
                        }
                    } else {
                        Log.i("JPSDK", ret);
                        String msg = result.message;

                        JPPayListener listener = FoyoJPSDK.getInstance().getPayListener();
                        if(listener != null){
                            listener.onGpStatus(msg);
                        }
                    }
                } else {
                    JPPayListener listener = FoyoJPSDK.getInstance().getPayListener();
                    if(listener != null){
                        listener.onGpStatus("inner err responseCode : " + responseCode);
                    }
                }
            }
            @Override
            public void b(int what, h response) {
                JPPayListener listener = FoyoJPSDK.getInstance().getPayListener();
                if(listener != null){
                    // The message is "inner err:" plus the body, or "inner err:response is null"
                    // on the no-network path.
                    listener.onGpStatus("inner err:" + getResponseBody(response));
                }

                Log.i("JPSDK", "onFailed = " + getResponseBody(response));
                showNetError();
            }
            @Override
            public void a(int what) {
                LoadingDialogUtil.showDialog(loadingDialog);
            }

            @Override
            public void b(int what) {
                LoadingDialogUtil.dismissDialog(loadingDialog);
            }
        });

    }

    /**
     * Used through the static initFailCallback field below, which InitResponseListener calls for
     * every init failure.
     */
    public interface InitFailCallback {
        void onFail(String reason);
    }
    /**
     * Has no failure method, because verifyPurchase reports failures through
     * JPPayListener.onGpStatus instead.
     */
    public interface PurchaseCallback{
        void onSuccess();
    }
    /**
     * Invoked by CreateOrderResponseListener. onSuccess receives the oid and goods_id strings from
     * the server result.
     */
    public interface OrderCreateCallback {
        void onFail(String msg);

        void onSuccess(String oid, String goodsId);
    }

    /**
     * Default handler shared with InitResponseListener. It forwards every message to the init
     * listener as initFail with code 0, and logs it whether or not a listener is set.
     */
    static InitFailCallback initFailCallback = new InitFailCallback() {
        @Override
        public void onFail(String err) {
            JPInitStatusListener listener = FoyoJPSDK.getInstance().getInitStatusListener();
            if(listener != null){
                listener.initFail(0,err);
            }

            Log.i("JPSDK","initFailed !" + err);
        }
    };

    /**
     * When no login listener is registered, the message goes nowhere.
     */
    static void notifyLoginFail(String err) {

        JPLoginListener listener = FoyoJPSDK.getInstance().getLoginListener();
        if(listener != null){
            listener.loginFail(err);
        }

    }


    /**
     * Never returns null. A null response gives "response is null", which happens on the
     * no-network path in request; a null body gives "o is null " with its trailing space; anything
     * else gives the body's toString.
     */
    static String getResponseBody(h response) {
        if (response != null) {
            Object o = response.c();
            if (o != null) {
                return o.toString();
            } else {
                return "o is null ";
            }
        } else {
            return "response is null";
        }
    }

    /**
     * Returns its argument unchanged, including null.
     */
    public static String identity(String s){
        return s;
    }
}
