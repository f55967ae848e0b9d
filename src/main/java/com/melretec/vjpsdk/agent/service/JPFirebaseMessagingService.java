/*
 * Receives FCM data messages, turns their encoded fields into a device notification, and reports
 * each shown message back to the SDK server after a random delay. onMessageReceived passes the
 * string form of the data map to parseFcmData and then schedules a JPJobService job. parseFcmData
 * builds an IconInfo and shows it through NotificationHelper, either at once or after an image
 * download, then calls fcmReceivedToServer. fcmReceivedToServer posts a signed POST onto a
 * main-looper Handler. onNewToken uploads refreshed tokens through ServerApi.
 */
package com.melretec.vjpsdk.agent.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.melretec.vjpsdk.agent.listener.JPImgCallback;
import com.melretec.vjpsdk.agent.manager.GlobalConfigManager;
import com.melretec.vjpsdk.agent.model.IconInfo;
import com.melretec.vjpsdk.agent.net.ApiUrls;
import com.melretec.vjpsdk.agent.net.FcmReceivedResponseListener;
import com.melretec.vjpsdk.agent.net.ImageResponseListener;
import com.melretec.vjpsdk.agent.net.ServerApi;
import com.melretec.vjpsdk.agent.util.CodecUtil;
import com.melretec.vjpsdk.agent.util.DeviceInfoUtil;
import com.melretec.vjpsdk.agent.util.NotificationHelper;
import com.melretec.vjpsdk.agent.util.SdkConfig;
import com.melretec.vjpsdk.agent.util.SdkLog;
import com.melretec.vjpsdk.agent.util.SignUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.d;

import java.net.URLDecoder;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONObject;

