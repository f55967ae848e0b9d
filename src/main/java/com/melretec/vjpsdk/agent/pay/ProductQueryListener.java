/*
 * Second step of a Google purchase. It receives the store's product details queried by
 * GooglePayManager.startPurchase, copies price, currency and title into the game's order, and
 * posts a signed order-creation request whose result goes to PurchaseOrderCallback. Query failures
 * and unknown product ids report through the manager's reportGpStatus and close the loading dialog
 * opened by startPurchase.
 */
package com.melretec.vjpsdk.agent.pay;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.melretec.vjpsdk.agent.model.JPOrderParam;
import com.melretec.vjpsdk.agent.model.UserInfo;
import com.melretec.vjpsdk.agent.net.ApiUrls.ApiEndpoints;
import com.melretec.vjpsdk.agent.net.CreateOrderResponseListener;
import com.melretec.vjpsdk.agent.net.ServerApi;
import com.melretec.vjpsdk.agent.util.DeviceInfoUtil;
import com.melretec.vjpsdk.agent.util.FyjpToastUtil;
import com.melretec.vjpsdk.agent.util.LoadingDialogUtil;
import com.melretec.vjpsdk.agent.util.ResourceLib;
import com.melretec.vjpsdk.agent.util.SdkConfig;
import com.melretec.vjpsdk.agent.util.SessionCache;
import com.melretec.vjpsdk.agent.util.SignUtil;
import com.google.pay.IQueryProductDetailListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.d;
import com.yanzhenjie.nohttp.rest.k;

import java.math.BigDecimal;
import java.util.TreeMap;

final class ProductQueryListener implements IQueryProductDetailListener {

    final GooglePayManager manager;
    final JPOrderParam orderParam;
    final Dialog dialog;

    ProductQueryListener(GooglePayManager manager, JPOrderParam orderParam, Dialog dialog) {
        this.manager = manager;
        this.orderParam = orderParam;
        this.dialog = dialog;
    }

    @Override
    public void querySuccess(long priceMicros, String currency, String title, String sku, String type) {
        // Only a result for the requested goods id continues; any other sku is just logged.
        if (sku.equals(orderParam.getGoodsId())) {
            orderParam.setTppUnit(currency);
            // The price arrives in micros: 1990000 / 1000000 gives 1.99, sent as "1.99". Whole
            // prices keep a trailing .0, so 120000000 becomes "120.0". Dividing by a power of ten
            // always terminates, so BigDecimal.divide without a scale does not throw here.
            String orderPrice = String.valueOf(
                    new BigDecimal(priceMicros).
                            divide(new BigDecimal(1000000)).
                            doubleValue()
            );
            orderParam.setGoodsPrice(orderPrice);
            orderParam.setGoodsName(title);
            int payType = orderParam.getPayType();
            ServerApi serverApi = ServerApi.getInstance();
            Context context = manager.activity;
            // The pay type is captured now so PurchaseOrderCallback can choose between an in-app
            // and a subscription launch.
            ServerApi.OrderCreateCallback callback = new PurchaseOrderCallback(manager, dialog, orderParam, payType);
            UserInfo userInfo = SessionCache.getUserInfo();
            // Without a logged-in user no request is sent, and onFail dismisses the dialog and
            // reports the message.
            if (userInfo != null) {
                String userId = userInfo.getUserId();
                // Unix time in seconds.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
                d<String> request = new k(ServerApi.identity(ApiEndpoints.getOrderUrl()), RequestMethod.POST);
                // TreeMap keeps the keys sorted, so SignUtil.sign always receives the same fields
                // in the same key order.
                TreeMap<String, String> params = new TreeMap<>();
                params.put("userid", userId);
                params.put("goods_id", orderParam.getGoodsId());
                params.put("goods_name", orderParam.getGoodsName());
                params.put("goods_price", orderParam.getGoodsPrice());
                params.put("bundle_id", context.getPackageName());
                params.put("cp_oid", orderParam.getCpOrderId());
                params.put("tpp_id", "102");
                params.put("tpp_unit", orderParam.getTppUnit());
                params.put("gid", SdkConfig.gameId);
                params.put("sid", orderParam.getsId());
                params.put("roleid", orderParam.getRoleId());
                params.put("rolename", orderParam.getRoleName());
                params.put("rolelevel", String.valueOf(orderParam.getRolelevel()));
                params.put("ext", orderParam.getExt());
                params.put("tm", timestamp);
                params.put("ver", "v2");
                params.put("ad_id", DeviceInfoUtil.getAdId());
                request.c("sign", SignUtil.sign(params, "SIGN_KEY_PLACEHOLDER"));
                request.a(params);
                // 32 is the request id of the order creation
                serverApi.request(32, request, new CreateOrderResponseListener(serverApi, callback));
            } else {
                callback.onFail("login status err");
            }
            Log.d("JPSDK", "google orderPrice = " + orderPrice);
        } else {
            Log.e("JPSDK", " The order found is not the order transferred by the game payment ");
        }
        Log.d("JPSDK", "gquerySuccess : l = " + priceMicros + ",s = " + currency + ",s1 = " + title + ",sku = " + sku + ",type = " + type);
    }

    @Override
    public void queryFailed(int code, String message) {
        Log.i(">>>>", "status i = " + code + "       s = " + message);
        LoadingDialogUtil.dismissDialog(dialog);
        // Codes 6 and 10 add the auth-failed toast; every failure still dismisses the dialog and
        // reports the message.
        if (code == 6 || code == 10) {
            FyjpToastUtil.showCustomToast(manager.activity.getString(ResourceLib.getStringId("fyjp_indentity_auth_failed")));
        }
        manager.reportGpStatus(message);
    }

    @Override
    public void queryIdNoExist() {
        // An unknown product id ends the flow without any server call.
        manager.reportGpStatus("product id  is No exist");
        FyjpToastUtil.showCustomToast(manager.activity.getString(ResourceLib.getStringId("fyjp_product_id_no_exist")));
        LoadingDialogUtil.dismissDialog(dialog);
    }

}
