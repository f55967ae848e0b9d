package com.melretec.vjpsdk.agent.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.melretec.vjpsdk.FoyoJPSDK;
import com.melretec.vjpsdk.agent.dialog.NoticeDialog;
import com.melretec.vjpsdk.agent.listener.JPInitStatusListener;
import com.melretec.vjpsdk.agent.manager.AreaCode;
import com.melretec.vjpsdk.agent.manager.GlobalBean;
import com.melretec.vjpsdk.agent.manager.GlobalConfigManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.yanzhenjie.nohttp.rest.c;
import com.yanzhenjie.nohttp.rest.h;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the reply to the SDK init request into the global configuration. On code 200 with a
 * successful ApiResult, it fills a GlobalBean from the data object (domains, login switches,
 * agreement, area codes, notice and token wait), installs it with GlobalConfigManager.init and
 * tells the init listener. When that listener exists, it also uploads the push token and shows the
 * notice dialog on hostActivity. A failed result, a non-200 code and the b(int, h) path all report
 * through the static ServerApi.initFailCallback. The config must be installed before the notice
 * step, because that step reads the notice back from GlobalConfigManager.
 */
public final class InitResponseListener implements c {
    final ServerApi serverApi;
    final Activity hostActivity;

    public InitResponseListener(ServerApi serverApi, Activity hostActivity) {
        this.serverApi = serverApi;
        this.hostActivity = hostActivity;
    }