public class JPFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Set to the service itself in onCreate; the image callbacks use it to show the notification
     * once the download finishes.
     */
    private Context mContext;
    /**
     * Created on the main looper the first time fcmReceivedToServer runs and reused for later
     * receipts; onDestroy clears it.
     */
    private Handler mHandler;

    private static final String TAG = "JPSDK";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "FirebaseMessaging onCreate()");
        mContext = this;
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "remoteMessage onMessageReceived()");
        String fcmMessageId = remoteMessage.getMessageId();
        Log.e(TAG, "remoteMessage fcmMessageId= " + fcmMessageId);
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            parseFcmData(remoteMessage.getData().toString(), fcmMessageId);
            // Runs after parseFcmData returns, whether or not a notification was shown, because
            // parse errors are caught inside parseFcmData.
            scheduleJob();
        }else{
            Log.e(TAG, "remoteMessage.getData().size() <= 0");
        }
    }

    /**
     * Called when a new FCM token is generated; forwards it to the server.
     */
    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "onNewToken() Refreshed token: " + token);

        // Firebase calls onNewToken each time the token changes, so every new token is uploaded,
        // not only the first one.
        sendRegistrationToServer(token);
    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        // A new dispatcher is built for each message, and the job sets only its service and its
        // tag.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(JPJobService.class)
                .setTag("my-job-tag").build();
        dispatcher.schedule(myJob);
    }

    private void handleNow() {
        Log.e(TAG, "Short lived task is done.");
    }


    /**
     * Sends the new token to the SDK server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        ServerApi.getInstance().uploadFcmToken(token);
    }

    private void parseFcmData(String msgData, String fcmMessageId) {
        try {
            Log.e(TAG, "parseFcmData : data = "+msgData);
            JSONObject jsonObject = new JSONObject(msgData);
            String encodedMessageId = jsonObject.optString("message_id");
            // The decoded "message_id" is used twice: as the notification id and as the id sent
            // back in the receipt.
            String msgId = new String(CodecUtil.decode(URLDecoder.decode(encodedMessageId, "UTF-8")));
            // Each field is URL-decoded before CodecUtil.decode, so payload values must be
            // URL-encoded. A failure in either step throws, and the outer catch then drops the
            // whole message.
            String title = new String(CodecUtil.decode(URLDecoder.decode(jsonObject.optString("title"), "UTF-8")));
            String body = new String(CodecUtil.decode(URLDecoder.decode(jsonObject.optString("body"), "UTF-8")));
            String icon = new String(CodecUtil.decode(URLDecoder.decode(jsonObject.optString("image"), "UTF-8")));
            final IconInfo iconInfo = new IconInfo();
            try {
                // A non-numeric id falls back to id 0, and the notification is still shown.
                iconInfo.notificationId = Integer.parseInt(msgId);
            } catch (Exception e) {
                e.printStackTrace();
                iconInfo.notificationId = 0;
            }
            iconInfo.title = title;
            iconInfo.body = body;

            // An empty body stops everything, so there is no notification and no receipt. An empty
            // image field only skips the download.
            if(!TextUtils.isEmpty(body)){
                if (!TextUtils.isEmpty(icon)) {
                    // The download runs asynchronously with request code 17. The notification
                    // appears only when a callback fires: with the bitmap on success, without it
                    // on failure.
                    ServerApi.getInstance().request(17, new com.yanzhenjie.nohttp.rest.a(icon, RequestMethod.GET, Bitmap.Config.ARGB_8888, ImageView.ScaleType.CENTER_INSIDE), new ImageResponseListener(ServerApi.getInstance(), new JPImgCallback() {
                        @Override
                        public void onSuccess(Bitmap result) {
                            iconInfo.icon = result;
                            NotificationHelper.show(mContext, iconInfo);
                        }

                        @Override
                        public void onFail(String result) {
                            NotificationHelper.show(mContext, iconInfo);
                            Log.e(TAG, "errMsg = "+ result);
                        }
                    }));
                }else{
                    NotificationHelper.show(mContext, iconInfo);
                }
                // The receipt is scheduled as soon as the download has been started, so it does
                // not wait for the notification to appear.
                fcmReceivedToServer(msgId, fcmMessageId);
            }else{
                Log.e(TAG, "Notification body is null!");
            }
        } catch (Exception e) {
            // Any parsing or decoding failure ends here, so that message shows nothing and sends
            // no receipt.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field does not remove Runnables already posted, so a pending receipt still
        // runs on the main looper.
        if(mHandler != null){
            mHandler = null;
        }
    }

    /**
     * Send FCM data to server
     */
    private void fcmReceivedToServer(final String messageId, final String fcmMessageId){
        // The delay window, in seconds, comes from the global config. It must be above zero,
        // because Random.nextInt throws IllegalArgumentException for a bound of zero or less.
        int initWait = GlobalConfigManager.getInstance().globalBean.fcmreceivedWait;
        // The result falls between 1 and initWait inclusive. With initWait 5, nextInt gives 0..4
        // and randWait 1..5, so the post waits 1000 to 5000 ms.
        int randWait = 1+(new Random()).nextInt(initWait);
        SdkLog.logDebug("randWait = "+randWait+",init fcmReceivedWait = "+initWait);
        if(mHandler == null){
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final ServerApi serverApi = ServerApi.getInstance();
                // Whole seconds are truncated from milliseconds: 1234567 ms becomes "1234".
                long curDate = System.currentTimeMillis()/1000;
                String tmStr = ""+curDate;
                d<String> request = new com.yanzhenjie.nohttp.rest.k(ServerApi.identity(ApiUrls.ApiEndpoints.getFcmReceivedUrl()), RequestMethod.POST);
                SdkLog.logDebug("fcmReceivedUrl = "+ApiUrls.ApiEndpoints.getFcmReceivedUrl());
                // TreeMap keeps its keys in ascending order (ad_id, fcm_message_id, gid, ...), so
                // SignUtil.sign receives them in a fixed order whatever order the puts use.
                TreeMap<String, String> treeMap = new TreeMap<String, String>();
                treeMap.put("gid", SdkConfig.gameId);
                treeMap.put("message_id",messageId);
                treeMap.put("fcm_message_id",fcmMessageId);
                treeMap.put("puid",DeviceInfoUtil.getDeviceId());
                treeMap.put("ad_id",DeviceInfoUtil.getAdId());
                treeMap.put("tm",tmStr);
                treeMap.put("ver","v2");
                // The signature covers only the pairs put above this line. Any pair added to
                // treeMap later would be attached without being signed.
                String fcmSign = SignUtil.sign(treeMap,"I:FCM_SIGN_KEY_PLACEHOLDER:$");
                request.c("sign", fcmSign);
                request.a(treeMap);
                serverApi.request(39, request, new FcmReceivedResponseListener(serverApi));
            }
        }, randWait * 1000);// milliseconds
    }
}
