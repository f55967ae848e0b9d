/*
 * Acts as the single entry point a game calls for its SDK work: setup, LINE or device-based login,
 * logout, account migration, unbinding, feedback, email binding, payments and activity lifecycle
 * hooks. `init` reads manifest metadata into the static `SdkConfig` fields, reports startup to the
 * server and starts a Firebase Remote Config fetch. Most server calls follow one pattern: build a
 * `TreeMap` of string parameters, sign it with an endpoint-specific key label, and hand it to
 * `ServerApi` with a response listener that delivers the outcome. Login state lives only in
 * `SessionCache`, which `isLogin`, `logout`, `onResume` and the account requests read.
 * `SdkConfig.activityResultRoute`, written by the login calls, decides how `onActivityResult`
 * routes later results, and `pay` and `quickLogin` use the activity that `init` stores.
 */
package com.melretec.vjpsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.melretec.vjpsdk.agent.analytics.RemoteConfigFetchListener;
import com.melretec.vjpsdk.agent.line.LineLogin;
import com.melretec.vjpsdk.agent.line.LoginTask;
import com.melretec.vjpsdk.agent.line.LogoutTask;
import com.melretec.vjpsdk.agent.net.ApiUrls;
import com.melretec.vjpsdk.agent.net.ConfirmMigrationListener;
import com.melretec.vjpsdk.agent.net.ConfirmMigrationResponseListener;
import com.melretec.vjpsdk.agent.net.EmailBindResponseListener;
import com.melretec.vjpsdk.agent.net.FeedbackResponseListener;
import com.melretec.vjpsdk.agent.net.InitResponseListener;
import com.melretec.vjpsdk.agent.net.MigrationCodeResponseListener;
import com.melretec.vjpsdk.agent.net.QueryMigrationResponseListener;
import com.melretec.vjpsdk.agent.net.QuickLoginResponseListener;
import com.melretec.vjpsdk.agent.net.ServerApi;
import com.melretec.vjpsdk.agent.net.UnbindAccountResponseListener;
import com.melretec.vjpsdk.agent.pay.GooglePayManager;
import com.melretec.vjpsdk.agent.pay.PayChannel;
import com.melretec.vjpsdk.agent.listener.JPConfirmMigrationCallback;
import com.melretec.vjpsdk.agent.listener.JPInitStatusListener;
import com.melretec.vjpsdk.agent.listener.JPLoginListener;
import com.melretec.vjpsdk.agent.listener.JPLogoutListener;
import com.melretec.vjpsdk.agent.listener.JPMigrationCallback;
import com.melretec.vjpsdk.agent.listener.JPParamCallback;
import com.melretec.vjpsdk.agent.listener.JPPayListener;
import com.melretec.vjpsdk.agent.listener.JPResultCallback;
import com.melretec.vjpsdk.agent.model.FyjpRoleInfo;
import com.melretec.vjpsdk.agent.model.JPOrderParam;
import com.melretec.vjpsdk.agent.model.UserInfo;
import com.melretec.vjpsdk.agent.permission.PermissionUtil;
import com.melretec.vjpsdk.agent.statistics.FoyoJPStatistic;
import com.melretec.vjpsdk.agent.util.DeviceInfoUtil;
import com.melretec.vjpsdk.agent.util.FyjpToastUtil;
import com.melretec.vjpsdk.agent.util.LoadingDialogUtil;
import com.melretec.vjpsdk.agent.util.ResourceLib;
import com.melretec.vjpsdk.agent.util.SdkConfig;
import com.melretec.vjpsdk.agent.util.AppInfo;
import com.melretec.vjpsdk.agent.util.LocaleUtil;
import com.melretec.vjpsdk.agent.util.LoginNotifier;
import com.melretec.vjpsdk.agent.util.SdkLog;
import com.melretec.vjpsdk.agent.util.SessionCache;
import com.melretec.vjpsdk.agent.util.SignUtil;
import com.melretec.vjpsdk.agent.util.OnlineReporter;
import com.melretec.vjpsdk.agent.util.PrefsUtil;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.d;
import com.yanzhenjie.nohttp.rest.k;

import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds the host activity, the payment channel, the host listeners and a main-thread handler for
 * the whole process; the private constructor leaves `getInstance` as the only way to reach it.
 */
@SuppressWarnings("unused")
public class FoyoJPSDK {