    @Override
    public void a(int what) {

    }
    @Override
    public void a(int what, h response) {
        int responseCode = response.b().f();
        if (responseCode == 200) {
            // Both values are copied to locals before parsing. The fail callback is the static
            // handler shared through ServerApi.
            final Activity activity = hostActivity;
            final ServerApi.InitFailCallback failCallback = ServerApi.initFailCallback;
            String data = response.c().toString();
            ApiResult result = new ApiResult(data);

            if (result.isSuccess()) {

                GlobalBean globalBean = new GlobalBean();

                JSONObject jsonObject =result.data;

                // With no data object, defaults are installed: an empty area-code list and an
                // empty Agreement. No other field is set in this case; the listener hears
                // initSuccess.
                if(jsonObject == null){
                    globalBean.phonecode = new ArrayList<AreaCode>();
                    GlobalBean.Agreement agreement = new GlobalBean.Agreement();
                    globalBean.agreement = agreement;
                    GlobalConfigManager.getInstance().init(globalBean);
                    // No token upload or notice dialog happens in this branch.
                    JPInitStatusListener listener = FoyoJPSDK.getInstance().getInitStatusListener();
                    if (listener != null) {
                        listener.initSuccess();
                    }
                }else {
                    // optString gives an empty string for a missing key, so these fields are empty
                    // rather than null.
                    globalBean.apiDomain = jsonObject.optString("api_domain");
                    globalBean.tjDomain = jsonObject.optString("tj_domain");
                    globalBean.httpDns = jsonObject.optString("http_dns");

                    // Agreement is set only if the key holds an object.
                    JSONObject privacyJson = jsonObject.optJSONObject("agreement");
                    // When agreement is missing or not an object, globalBean.agreement stays
                    // unset. The no-data branch, by contrast, always installs an empty Agreement.
                    if (privacyJson != null){
                        GlobalBean.Agreement agreement = new GlobalBean.Agreement();
                        agreement.state = privacyJson.optString("state");
                        agreement.url = privacyJson.optString("url");
                        globalBean.agreement = agreement;
                    }

                    //悬浮，绑定,手机登陆
                    globalBean.floating = jsonObject.optString("floating");
                    globalBean.bindtips = jsonObject.optString("bindtips");
                    globalBean.mobile = jsonObject.optString("mobile");
                    //密码登陆,自动登陆
                    globalBean.password = jsonObject.optString("password");
                    globalBean.autologin = jsonObject.optString("autologin");

                    //电话区号
                    JSONArray jsonAreaCode = jsonObject.optJSONArray("phonecode");
                    // The raw phonecode text is kept as well as the parsed list below. It is an
                    // empty string when the key is missing.
                    globalBean.setAreaCodeJson(jsonObject.optString("phonecode"));

                    // A missing, non-array or empty phonecode leaves globalBean.phonecode unset.
                    // For example, "phonecode": [] gives no list at all, not an empty one.
                    if(jsonAreaCode != null && jsonAreaCode.length() != 0 ){
                        globalBean.phonecode = new ArrayList<>();
                        for (int i = 0; i < jsonAreaCode.length(); i++) {
                            // An element that is not an object throws JSONException. That element
                            // is logged and skipped, and the remaining entries are still added.
                            try {
                                JSONObject js = jsonAreaCode.getJSONObject(i);
                                if(js != null){
                                    AreaCode areaCode = new AreaCode();
                                    areaCode.code = js.optString("code");
                                    areaCode.name = js.optString("name");

                                    globalBean.phonecode.add(areaCode);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // state is later the close-button flag, title the dialog title and body the HTML content.
                    JSONObject noticeJson = jsonObject.optJSONObject("notice");
                    if (noticeJson != null){
                        GlobalBean.NoticeBean noticeBean = new GlobalBean.NoticeBean();
                        noticeBean.state = noticeJson.optString("state");
                        noticeBean.title = noticeJson.optString("title");
                        noticeBean.body = noticeJson.optString("body");

                        globalBean.noticeBean = noticeBean;
                    }

                    //fcm token 重新回传延迟时间值
                    globalBean.fcmreceivedWait = jsonObject.optInt("fcmreceived_wait");

                    //初始化全局数据
                    GlobalConfigManager.getInstance().init(globalBean);

                    JPInitStatusListener listener = FoyoJPSDK.getInstance().getInitStatusListener();
                    if (listener != null) {
                        // Everything below runs only when an init listener is registered. Without
                        // one, the config is still installed, but no token is uploaded and no
                        // notice is shown.
                        listener.initSuccess();

                        // A null or empty token skips the upload. ServerApi.uploadFcmToken builds,
                        // signs and sends the request.
                        String fcm_token = FirebaseInstanceId.getInstance().getToken();
                        if (!TextUtils.isEmpty(fcm_token)) {
                            Log.e("JPSDK", "fcm token : " + fcm_token);

                            ServerApi.getInstance().uploadFcmToken(fcm_token);
                        }

                        //Notice
                        GlobalBean.NoticeBean noticeBean = GlobalConfigManager.getInstance().globalBean.noticeBean;
                        if (null != noticeBean) {
                            NoticeDialog noticeDialog = new NoticeDialog(activity);

                            noticeDialog.htmlContent = noticeBean.body;
                            noticeDialog.titleText = noticeBean.title;
                            // state comes from optString, so it is never null. "1" makes the close
                            // button visible, and anything else, including a missing state, hides
                            // it.
                            noticeDialog.closeVisible = noticeBean.state.equals("1");

                            noticeDialog.show();

                            // These are set after show(), and together they keep the dialog open
                            // against the back key and outside touches.
                            noticeDialog.setCancelable(false);//点击返回false
                            noticeDialog.setCanceledOnTouchOutside(false);//点击外部false
                        }

                    }
                }
            } else {
                if (failCallback != null) {
                    // The result code is mapped to text by ResultHandler.getErrorMessage, and the
                    // raw reply is logged afterwards.
                    failCallback.onFail(ResultHandler.getErrorMessage(result.code));
                }
                Log.i("JPSDK", data);
            }
        } else {
            if (ServerApi.initFailCallback != null) {
                // For a non-200 code, the raw body string itself becomes the failure message, read
                // through response.c().toString() directly.
                ServerApi.initFailCallback.onFail(response.c().toString());
            }
        }

        // Logged for every code, after whichever branch ran.
        Log.i("JPSDK", "onSucceed responseCode = " + responseCode);
    }

    @Override
    public void b(int what, h response) {
        // The body goes through getResponseBody, so the no-network path reports "response is null"
        // as the init failure.
        if (ServerApi.initFailCallback != null) {
            ServerApi.initFailCallback.onFail(ServerApi.getResponseBody(response));
        }
        Log.i("JPSDK", "onFailed = " + ServerApi.getResponseBody(response));
    }
    @Override
    public void b(int what) {

    }
}
