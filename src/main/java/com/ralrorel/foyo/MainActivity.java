/*
 * Connects a Unity game to a login, payment, account-migration and statistics SDK from the app's
 * main Android activity. Unity-side code calls the static methods, and they forward each request
 * to the FoyoJPSDK or FoyoJPStatistic singleton. Results come back later through listeners, which
 * turn them into string messages for the Unity object named by receiverName. Lifecycle callbacks
 * are passed on to the SDK so it can follow pause, resume, permission and activity results. The
 * static helpers that need a Context read m_Instance, so they only work after onCreate has run.
 */
package com.ralrorel.foyo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.util.Log;

import com.melretec.vjpsdk.FoyoJPSDK;
import com.melretec.vjpsdk.agent.listener.JPConfirmMigrationCallback;
import com.melretec.vjpsdk.agent.listener.JPInitStatusListener;
import com.melretec.vjpsdk.agent.listener.JPLoginListener;
import com.melretec.vjpsdk.agent.listener.JPLogoutListener;
import com.melretec.vjpsdk.agent.listener.JPMigrationCallback;
import com.melretec.vjpsdk.agent.listener.JPPayListener;
import com.melretec.vjpsdk.agent.listener.JPResultCallback;
import com.melretec.vjpsdk.agent.model.FyjpRoleInfo;
import com.melretec.vjpsdk.agent.model.JPOrderParam;
import com.melretec.vjpsdk.agent.model.LoginResult;
import com.melretec.vjpsdk.agent.model.PayResult;
import com.melretec.vjpsdk.agent.statistics.FoyoJPStatistic;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Log tag for the payment methods and the pay listener; mountObb and doRestart log under their
     * own literal tags.
     */
    public static final String TAG = "foyoActivity";

    /**
     * Every UnitySendMessage call in this class targets the Unity GameObject with this name, so
     * the scene object must carry exactly this name to receive callbacks.
     */
    public static final String receiverName = "foyoPlugin";

    /**
     * Set in onCreate and never cleared in this class. mountObb and doRestart dereference it, so
     * calling them before onCreate throws a NullPointerException.
     */
    public static MainActivity m_Instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before InitSDK, so the instance is already in place when the SDK listeners are
        // registered.
        m_Instance = this;
        InitSDK();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result also goes to the SDK, after the base activity has handled it.
        FoyoJPSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK sees the result first. When it returns true, the result counts as consumed and
        // the base UnityPlayerActivity never receives it; false falls through to super.
        if (!FoyoJPSDK.getInstance().onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The SDK is told about the pause after the base activity has paused.
        FoyoJPSDK.getInstance().onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The SDK is told about the resume after the base activity has resumed.
        FoyoJPSDK.getInstance().onResume(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SDK teardown runs after the base activity is destroyed.
        FoyoJPSDK.getInstance().onDestory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is handed to the SDK together with this activity, after the base
        // handling.
        FoyoJPSDK.getInstance().onNewIntent(this, intent);
    }

    public static void QuickLogin()
    {
        // The call is queued through the SDK's runOnMainThread with a zero delay. The outcome
        // arrives later through the login listener set in InitSDK, as loginSuccess or loginFail.
        FoyoJPSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FoyoJPSDK.getInstance().quickLogin();
            }
        },0);
    }

    public static void LineLogin() {
        // Same pattern as QuickLogin, using the SDK's other login route, and it reports through
        // the same login listener.
        FoyoJPSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FoyoJPSDK.getInstance().lineLogin();
            }
        }, 0);
    }


    public static void Logout() {
        // Queued on the main thread. The result reaches Unity as logoutSuccess or logoutFail.
        FoyoJPSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FoyoJPSDK.getInstance().logout();
            }
        }, 0);
    }

    public static void TryPay(String goodsID, String cpOrder_id, String roleID, String roleName, int roleLevel, String serverID, String signature) {

        Log.d(TAG, "TryPay:" + signature);

        // Unlike the login calls, the order is built and submitted on the calling thread. The
        // result arrives through the pay listener registered in InitSDK.
        JPOrderParam info = new JPOrderParam();
        info.setGoodsId(goodsID);
        info.setCpOrderId(cpOrder_id);
        info.setRoleId(roleID);
        info.setRoleName(roleName);
        info.setRolelevel(roleLevel);
        info.setsId(serverID);
        // The signature travels in the order's ext field, since the order has no dedicated field
        // for it.
        info.setExt(signature);

        FoyoJPSDK.getInstance().pay(info);
    }

    public static void TrySubPay(String goodsID, String cpOrder_id, String roleID, String roleName, String goodsPrice, String serverID, String signature) {

        Log.d(TAG, "TrySubPay:" + signature);

        // Same order as TryPay, except that a price string replaces the role level (which stays
        // unset here) and the order goes through subPay.
        JPOrderParam info = new JPOrderParam();
        info.setGoodsId(goodsID);
        info.setCpOrderId(cpOrder_id);
        info.setRoleId(roleID);
        info.setRoleName(roleName);
        info.setsId(serverID);
        info.setExt(signature);
        info.setGoodsPrice(goodsPrice);
        FoyoJPSDK.getInstance().subPay(info);
    }


    public static void CopyTextToClipboard(Context context, String text) {
        // Looper.prepare throws if the thread already has a Looper, so it is prepared only when
        // myLooper returns null. The Looper is prepared but never started.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text goes on the clipboard as a plain-text clip labelled "data", replacing whatever
        // was there.
        ClipData clipData = ClipData.newPlainText("data", text);
        manager.setPrimaryClip(clipData);
    }

    public void InitSDK() {
        // The SDK is initialised and given onCreate before any listener is set. Results are
        // therefore delivered only through listeners present when the SDK fires them.
        FoyoJPSDK.getInstance().init(this);
        FoyoJPSDK.getInstance().onCreate(this);
        FoyoJPSDK.getInstance().setInitStatusListener(new JPInitStatusListener() {
            @Override
            public void initFail(int errCode, String msg) {
                try {
                    // Unity receives a JSON string such as {"status":3,"desc":"msg"}. If building
                    // the JSON throws, the trace is printed and Unity gets no init callback at
                    // all.
                    JSONObject initFailInfo = new JSONObject();
                    initFailInfo.put("status", errCode);
                    initFailInfo.put("desc", msg);
                    UnityPlayer.UnitySendMessage(receiverName, "initFail", initFailInfo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void initSuccess() {
                // Success carries an empty string as its payload.
                UnityPlayer.UnitySendMessage(receiverName, "initSuccess", "");
            }
        });
        FoyoJPSDK.getInstance().setLoginListener(new JPLoginListener() {
            @Override
            public void loginSuccess(LoginResult loginResult) {
                try {
                    // Unity receives {"userID":...,"token":...}, built from the login result's uid
                    // and token. A JSONException means no login message is sent.
                    JSONObject loginInfo = new JSONObject();
                    loginInfo.put("userID", loginResult.uid);
                    loginInfo.put("token", loginResult.token);
                    UnityPlayer.UnitySendMessage(receiverName, "loginSuccess", loginInfo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loginFail(String msg) {
                // The SDK's failure text is passed to Unity unchanged.
                UnityPlayer.UnitySendMessage(receiverName, "loginFail", msg);
            }

            @Override
            public void loginCancel() {
                // A cancel is reported on the loginFail channel with the fixed text
                // "loginCancelled", so Unity tells cancel from failure only by comparing the
                // message.
                UnityPlayer.UnitySendMessage(receiverName, "loginFail", "loginCancelled");
            }
        });
        FoyoJPSDK.getInstance().setLogoutListener(new JPLogoutListener() {
            @Override
            public void LogoutSuccess() {
                UnityPlayer.UnitySendMessage(receiverName, "logoutSuccess", "");
            }

            @Override
            public void LogoutFailed(String msg) {
                // The failure reaches Unity under "logoutFail" with the SDK's message as the
                // payload.
                UnityPlayer.UnitySendMessage(receiverName, "logoutFail", msg);
            }
        });
        FoyoJPSDK.getInstance().setPayListener(new JPPayListener() {
            @Override
            public void onSuccess(PayResult payResult) {
                try {
                    Log.d(TAG, "paySuccess");
                    // Only the goods id reaches Unity, as {"goodsID":...}. No order id or amount
                    // is included.
                    JSONObject payInfo = new JSONObject();
                    payInfo.put("goodsID", payResult.goodsId);
                    UnityPlayer.UnitySendMessage(receiverName, "paySuccess", payInfo.toString());
                } catch (JSONException e) {
                    Log.d(TAG, "payError");
                    e.printStackTrace();
                }
            }

            @Override
            public void onGpStatus(String gpStatus) {
                // The status string is forwarded as is under "payGpStatus".
                UnityPlayer.UnitySendMessage(receiverName, "payGpStatus", gpStatus);
            }

            @Override
            public void onCancel() {
                // A cancelled payment reaches Unity under "payCancel" with an empty payload.
                UnityPlayer.UnitySendMessage(receiverName, "payCancel", "");
            }
        });
    }

    public static void getMigrationCode() {
        // Asks the SDK for a migration code. Unity gets getMigrationSuccess with the code, or
        // getMigrationFail with the message.
        FoyoJPSDK.getInstance().getMigrationCode(new JPMigrationCallback() {
            @Override
            public void onSuccess(String migrationCode, String expires) {
                // Only the code string reaches Unity. The expiry is dropped.
                UnityPlayer.UnitySendMessage(receiverName, "getMigrationSuccess", migrationCode);
            }

            @Override
            public void onFail(String msg) {
                UnityPlayer.UnitySendMessage(receiverName, "getMigrationFail", msg);
            }
        });
    }

    public static void queryMigrationCode(String migrationCode) {
        // Checks a code without applying it. Success sends an empty payload, and failure sends the
        // SDK message.
        FoyoJPSDK.getInstance().queryMigrationCode(migrationCode, new JPResultCallback() {
            @Override
            public void onSuccess() {
                UnityPlayer.UnitySendMessage(receiverName, "queryMigrationSuccess", "");
            }

            @Override
            public void onFail(String msg) {
                UnityPlayer.UnitySendMessage(receiverName, "queryMigrationFail", msg);
            }
        });
    }

    public static void confirmMigrationCode(String migrationCode) {
        // Applies a migration code. On success Unity receives the user id the SDK reports.
        FoyoJPSDK.getInstance().confirmMigrationCode(migrationCode, new JPConfirmMigrationCallback() {
            @Override
            public void onSuccess(String userId) {
                UnityPlayer.UnitySendMessage(receiverName, "confirmMigrationSuccess", userId);
            }

            @Override
            public void onFail(String msg) {
                UnityPlayer.UnitySendMessage(receiverName, "confirmMigrationFail", msg);
            }
        });
    }

    public static void removeUser() {
        // Both outcomes use the same Unity method, removeUserCallback. Success sends the literal
        // "Remove Success" and failure sends the SDK message, so Unity must compare the text.
        FoyoJPSDK.getInstance().unbindAccount(new JPResultCallback() {
            @Override
            public void onSuccess() {
                UnityPlayer.UnitySendMessage(receiverName, "removeUserCallback", "Remove Success");
            }

            @Override
            public void onFail(String msg) {
                UnityPlayer.UnitySendMessage(receiverName, "removeUserCallback", msg);
            }
        });
    }

    public static void feedback(String message, String roleID, String roleName, String serverID, String serverName) {
        // Wraps the role and server identifiers for the feedback call. No result is sent back to
        // Unity.
        FyjpRoleInfo roleInfo = new FyjpRoleInfo();
        roleInfo.roleId = roleID;
        roleInfo.roleName = roleName;
        roleInfo.serverId = serverID;
        roleInfo.serverName = serverName;
        FoyoJPSDK.getInstance().feedback(roleInfo, message);
    }

    //statistic
    public static void createRole(String role_level,String role_vip_level,String role_id,String role_name,String server_id,String server_name,String Appsflyer_DeviceId,String Appsflyer_channel)
    {
        // Each statistics method copies its string arguments into a map under fixed keys and hands
        // the map to the statistics singleton. Values are not checked, so a null argument is
        // stored as a null value.
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("server_id",server_id);
        hashMap.put("role_id",role_id);
        hashMap.put("Appsflyer_DeviceId",Appsflyer_DeviceId);
        hashMap.put("Appsflyer_channel",Appsflyer_channel);
        hashMap.put("server_name",server_name);
        hashMap.put("role_name",role_name);
        // Unix time in whole seconds: integer division drops the milliseconds, so 1234567 ms
        // becomes "1234".
        hashMap.put("role_create_time", System.currentTimeMillis()/1000+"");
        hashMap.put("role_level",role_level);
        hashMap.put("role_vip_level",role_vip_level);
        FoyoJPStatistic.getInstance().createRole(hashMap);
    }

    public static void enterGame(String role_level,String role_vip_level,String role_id,String role_name,String server_id,String server_name,String Appsflyer_DeviceId,String Appsflyer_channel,String role_coin)
    {
        // Uses the same keys as createRole plus role_coin. role_create_time is again stamped with
        // the current time, not with a stored creation time.
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("server_id",server_id);
        hashMap.put("role_id",role_id);
        hashMap.put("Appsflyer_DeviceId",Appsflyer_DeviceId);
        hashMap.put("Appsflyer_channel",Appsflyer_channel);
        hashMap.put("server_name",server_name);
        hashMap.put("role_name",role_name);
        hashMap.put("role_create_time", System.currentTimeMillis()/1000+"");
        hashMap.put("role_level",role_level);
        hashMap.put("role_vip_level",role_vip_level);
        hashMap.put("role_coin",role_coin);
        FoyoJPStatistic.getInstance().enterGame(hashMap);
    }

    public static void roleLevelUp(String role_level,String role_vip_level,String role_id,String role_name,String server_id,String server_name,String Appsflyer_DeviceId,String Appsflyer_channel,String role_level_before)
    {
        // Reports both the previous and the new level and carries no timestamp.
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("server_id",server_id);
        hashMap.put("role_id",role_id);
        hashMap.put("Appsflyer_DeviceId",Appsflyer_DeviceId);
        hashMap.put("Appsflyer_channel",Appsflyer_channel);
        hashMap.put("server_name",server_name);
        hashMap.put("role_name",role_name);
        hashMap.put("role_level_before",role_level_before);
        hashMap.put("role_level",role_level);
        hashMap.put("role_vip_level",role_vip_level);
        FoyoJPStatistic.getInstance().roleLevelUp(hashMap);
    }

    public static void purchaseProps(String role_id,String server_id,String Appsflyer_DeviceId,String Appsflyer_channel,String goods_item_id,String goods_item_name,String goods_item_num,String goods_item_price)
    {
        // Item id, name, count and price are all passed as strings, so any number formatting is
        // left to the caller.
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("server_id",server_id);
        hashMap.put("role_id",role_id);
        hashMap.put("Appsflyer_DeviceId",Appsflyer_DeviceId);
        hashMap.put("Appsflyer_channel",Appsflyer_channel);
        hashMap.put("goods_item_id",goods_item_id);
        hashMap.put("goods_item_name",goods_item_name);
        hashMap.put("goods_item_num",goods_item_num);
        hashMap.put("goods_item_price",goods_item_price);
        FoyoJPStatistic.getInstance().purchaseProps(hashMap);
    }
    public static void addCoin(String role_id,String server_id,String Appsflyer_DeviceId,String Appsflyer_channel,String goods_item_id,String coin_name,String role_add_coin_num,String role_coin,String pay_amount)
    {
        // The currency is fixed to "JPY" and coin_add_type to "1" for every call. The timestamp
        // goes under the key "time_tamp", spelled as written, in seconds.
        HashMap<String ,String> hashMap =new HashMap<>();
        hashMap.put("server_id",server_id);
        hashMap.put("role_id",role_id);
        hashMap.put("Appsflyer_DeviceId",Appsflyer_DeviceId);
        hashMap.put("Appsflyer_channel",Appsflyer_channel);
        hashMap.put("currency_name","JPY");
        hashMap.put("coin_add_type","1");
        hashMap.put("pay_amount",pay_amount);
        hashMap.put("goods_item_id",goods_item_id);
        hashMap.put("coin_name",coin_name);
        hashMap.put("role_add_coin_num",role_add_coin_num);
        hashMap.put("role_coin",role_coin);
        hashMap.put("time_tamp",System.currentTimeMillis()/1000+"");
        FoyoJPStatistic.getInstance().addCoin(hashMap);
    }
    public static void consumeCoin(String role_id,String server_id,String Appsflyer_DeviceId,String Appsflyer_channel,String goods_item_id,String coin_name,String role_consume_coin_num,String role_coin,String pay_amount)
    {
        // Unlike addCoin, the map carries no currency, add type or timestamp.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("server_id", server_id);
        hashMap.put("role_id", role_id);
        hashMap.put("Appsflyer_DeviceId", Appsflyer_DeviceId);
        hashMap.put("Appsflyer_channel", Appsflyer_channel);
        hashMap.put("coin_name", coin_name);
        hashMap.put("goods_item_id", goods_item_id);
        hashMap.put("role_consume_coin_num", role_consume_coin_num);
        hashMap.put("role_coin", role_coin);
        FoyoJPStatistic.getInstance().consumeCoin(hashMap);
    }
    public static void customEvent(String event_name)
    {
        // The event name is passed straight through with no extra fields.
        FoyoJPStatistic.getInstance().customEvent(event_name);
    }

    public static void activeAPP()
    {
        // Passes straight through to activeApp with no parameters.
        FoyoJPStatistic.getInstance().activeApp();
    }

    public static void tutorial(String role_level,String steps)
    {
        // The steps argument is stored under the key "novice_guide_steps".
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("role_level",role_level);
        hashMap.put("novice_guide_steps",steps);
        FoyoJPStatistic.getInstance().tutorial(hashMap);
    }
    public static void completeLoadRes()
    {
        FoyoJPStatistic.getInstance().completeLoadRes();
    }
    public static void puchaseSucc(String discount_amount)
    {
        // The discount_amount argument is reported under the key "pay_amount".
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("pay_amount",discount_amount);
        FoyoJPStatistic.getInstance().purchaseSucc(hashMap);
    }
    public static void chargeFail()
    {
        FoyoJPStatistic.getInstance().chargeFail();
    }

    public static void mountObb(String path)
    {
        // Uses m_Instance as its Context. Mounting is asynchronous: the call returns at once and
        // the listener reports the state later.
        StorageManager sm = (StorageManager) m_Instance.getSystemService(Context.STORAGE_SERVICE);
        OnObbStateChangeListener listener = new OnObbStateChangeListener() {
            @Override
            public void onObbStateChange(String path, int state) {
                // MOUNTED is the constant inherited from OnObbStateChangeListener. Every other
                // state is only logged with its numeric code, and Unity is never told.
                if( state == MOUNTED)
                {
                    Log.i("MainActivity", "Mount Obb Success");
                }
                else
                {
                    Log.i("MainActivity", "Mount Obb State " +state);
                }
            }
        };
        // A null key mounts the OBB without a decryption key.
        sm.mountObb(path, null, listener);
    }

    public static void doRestart(int requestedDelayMs) {
        //设置延迟时间，最少200毫秒

        int delay_ms = requestedDelayMs;
        // The delay is clamped to at least 200 ms. For example, 50 gives 200, and 500
        // stays 500.
        if(delay_ms < 200)
        {
            delay_ms = 200;
        }
        Log.d("Unity", "========restart " + delay_ms);
        // The package's launch intent restarts at the app's entry activity, not necessarily at
        // this one.
        Intent mStartActivity = m_Instance.getPackageManager().getLaunchIntentForPackage(m_Instance.getPackageName());

        //需要重启的主Activity
        int mPendingIntentId = 0;
        // Request code 0 is used. An immutability flag is required for PendingIntents on newer
        // Android versions.
        PendingIntent mPendingIntent = PendingIntent.getActivity(m_Instance, mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_IMMUTABLE);

        AlarmManager mgr = (AlarmManager) m_Instance.getSystemService(Context.ALARM_SERVICE);

        // An RTC alarm uses wall-clock time and does not wake the device. A delay of 500 schedules
        // the launch 500 ms after now.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delay_ms, mPendingIntent);
        // The activity is finished and then the process is killed. The alarm is held by the system
        // AlarmManager, so it survives and starts the app fresh.
        m_Instance.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