    /**
     * Lazy holder idiom: the JVM initializes this nested class, and so creates the one instance,
     * on the first `getInstance` call, and class initialization runs only once even when threads
     * race.
     */
    static final class InstanceHolder {
        private static FoyoJPSDK instance = new FoyoJPSDK();
    }

    public static FoyoJPSDK getInstance() {
        return InstanceHolder.instance;
    }

    //-- Fields --------------------------------------------------------------

    private Activity activity;

    /**
     * Payment backend that `pay`, `subPay`, `onActivityResult` and `onDestory` delegate to. `init`
     * assigns it only while it is null, so repeated `init` calls keep the same object, and it
     * stays null until `init` has run.
     */
    private PayChannel ipay;

    /**
     * Host-supplied callback that `initStatusCallback` uses to report startup failures; it is null
     * until `setInitStatusListener` is called.
     */
    private JPInitStatusListener initStatusListener;

    /**
     * Host-supplied login callback, read back through `getLoginListener`, for example by the
     * unsupported-request branch of `onActivityResult`.
     */
    private JPLoginListener loginListener;

    /**
     * Host-supplied logout callback that `logout` notifies on both of its paths.
     */
    private JPLogoutListener logoutListener;

    /**
     * Host-supplied payment callback exposed through `getPayListener`; this class only stores it.
     */
    private JPPayListener payListener;

