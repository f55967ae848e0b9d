package com.melretec.vjpsdk.agent.net;

import android.util.Log;

import com.melretec.vjpsdk.FoyoJPSDK;
import com.melretec.vjpsdk.agent.listener.JPLoginListener;
import com.melretec.vjpsdk.agent.listener.JPResultCallback;
import com.melretec.vjpsdk.agent.util.ResourceLib;

public final class ResultHandler {
    /**
     * Maps a server error code to a localized string resource. Each code has its own branch, and
     * any code not listed, including -1, falls through to "fyjp_unknown_error". Codes are grouped
     * by their hundreds digit.
     */
    public static String getErrorMessage(int code) {
        // JPSDK error code
        String text = "";
        // -10xx codes cover signing, expiry, throttling, base parameters and transport problems.
        if(code == -1001) {
            text = ResourceLib.getStringFormResouse("fyjp_sign_error"); // 签名校验错误
        } else if(code == -1002) {
            text = ResourceLib.getStringFormResouse("fyjp_time_expired"); // 请求过期
        } else if(code == -1003) {
            text = ResourceLib.getStringFormResouse("fyjp_system_error"); // 系统繁忙
        } else if(code == -1004) {
            text = ResourceLib.getStringFormResouse("fyjp_ip_illegil"); // IP不合法
        } else if(code == -1005) {
            text = ResourceLib.getStringFormResouse("fyjp_request_too_frequent"); // 请求太频繁
        } else if(code == -1006) {
            text = ResourceLib.getStringFormResouse("fyjp_request_too_much"); // 请求超出限制
        } else if(code == -1011) {
            text = ResourceLib.getStringFormResouse("fyjp_base_param_empty"); // 基本参数为空
        } else if(code == -1012) {
            text = ResourceLib.getStringFormResouse("fyjp_version_not_compare"); // 版本协商失败
        } else if(code == -1013) {
            text = ResourceLib.getStringFormResouse("fyjp_base_param_error"); // 基本参数不合法
        } else if(code == -1021) {
            text = ResourceLib.getStringFormResouse("fyjp_curl_error"); // 通讯错误
        } else if(code == -1022) {
            text = ResourceLib.getStringFormResouse("fyjp_response_empty"); // 响应结果为空
        } else if(code == -1023) {
            text = ResourceLib.getStringFormResouse("fyjp_response_illegil"); // 响应结果不合法

        } else if(code == -1024) {
            text = ResourceLib.getStringFormResouse("fyjp_api_url_empty"); // 接口地址为空

        } else if(code == -2101) {
            text = ResourceLib.getStringFormResouse("fyjp_gameid_empty"); // gameid为空

        } else if(code == -2102) {
            text = ResourceLib.getStringFormResouse("fyjp_game_not_exist"); // 游戏不存在

        } else if(code == -2103) {
            text = ResourceLib.getStringFormResouse("fyjp_game_closed"); // 游戏已关闭

        } else if(code == -2201) {
            text = ResourceLib.getStringFormResouse("fyjp_username_exist"); // username已存在

        } else if(code == -2202) {
            text = ResourceLib.getStringFormResouse("fyjp_user_not_exist"); // 游戏用户不存在

        } else if(code == -2205) {
            text = ResourceLib.getStringFormResouse("fyjp_user_test_param_error"); // 测试参数错误

        } else if(code == -2206) {
            text = ResourceLib.getStringFormResouse("fyjp_token_create_error"); // token生成错误

        } else if(code == -2207) {
            text = ResourceLib.getStringFormResouse("fyjp_token_not_exist"); // token不存在

        } else if(code == -2208) {
            text = ResourceLib.getStringFormResouse("fyjp_token_illegil"); // token不合法

        } else if(code == -2209) {
            text = ResourceLib.getStringFormResouse("fyjp_token_invalid"); // token已失效

        } else if(code == -2210) {
            text = ResourceLib.getStringFormResouse("fyjp_pwd_set_timeout"); // 密码设置时间过长

        } else if(code == -2211) {
            text = ResourceLib.getStringFormResouse("fyjp_pwd_not_set"); // user未设置密码

        } else if(code == -2212) {
            text = ResourceLib.getStringFormResouse("fyjp_pwd_already_set"); // 密码已设置

        } else if(code == -2213) {
            text = ResourceLib.getStringFormResouse("fyjp_pwd_incorrect"); // 密码不正确

        } else if(code == -2214) {
            text = ResourceLib.getStringFormResouse("fyjp_user_locked"); // 用户被锁定

        } else if(code == -2215) {
            text = ResourceLib.getStringFormResouse("fyjp_user_disabled_contact_customer"); //帐号停用,请联系客服

        } else if(code == -2301) {
            text = ResourceLib.getStringFormResouse("fyjp_email_illegil"); // email不合法

        } else if(code == -2302) {
            text = ResourceLib.getStringFormResouse("fyjp_email_exist"); // email已存在

        } else if(code == -2303) {
            text = ResourceLib.getStringFormResouse("fyjp_email_not_exist"); // email不存在

        } else if(code == -2304) {
            text = ResourceLib.getStringFormResouse("fyjp_email_unbound"); // email未绑定

        } else if(code == -2305) {
            text = ResourceLib.getStringFormResouse("fyjp_email_bound"); // email已绑定

        } else if(code == -2306) {
            text = ResourceLib.getStringFormResouse("fyjp_email_verified"); // email已验证

        } else if(code == -2307) {
            text = ResourceLib.getStringFormResouse("fyjp_email_unverified"); // email未验证

        } else if(code == -2308) {
            text = ResourceLib.getStringFormResouse("fyjp_email_send_fail"); // email发送失败

        } else if(code == -2401) {
            text = ResourceLib.getStringFormResouse("fyjp_account_reached_max"); // 账号数量达到上限

        } else if(code == -2402) {
            text = ResourceLib.getStringFormResouse("fyjp_account_not_exist"); // 账号不存在

        } else if(code == -2403) {
            text = ResourceLib.getStringFormResouse("fyjp_account_not_member"); // 账号不属于当前用户

        } else if(code == -2501) {
            text = ResourceLib.getStringFormResouse("fyjp_auth_code_error");

        } else if(code == -2502) {
            text = ResourceLib.getStringFormResouse("fyjp_auth_file_not_found");
        } else if(code == -2503) {
            text = ResourceLib.getStringFormResouse("fyjp_auth_base_params_empty");

        } else if(code == -2601) {
            text = ResourceLib.getStringFormResouse("fyjp_paytype_not_exist"); // 支付方式不存在

        } else if(code == -2602) {
            text = ResourceLib.getStringFormResouse("fyjp_payapi_not_exist"); // 支付接口不存在

        } else if(code == -2603) {
            text = ResourceLib.getStringFormResouse("fyjp_paycid_illegil"); // paycid不合法

        } else if(code == -2604) {
            text = ResourceLib.getStringFormResouse("fyjp_paytype_gid_deny"); // game禁用此支付方式

        } else if(code == -2605) {
            text = ResourceLib.getStringFormResouse("fyjp_paytype_user_deny"); // 用户禁用此支付方式

        } else if(code == -2606) {
            text = ResourceLib.getStringFormResouse("fyjp_payurl_create_failure"); // 支付链接生成错误

        } else if(code == -2701) {
            text = ResourceLib.getStringFormResouse("fyjp_order_exist"); // 订单已存在

        } else if(code == -2702) {
            text = ResourceLib.getStringFormResouse("fyjp_order_not_exist"); // 订单不存在

        } else if(code == -2703) {
            text = ResourceLib.getStringFormResouse("fyjp_order_oid_empty"); // 订单orderid为空

        } else if(code == -2704) {
            text = ResourceLib.getStringFormResouse("fyjp_order_create_failure"); // 订单创建错误

        } else if(code == -2705) {
            text = ResourceLib.getStringFormResouse("fyjp_order_pay_duplicate"); // 订单重复支付

        } else if(code == -2706) {
            text = ResourceLib.getStringFormResouse("fyjp_order_status_failure"); // 订单状态错误

        } else if(code == -2707) {
            text = ResourceLib.getStringFormResouse("fyjp_order_status_app_failure"); // 订单不可被当前用户操作

        } else if(code == -2708) {
            text = ResourceLib.getStringFormResouse("fyjp_order_app_unmatch"); // 订单不属于当前游戏

        } else if(code == -2709) {
            text = ResourceLib.getStringFormResouse("fyjp_order_nopaid"); // 订单未支付

        } else if(code == -2710) {
            text = ResourceLib.getStringFormResouse("fyjp_order_illegil"); // 订单不合法

        } else if(code == -2711) {
            text = ResourceLib.getStringFormResouse("fyjp_order_plt_status_error"); // 订单支付平台返回状态错误

        } else if(code == -2712) {
            text = ResourceLib.getStringFormResouse("fyjp_order_charged"); // 订单已被游戏回调

        } else if(code == -2713) {
            text = ResourceLib.getStringFormResouse("fyjp_goodsid_nomatch"); // 商品id不匹配

        } else if(code == -2714) {
            text = ResourceLib.getStringFormResouse("fyjp_tm_unmatch"); // 时间校验无法通过

        } else if(code == -2715) {
            text = ResourceLib.getStringFormResouse("fyjp_product_id_exist"); // 存在重复的productID记录

        } else if(code == -2801) {
            text = ResourceLib.getStringFormResouse("fyjp_charge_process_running"); // 充值进行中

        } else if(code == -2802) {
            text = ResourceLib.getStringFormResouse("fyjp_charge_app_failure"); // 给应用充值失败
        // 短信验证码错误码
        } else if(code == -2901) {
            text = ResourceLib.getStringFormResouse("fyjp_no_got_sms_code"); // 还没有获取短信验证码，请先获取

        } else if(code == -2903) {
            text = ResourceLib.getStringFormResouse("fyjp_sms_code_invalied"); // 验证码已无效

        } else if(code == -2904) {
            text = ResourceLib.getStringFormResouse("fyjp_sms_code_past_due"); // 验证码已过期

        } else if(code == -2905) {
            text = ResourceLib.getStringFormResouse("fyjp_sms_code_used"); // 验证码已使用

        } else if(code == -2906) {
            text = ResourceLib.getStringFormResouse("fyjp_sms_code_double_checked_timeout"); // 双重验证超时

        } else if(code == -2907) {
            text = ResourceLib.getStringFormResouse("fyjp_sms_code_limit"); // 验证码发送次数已达上限

        } else if(code == -3001) {
            text = ResourceLib.getStringFormResouse("fyjp_area_code_invalied"); // 区域码不合法

        } else if(code == -3002) {
            text = ResourceLib.getStringFormResouse("fyjp_phone_num_registered"); //手机号已注册

        } else if(code == -3003) {
            text = ResourceLib.getStringFormResouse("fyjp_phone_num_unregistered"); //手机号未注册

        } else if(code == -3005) {
            text = ResourceLib.getStringFormResouse("fyjp_phone_num_binded"); //手机号已绑定

        } else if(code == -3006) {
            text = ResourceLib.getStringFormResouse("fyjp_user_bind_phone_num"); //用户已绑定手机号

        } else if(code == -3010) {
            text = ResourceLib.getStringFormResouse("fyjp_phone_num_error"); // 手机号错误

        } else {
            text = ResourceLib.getStringFormResouse("fyjp_unknown_error"); // 未知错误
        }
        return text;
    }

    /**
     * Does nothing when no login listener is registered; the listener receives the localized text,
     * not the numeric code.
     */
    static void notifyLoginFailure(int code) {
        String msg = getErrorMessage(code);
        JPLoginListener listener = FoyoJPSDK.getInstance().getLoginListener();
        if (listener != null){
            listener.loginFail(msg);
        }
    }

    /**
     * callback must not be null. On failure it receives the server's "message" field, which is
     * null when the body is not JSON and "" when the field is absent.
     */
    public static void dispatchResult(String result, JPResultCallback callback) {
        ApiResult apiResult = new ApiResult(result);
        if (apiResult.isSuccess()) {
            callback.onSuccess();
        } else {
            callback.onFail(apiResult.message);
        }
    }

    /**
     * Success means code 1; otherwise the server's message is logged as an error.
     */
    public static void logResult(String result) {
        ApiResult apiResult = new ApiResult(result);
        if (apiResult.isSuccess()) {
            Log.d("JPSDK", "request success");
        } else {
            Log.e("JPSDK", String.valueOf(apiResult.message));
        }
    }
}