    /**
     * Bound to the main looper when the singleton is built, so anything posted through
     * `runOnMainThread` runs on the UI thread, whichever thread posts it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    //-- Methods -------------------------------------------------------------

    public void init(Activity activity) {

        Log.i("JPSDK", "init");
        // Kept for later calls: `quickLogin` builds its loading dialog from it, `pay` and `subPay`
        // post to its UI thread, and the LINE success path passes it to `ServerApi.login` through
        // `getActivity`.
        this.activity = activity;

        // read game config
        int gameId = AppInfo.getMetaDataInt(this.activity, SdkConfig.gameIdKey);
        // Zone id and LINE channel id come from the same manifest metadata as the game id and are
        // stored as strings below.
        int zoneId = AppInfo.getMetaDataInt(this.activity, SdkConfig.zoneIdKey);
        int lineChannelId = AppInfo.getMetaDataInt(this.activity, SdkConfig.lineChannelIdKey);
        SdkConfig.launcherActivityName = AppInfo.getMetaDataString(this.activity, SdkConfig.launcherActivityKey);
        PrefsUtil.putString("cp_main_activity_name", SdkConfig.launcherActivityName);
        // The ints become strings, so the check below compares against "0"; for example a metadata
        // value of 1234 becomes "1234" and passes the check.
        SdkConfig.gameId = String.valueOf(gameId);
        SdkConfig.zoneId = String.valueOf(zoneId);
        SdkConfig.lineChannelId = String.valueOf(lineChannelId);

        // A missing game or zone id reports error code 3 but does not return, so the init request
        // below is still sent with "0" in those fields.
        if ("0".equals(SdkConfig.gameId) || "0".equals(SdkConfig.zoneId)) {
            // config error
            Log.i("JPSDK", "please config  nordvale game id or zone id!");
            initStatusCallback(3, "nordvale game id or zone id is empty!please check config");
        }

        // The Google Play payment manager becomes the channel only when none is set yet.
        if(ipay == null){
            ipay = GooglePayManager.InstanceHolder.getInstance();
        }
        // Creates the LINE login singleton early; the returned instance is not used here.
        LineLogin.Companion.getInstance();

        // Initialize statistics
        FoyoJPStatistic.getInstance ().init();

        // report game init to server
        ServerApi serverApi = ServerApi.getInstance();
        // Timestamp in whole seconds as a string; for example 12345678 ms becomes "12345".
        String tm = (System.currentTimeMillis() / 1000) + "";
        d<String> request = new k(ServerApi.identity(ApiUrls.ApiEndpoints.getInitUrl()),
                RequestMethod.POST);
        // The `TreeMap` keeps keys in sorted order, so the signature is computed over a fixed
        // sequence: `ad_id`, `gid`, `gid_ver`, `language`, `sdk_ver`, `tm`, `ver`, `zoneid`.
        TreeMap<String, String> contentData = new TreeMap<>();
        contentData.put("tm", tm);
        contentData.put("zoneid", SdkConfig.zoneId);
        contentData.put("language", LocaleUtil.getLanguageCode());
        contentData.put("ver", "v2");
        contentData.put("sdk_ver", "1.0");
        contentData.put("gid_ver", AppInfo.getGameVersion());
        contentData.put("ad_id", DeviceInfoUtil.getAdId());
        contentData.put("gid", SdkConfig.gameId);
        // The signature covers every parameter above. Any field added to `contentData` after this
        // line would be missing from the signature, so new fields must be put before signing.
        String sign = SignUtil.sign(contentData, "PLATFORM_SIGN_KEY");
        request.c("sign", sign);
        request.a(contentData);
        // `InitResponseListener` receives the server's reply together with the `ServerApi`
        // instance and the host activity.
        serverApi.request(35, request, new InitResponseListener(serverApi,activity));

        // Remote values are fetched from the server at most once per hour (3600 seconds); within
        // that window, `fetchAndActivate` activates the cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings);
        // The completion listener is tied to the activity, so the Tasks API drops it when that
        // activity stops; the `is_churn` and `is_spend` reads below see values only after
        // activation.
        FirebaseRemoteConfig.getInstance()
                .fetchAndActivate()
                .addOnCompleteListener(activity, new RemoteConfigFetchListener());
    }

    /**
     * Sets the routing state first and then runs `LoginTask` on the `AsyncTask` thread pool, off
     * the calling thread; the LINE result is handled in `onActivityResult` under request code
     * 3000.
     */
    public void lineLogin() {
        // activityResultRoute 50 is what routes the next onActivityResult into the LINE branch. quickLogin
        // sets 49, which matches neither branch.
        SdkConfig.loginType = 50;
        SdkConfig.activityResultRoute = 50;
        LineLogin instance = LineLogin.Companion.getInstance();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new LoginTask(instance));
    }

    /**
     * Device-based login: identifies the player by device id (`puid`) and advertising id, with no
     * user id or token. It sets loginType and route to 49.
     */
    public void quickLogin() {
        SdkConfig.loginType = 49;
        SdkConfig.activityResultRoute = 49;
        ServerApi serverApi = ServerApi.getInstance();
        String tm = "" + System.currentTimeMillis() / 1000;
        d<String> request = new k(ServerApi.identity(ApiUrls.ApiEndpoints.getQuickLoginUrl()),
                RequestMethod.POST);
        TreeMap<String, String> contentData = new TreeMap<>();
        contentData.put("puid", DeviceInfoUtil.getDeviceId());
        contentData.put("ad_id", DeviceInfoUtil.getAdId());
        contentData.put("tm", tm);
        contentData.put("ver", "v2");
        // Login requests are signed with their own key label, separate from the init, migration,
        // unbind, feedback and email labels.
        String sign = SignUtil.sign(contentData, "LOGIN_SIGN_KEY");
        request.c("sign", sign);

        request.a(contentData);
        //show LoadingDialog
        Dialog loadingDialog = LoadingDialogUtil.createLoadingDialog(activity, activity.getString(ResourceLib.getStringId("fyjp_login")));
        serverApi.request(16, request, new QuickLoginResponseListener(serverApi, loadingDialog));
    }

    /**
     * Without a session, reports `LogoutFailed` and returns without touching LINE. Otherwise it
     * starts the LINE logout in the background only when a LINE API client exists, clears the
     * session at once and reports success without waiting for that task.
     */
    public void logout() {
        Log.i("JPSDK", "logout");

        if (!isLogin()) {
            // haven't login
            getLogoutListener().LogoutFailed("no login");
            return;
        }

        LineLogin instance = LineLogin.Companion.getInstance();
        if (null != LineLogin.lineApiClient) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new LogoutTask(instance));
        }
        SessionCache.setUserInfo(null);

        // Call LogoutSuccess to notify  the user has already logout
        getLogoutListener().LogoutSuccess();
    }

    /**
     * Requests a migration code for the current account. With no session, `userid` and `token` are
     * sent as empty strings rather than failing locally, unlike `unbindAccount`.
     */
    public void getMigrationCode(JPMigrationCallback callback) {
        Log.i("JPSDK", "getMigration");

        ServerApi serverApi = ServerApi.getInstance();
        String tm = "" + System.currentTimeMillis() / 1000;
        d<String> request = new k(ServerApi.identity(ApiUrls.ApiEndpoints.getMigrationCodeUrl()),
                RequestMethod.POST);
        String userid = "";
        String token = "";
        UserInfo userInfo = SessionCache.getUserInfo();
        if (null != userInfo) {
            userid = userInfo.getUserId();
            token = userInfo.getToken();
        }
        TreeMap<String, String> contentData = new TreeMap<>();
        contentData.put("userid", userid);
        contentData.put("token", token);
        contentData.put("puid", DeviceInfoUtil.getDeviceId());
        contentData.put("ad_id", DeviceInfoUtil.getAdId());
        contentData.put("tm", tm);
        contentData.put("ver", "v2");
        String sign = SignUtil.sign(contentData, "MIGRATION_SIGN_KEY");
        request.c("sign", sign);
        request.a(contentData);
        serverApi.request(21, request, new MigrationCodeResponseListener(serverApi, callback));
    }

    /**
     * Checks a migration code without any session fields: the code, device id and advertising id
     * identify the request, and the result goes to `QueryMigrationResponseListener`.
     */
    public void queryMigrationCode(String migrationCode, JPResultCallback callback) {
        Log.i("JPSDK", "queryMigration");

        ServerApi serverApi = ServerApi.getInstance();
        String tm = "" + System.currentTimeMillis() / 1000;
        d<String> request = new k(ServerApi.identity(ApiUrls.ApiEndpoints.getMigrationCheckUrl()),
                RequestMethod.POST);
        TreeMap<String, String> contentData = new TreeMap<>();
        contentData.put("migration_code", migrationCode);
        contentData.put("puid", DeviceInfoUtil.getDeviceId());
        contentData.put("ad_id", DeviceInfoUtil.getAdId());
        contentData.put("tm", tm);
        contentData.put("ver", "v2");
        String sign = SignUtil.sign(contentData, "MIGRATION_SIGN_KEY");
        request.c("sign", sign);
        request.a(contentData);
        serverApi.request(22, request, new QueryMigrationResponseListener(serverApi, callback));
    }

    /**
     * Posts to the migration-confirm endpoint with the `JPResultCallback` type of callback.
     */
    public void confirmMigrationCode(String migrationCode, JPResultCallback callback) {
        Log.i("JPSDK", "confirmMigration");

        ServerApi serverApi = ServerApi.getInstance();
        String tm = "" + System.currentTimeMillis() / 1000;
        d<String> request = new k(ServerApi.identity(ApiUrls.ApiEndpoints.getMigrationConfirmUrl()),
                RequestMethod.POST);
        TreeMap<String, String> contentData = new TreeMap<>();
        contentData.put("migration_code", migrationCode);
        contentData.put("puid", DeviceInfoUtil.getDeviceId());
        contentData.put("ad_id", DeviceInfoUtil.getAdId());
        contentData.put("tm", tm);
        contentData.put("ver", "v2");
        String sign = SignUtil.sign(contentData, "MIGRATION_SIGN_KEY");
        request.c("sign", sign);
        request.a(contentData);
        serverApi.request(23, request, new ConfirmMigrationResponseListener(serverApi, callback));
    }

    /**
     * Same request as the other overload; only the callback type differs, and its reply goes to
     * `ConfirmMigrationListener` instead of `ConfirmMigrationResponseListener`.
     */
    public void confirmMigrationCode(String migrationCode, JPConfirmMigrationCallback callback) {
        Log.i("JPSDK", "confirmMigration");

        ServerApi serverApi = ServerApi.getInstance();
        String tm = "" + System.currentTimeMillis() / 1000;
        d<String> request = new k(ServerApi.identity(ApiUrls.ApiEndpoints.getMigrationConfirmUrl()),
                RequestMethod.POST);
        TreeMap<String, String> contentData = new TreeMap<>();
        contentData.put("migration_code", migrationCode);
        contentData.put("puid", DeviceInfoUtil.getDeviceId());
        contentData.put("ad_id", DeviceInfoUtil.getAdId());
        contentData.put("tm", tm);
        contentData.put("ver", "v2");
        String sign = SignUtil.sign(contentData, "MIGRATION_SIGN_KEY");
        request.c("sign", sign);
        request.a(contentData);
        serverApi.request(23, request, new ConfirmMigrationListener(serverApi, callback));
    }

    /**
     * A null order is logged and dropped without calling any listener. Pay type 1 marks a one-off
     * purchase, while `subPay` sets 2 on the same channel.
     */
    public void pay(JPOrderParam orderParam) {
        if (orderParam == null) {
            Log.e("JPSDK", "pay param can not null!");
            return;
        }
        orderParam.setPayType(1);
        Log.i("JPSDK", "pay");
        // The purchase starts on the activity's UI thread. When `init` has not stored an activity,
        // no purchase starts, yet `openCharge` below is still recorded.
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ipay.startPurchase(orderParam);
                }
            });
        }
        FoyoJPStatistic.getInstance ().openCharge ();
    }

    /**
     * Identical to `pay` except that it sets pay type 2 before handing the order to the payment
     * channel.
     */
    public void subPay(JPOrderParam orderParam) {
        if (orderParam == null) {
            Log.e("JPSDK", "pay param can not null!");
            return;
        }
        orderParam.setPayType(2);
        Log.i("JPSDK", "subPay");
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ipay.startPurchase(orderParam);
                }
            });
        }
        FoyoJPStatistic.getInstance ().openCharge ();
    }

    /**
     * Login state is only whether `SessionCache` holds a user; `logout` clears it by setting null.
     */
    public boolean isLogin() {
        return SessionCache.getUserInfo() != null;
    }

    /**
     * Under route 50 only request code 3000 is processed: on success the LINE user id and access
     * token are turned into a login query sent to the server with the SDK activity. Cancel
     * notifies "cancel", and any other response code passes along LINE's error message.
     * `resultCode` is used only by the payment branch.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("JPSDK", "onActivityResult : requestCode = " + requestCode);
        // Routing depends on the last value written to activityResultRoute: 50 handles the LINE result, 51
        // hands off to ipay. The LINE branch always returns false, even when it handled the
        // result.
        if(SdkConfig.activityResultRoute == 50){
            LineLogin.Companion.getInstance();

            switch (requestCode) {
                case 3000:
                    // LINE Login
                    LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
                    SdkLog.logDebug("LINE Login result : " + result);

                    // Switches on LINE's response-code enum; the default branch catches every
                    // outcome other than `SUCCESS` and `CANCEL`.
                    switch (result.getResponseCode()) {

                        case SUCCESS:

                            // Login successful
                            String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                            String mid = result.getLineProfile().getUserId();
                            SdkLog.logDebug("LINE Login success : accessToken received");
                            SdkLog.logDebug("LINE Login success : userId = " + mid);

                            // send user info to server
                            String query = LineLogin.buildLoginQuery(mid, accessToken);
                            ServerApi.getInstance().login(FoyoJPSDK.getInstance().getActivity(), query);
                            break;
                        case CANCEL:
                            // Login canceled by user
                            Log.e("JPSDK", "LINE Login Canceled by user.");
                            LoginNotifier.notifyLoginResult("cancel");
                            break;
                        default:
                            // Login canceled due to other error
                            Log.e("JPSDK", "Login FAILED!");
                            LoginNotifier.notifyLoginResult(result.getErrorData().getMessage());
                            break;
                    }
                    break;
                default:
                    Log.e("JPSDK", "Unsupported Request");
                    // Any other request code arriving while route 50 is active is reported to the
                    // host as a login failure.
                    FoyoJPSDK.getInstance().getLoginListener().loginFail("Unsupported Request");
            }
        } else if(ipay != null && SdkConfig.activityResultRoute == 51){
            return ipay.handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded unchanged to the `PermissionUtil` singleton.
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only logs each extra of the launching intent through `SdkLog`'s error level; no SDK state
     * changes.
     */
    public void onCreate(Activity activity) {
        Log.i("JPSDK", "onCreate");
        Intent intent = activity.getIntent();
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                SdkLog.logError("Key: " + key + " Value: " + value);
            }
        }
    }

    /**
     * Logs every extra of the newly delivered intent, exactly as `onCreate` does for the launch
     * intent.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        Log.i("JPSDK", "onNewIntent");
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                SdkLog.logError("Key: " + key + " Value: " + value);
            }
        }
    }

    /**
     * Statistics resume on every call, but online reporting starts only for a logged-in session;
     * together with `onPause`, it runs only while a logged-in activity is in the foreground.
     */
    public void onResume(Activity activity) {
        Log.i("JPSDK", "onResume");
        LineLogin.Companion.getInstance();
        FoyoJPStatistic.getInstance ().onResume ();
        
        if (this.isLogin()) {
            OnlineReporter.startReporting();
        }
    }

    public void onPause(Activity activity) {
        Log.i("JPSDK", "onPause");
        LineLogin.Companion.getInstance();
        FoyoJPStatistic.getInstance ().onPause ();

        // Stops unconditionally, so a pause always ends any reporting started by `onResume`.
        OnlineReporter.stopReporting();
    }

    public void onDestory() {
        Log.i("JPSDK", "onDestory");
        // Releases the payment channel but leaves the field set, so a later `init` keeps this same
        // object instead of fetching a new one.
        if(ipay != null){
            ipay.release();
        }
        LineLogin.Companion.getInstance();
    }

    public void switchLanguage(int languageId) {
        Log.i("JPSDK", "switchLanguage = " + languageId);
        // The language id is stored as given, with no range check, before the locale is
        // re-applied.
        PrefsUtil.saveLanguageSelect(languageId);
        LocaleUtil.applyLocale();
    }

    public void setDebug(boolean isDebug) {
        // The flag is stored globally in `SdkConfig` and passed on to statistics.
        SdkConfig.debugEnabled = isDebug;
        FoyoJPStatistic.getInstance ().setDebug(SdkConfig.debugEnabled);
    }

    /**
     * The request object is built before the session check, but with no session it reports "unbind
     * account fail!" and returns without sending anything.
     */
    public void unbindAccount(JPResultCallback callback) {
        Log.i("JPSDK", "unbindAccount");

        ServerApi serverApi = ServerApi.getInstance();
        String tm = "" + System.currentTimeMillis() / 1000;
        d<String> request = new k(ServerApi.identity(ApiUrls.ApiEndpoints.getRemoveAccountUrl()),
                RequestMethod.POST);
        UserInfo info = SessionCache.getUserInfo();
        if (info == null) {
            callback.onFail("unbind account fail!");
            return;
        }
        TreeMap<String, String> contentData = new TreeMap<>();
        contentData.put("userid", info.getUserId());
        contentData.put("token", info.getToken());
        contentData.put("ad_id", DeviceInfoUtil.getAdId());
        contentData.put("tm", tm);
        contentData.put("ver", "v2");
        String sign = SignUtil.sign(contentData, "UNBIND_SIGN_KEY");
        request.c("sign", sign);
        request.a(contentData);
        serverApi.request(36, request, new UnbindAccountResponseListener(serverApi, callback));
    }

    /**
     * Success stores the raw JSON under "feedbackResult" after handling it. Failure replays that
     * cached response instead, showing the server message as a toast only when no cache exists or
     * the cached text fails to parse. The numeric failure code is ignored.
     */
    public void feedback(FyjpRoleInfo info, String playerId) {
        ServerApi serverApi = ServerApi.getInstance();
        JPParamCallback jpParamCallback = new JPParamCallback() {
            @Override
            public void success(JSONObject obj) {
                AppInfo.handleResponse(obj);
                PrefsUtil.putString("feedbackResult", obj.toString());
            }

            @Override
            public void onFail( int code, String msg) {
                String feedbackCache = PrefsUtil.getString("feedbackResult");
                if(!TextUtils.isEmpty(feedbackCache)){
                    try{
                        JSONObject object = new JSONObject(feedbackCache);
                        AppInfo.handleResponse(object);
                        return;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                FyjpToastUtil.showCustomToast(msg);
            }
        } ;

        UserInfo userInfo = SessionCache.getUserInfo();
        // A null role info or a missing session leaves the matching fields as empty strings;
        // `playerId` is sent as given.
        String roleId = "", roleName = "", serverId = "", serverName = "";
        String userid = "";
        if (null != info) {
            roleId = info.roleId;
            roleName = info.roleName;
            serverId = info.serverId;
            serverName = info.serverName;
        }
        if (null != userInfo) {
            userid = userInfo.getUserId();
        }
        String tm = "" + System.currentTimeMillis() / 1000;
        d<String> request = new k(ServerApi.identity(ApiUrls.ApiEndpoints.getFeedbackUrl()),
                RequestMethod.POST);
        TreeMap<String, String> contentData = new TreeMap<>();
        contentData.put("userid", userid);
        contentData.put("roleid", roleId);
        contentData.put("rolename", roleName);
        contentData.put("serverid", serverId);
        contentData.put("servername", serverName);
        contentData.put("playerid", playerId);
        contentData.put("osversion", DeviceInfoUtil.getOsVersion());
        contentData.put("gameversion", AppInfo.getGameVersion());
        contentData.put("ad_id", DeviceInfoUtil.getAdId());
        contentData.put("phonemodel", DeviceInfoUtil.getDeviceModel());
        contentData.put("tm", tm);
        contentData.put("ver", "v2");
        String sign = SignUtil.sign(contentData, "FEEDBACK_SIGN_KEY");
        request.c("sign", sign);
        request.a(contentData);
        serverApi.request(38, request, new FeedbackResponseListener(serverApi, jpParamCallback));
    }

    public void additionalEmail(String email, JPResultCallback callback) {
        // `TextUtils.isEmpty` runs first, so null or "" is rejected before the pattern is
        // compiled. `matches()` requires the whole string to fit. For example "a.b@x-y.com"
        // passes: "a" and ".b" form the local part, "x" and "-y" the domain, then ".com". "a@b"
        // fails because the pattern needs a dot after the domain.
        boolean isValid = (!TextUtils.isEmpty(email)) && Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")
                .matcher(email).matches();
        if (!isValid) {
            callback.onFail("Email is empty or illegal!");
            return;
        }
        ServerApi serverApi = ServerApi.getInstance();
        String tm = String.valueOf(System.currentTimeMillis() / 1000);
        d<String> request = new k(ServerApi.identity(ApiUrls.ApiEndpoints.getAdditionalEmailUrl()),
                RequestMethod.POST);
        // Without a session the email is still sent, with an empty `userid`.
        String userid = "";
        UserInfo userInfo = SessionCache.getUserInfo();
        if (null != userInfo) {
            userid = userInfo.getUserId();
        }
        TreeMap<String, String> contentData = new TreeMap<>();
        contentData.put("tm", tm);
        contentData.put("userid", userid);
        contentData.put("email", email);
        contentData.put("ver", "v2");
        contentData.put("ad_id", DeviceInfoUtil.getAdId());
        String sign = SignUtil.sign(contentData, "EMAIL_SIGN_KEY");
        request.c("sign", sign);
        request.a(contentData);
        serverApi.request(40, request, new EmailBindResponseListener(serverApi, callback));
    }

    //-- Property ------------------------------------------------------------

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * A positive delay schedules the runnable after that many milliseconds; zero or a negative
     * delay posts it to run as soon as the main looper reaches it.
     */
    public void runOnMainThread(Runnable runnable, long delayMS) {
        if (mainHandler != null && delayMS > 0) {
            mainHandler.postDelayed(runnable, delayMS);
        } else if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    public JPInitStatusListener getInitStatusListener() {
        return this.initStatusListener;
    }

    public void setInitStatusListener(JPInitStatusListener initStatusListener) {
        this.initStatusListener = initStatusListener;
    }

    public void setLoginListener(JPLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setLogoutListener(JPLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void setPayListener(JPPayListener payListener) {
        this.payListener = payListener;
    }

    public JPLoginListener getLoginListener() {
        return this.loginListener;
    }

    public JPLogoutListener getLogoutListener() {
        return this.logoutListener;
    }

    public JPPayListener getPayListener(){
        return this.payListener;
    }

    /**
     * Private so that only the holder class can create the instance.
     */
    private FoyoJPSDK() {

    }

    /**
     * Reports an init failure to the init status listener.
     */
    public void initStatusCallback(int errCode, String failMsg) {
        // With no listener set, the failure is dropped, so the host must set the listener before
        // `init` to see error code 3.
        if(initStatusListener != null){
            initStatusListener.initFail(errCode, failMsg);
        }
    }

    public String getDeviceId() {
        return DeviceInfoUtil.getDeviceId();
    }

    /**
     * Reads the activated "is_churn" remote value; before any activation, Remote Config returns
     * its default, false.
     */
    public boolean getChurnConfig(){
        return FirebaseRemoteConfig.getInstance().getBoolean("is_churn");
    }
    /**
     * Reads the activated "is_spend" remote value, with the same false default before activation.
     */
    public boolean getSpendConfig(){
        return FirebaseRemoteConfig.getInstance().getBoolean("is_spend");
    }

    /**
     * Returns null until `init` has assigned a payment channel.
     */
    public PayChannel getIpay(){
        return ipay;
    }
}
