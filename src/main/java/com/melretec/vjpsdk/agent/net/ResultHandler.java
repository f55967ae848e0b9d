/*
 * Turns server result codes and raw JSON responses into outcomes for the game. getErrorMessage
 * maps a FyJPResultCode value to display text looked up by resource name. notifyLoginFailure
 * passes that text to the SDK's login listener. dispatchResult and logResult parse a response with
 * ApiResult and branch on its success flag. All members are static and the class keeps no state of
 * its own.
 */
package com.melretec.vjpsdk.agent.net;

import android.util.Log;

import com.melretec.vjpsdk.FoyoJPSDK;
import com.melretec.vjpsdk.agent.common.FyJPResultCode;
import com.melretec.vjpsdk.agent.listener.JPLoginListener;
import com.melretec.vjpsdk.agent.listener.JPResultCallback;
import com.melretec.vjpsdk.agent.util.ResourceLib;

public final class ResultHandler {
    /**
     * Compares code with each constant in turn and returns the text of the first match, so if two
     * constants ever share a value, only the earlier branch can be reached. A code that matches
     * none of them gets the fyjp_unknown_error text. Example: a code equal to
     * FyJPResultCode.ORDER_EXIST returns the text stored under fyjp_order_exist.
     */
    public static String getErrorMessage(int code) {
        // JPSDK error code
        String text = "";
        // Each string passed to ResourceLib is a resource name, so renaming a resource means
        // changing its key here in the same way, character for character.
        if(code == FyJPResultCode.SIGN_ERROR) {
            text = ResourceLib.getStringFormResouse("fyjp_sign_error"); // 签名校验错误
        } else if(code == FyJPResultCode.TIME_EXPIRED) {
            text = ResourceLib.getStringFormResouse("fyjp_time_expired"); // 请求过期
        } else if(code == FyJPResultCode.SYSTEM_ERROR) {
            text = ResourceLib.getStringFormResouse("fyjp_system_error"); // 系统繁忙
        } else if(code == FyJPResultCode.IP_ILLEGAL) {
            text = ResourceLib.getStringFormResouse("fyjp_ip_illegil"); // IP不合法
        } else if(code == FyJPResultCode.REQUEST_TOO_FREQUENT) {
            text = ResourceLib.getStringFormResouse("fyjp_request_too_frequent"); // 请求太频繁
        } else if(code == FyJPResultCode.REQUEST_TOO_MUCH) {
            text = ResourceLib.getStringFormResouse("fyjp_request_too_much"); // 请求超出限制
        } else if(code == FyJPResultCode.BASE_PARAMS_EMPTY) {
            text = ResourceLib.getStringFormResouse("fyjp_base_param_empty"); // 基本参数为空
        } else if(code == FyJPResultCode.VERSION_NOT_COMPARE) {
            text = ResourceLib.getStringFormResouse("fyjp_version_not_compare"); // 版本协商失败
        } else if(code == FyJPResultCode.BASE_PARAMS_ERROR) {
            text = ResourceLib.getStringFormResouse("fyjp_base_param_error"); // 基本参数不合法
        } else if(code == FyJPResultCode.CURL_ERR) {
            // From here the keys no longer share one prefix pattern with the earlier request
            // checks, but each branch still maps exactly one constant to exactly one key.
            text = ResourceLib.getStringFormResouse("fyjp_curl_error"); // 通讯错误
        } else if(code == FyJPResultCode.RESPONSE_EMPTY) {
            text = ResourceLib.getStringFormResouse("fyjp_response_empty"); // 响应结果为空
        } else if(code == FyJPResultCode.RESPONSE_ILLEGAL) {
            text = ResourceLib.getStringFormResouse("fyjp_response_illegil"); // 响应结果不合法

        } else if(code == FyJPResultCode.API_URL_EMPTY) {
            text = ResourceLib.getStringFormResouse("fyjp_api_url_empty"); // 接口地址为空

        } else if(code == FyJPResultCode.GAME_ID_EMPTY) {
            text = ResourceLib.getStringFormResouse("fyjp_gameid_empty"); // gameid为空

        } else if(code == FyJPResultCode.GAME_NOT_EXIST) {
            text = ResourceLib.getStringFormResouse("fyjp_game_not_exist"); // 游戏不存在

        } else if(code == FyJPResultCode.GAME_CLOSED) {
            text = ResourceLib.getStringFormResouse("fyjp_game_closed"); // 游戏已关闭

        } else if(code == FyJPResultCode.USERNAME_EXIST) {
            text = ResourceLib.getStringFormResouse("fyjp_username_exist"); // username已存在

        } else if(code == FyJPResultCode.USER_NOT_EXIST) {
            text = ResourceLib.getStringFormResouse("fyjp_user_not_exist"); // 游戏用户不存在

        } else if(code == FyJPResultCode.USER_TEST_PARAM_ERR) {
            text = ResourceLib.getStringFormResouse("fyjp_user_test_param_error"); // 测试参数错误

        } else if(code == FyJPResultCode.TOKEN_CREATE_FAIL) {
            text = ResourceLib.getStringFormResouse("fyjp_token_create_error"); // token生成错误

        } else if(code == FyJPResultCode.TOKEN_NOT_EXIST) {
            text = ResourceLib.getStringFormResouse("fyjp_token_not_exist"); // token不存在

        } else if(code == FyJPResultCode.TOKEN_ILLEGAL) {
            text = ResourceLib.getStringFormResouse("fyjp_token_illegil"); // token不合法

        } else if(code == FyJPResultCode.TOKEN_INVALID) {
            text = ResourceLib.getStringFormResouse("fyjp_token_invalid"); // token已失效

        } else if(code == FyJPResultCode.PWD_SET_TIMEOUT) {
            text = ResourceLib.getStringFormResouse("fyjp_pwd_set_timeout"); // 密码设置时间过长

        } else if(code == FyJPResultCode.PWD_NOT_SET) {
            text = ResourceLib.getStringFormResouse("fyjp_pwd_not_set"); // user未设置密码

        } else if(code == FyJPResultCode.PWD_ALREADY_SET) {
            text = ResourceLib.getStringFormResouse("fyjp_pwd_already_set"); // 密码已设置

        } else if(code == FyJPResultCode.PWD_INCORRECT) {
            text = ResourceLib.getStringFormResouse("fyjp_pwd_incorrect"); // 密码不正确

        } else if(code == FyJPResultCode.USER_LOCKED) {
            text = ResourceLib.getStringFormResouse("fyjp_user_locked"); // 用户被锁定

        } else if(code == FyJPResultCode.USER_DISABLED) {
            text = ResourceLib.getStringFormResouse("fyjp_user_disabled_contact_customer"); //帐号停用,请联系客服

        } else if(code == FyJPResultCode.EMAIL_ILLEGAL) {
            text = ResourceLib.getStringFormResouse("fyjp_email_illegil"); // email不合法

        } else if(code == FyJPResultCode.EMAIL_EXIST) {
            text = ResourceLib.getStringFormResouse("fyjp_email_exist"); // email已存在

        } else if(code == FyJPResultCode.EMAIL_NOT_EXIST) {
            text = ResourceLib.getStringFormResouse("fyjp_email_not_exist"); // email不存在

        } else if(code == FyJPResultCode.EMAIL_UNBOUND) {
            text = ResourceLib.getStringFormResouse("fyjp_email_unbound"); // email未绑定

        } else if(code == FyJPResultCode.EMAIL_BOUND) {
            text = ResourceLib.getStringFormResouse("fyjp_email_bound"); // email已绑定

        } else if(code == FyJPResultCode.EMAIL_VERIFIED) {
            text = ResourceLib.getStringFormResouse("fyjp_email_verified"); // email已验证

        } else if(code == FyJPResultCode.EMAIL_UNVERIFIED) {
            text = ResourceLib.getStringFormResouse("fyjp_email_unverified"); // email未验证

        } else if(code == FyJPResultCode.EMAIL_SEND_FAIL) {
            text = ResourceLib.getStringFormResouse("fyjp_email_send_fail"); // email发送失败

        } else if(code == FyJPResultCode.ACCOUNT_REACHED_MAX) {
            text = ResourceLib.getStringFormResouse("fyjp_account_reached_max"); // 账号数量达到上限

        } else if(code == FyJPResultCode.ACCOUNT_NOT_EXIST) {
            text = ResourceLib.getStringFormResouse("fyjp_account_not_exist"); // 账号不存在

        } else if(code == FyJPResultCode.ACCOUNT_NOT_MEMBER) {
            text = ResourceLib.getStringFormResouse("fyjp_account_not_member"); // 账号不属于当前用户

        } else if(code == FyJPResultCode.AUTH_CODE_ERROR) {
            // The three auth codes have no inline label, so their resource keys are the only
            // description of them in this method.
            text = ResourceLib.getStringFormResouse("fyjp_auth_code_error");

        } else if(code == FyJPResultCode.AUTH_FILE_NOT_FOUND) {
            text = ResourceLib.getStringFormResouse("fyjp_auth_file_not_found");
        } else if(code == FyJPResultCode.AUTH_BASE_PARAMS_EMPTY) {
            text = ResourceLib.getStringFormResouse("fyjp_auth_base_params_empty");

        } else if(code == FyJPResultCode.PAYTYPE_NOT_EXIST) {
            text = ResourceLib.getStringFormResouse("fyjp_paytype_not_exist"); // 支付方式不存在

        } else if(code == FyJPResultCode.PAYAPI_NOT_EXIST) {
            text = ResourceLib.getStringFormResouse("fyjp_payapi_not_exist"); // 支付接口不存在

        } else if(code == FyJPResultCode.PAYCID_ILLEGAL) {
            text = ResourceLib.getStringFormResouse("fyjp_paycid_illegil"); // paycid不合法

        } else if(code == FyJPResultCode.PAYTYPE_GID_DENY) {
            text = ResourceLib.getStringFormResouse("fyjp_paytype_gid_deny"); // game禁用此支付方式

        } else if(code == FyJPResultCode.PAYTYPE_USER_DENY) {
            text = ResourceLib.getStringFormResouse("fyjp_paytype_user_deny"); // 用户禁用此支付方式

        } else if(code == FyJPResultCode.PAYURL_CREATE_FAILURE) {
            text = ResourceLib.getStringFormResouse("fyjp_payurl_create_failure"); // 支付链接生成错误

        } else if(code == FyJPResultCode.ORDER_EXIST) {
            text = ResourceLib.getStringFormResouse("fyjp_order_exist"); // 订单已存在

        } else if(code == FyJPResultCode.ORDER_NOT_EXIST) {
            text = ResourceLib.getStringFormResouse("fyjp_order_not_exist"); // 订单不存在

        } else if(code == FyJPResultCode.ORDER_OID_EMPTY) {
            text = ResourceLib.getStringFormResouse("fyjp_order_oid_empty"); // 订单orderid为空

        } else if(code == FyJPResultCode.ORDER_CREATE_FAILURE) {
            text = ResourceLib.getStringFormResouse("fyjp_order_create_failure"); // 订单创建错误

        } else if(code == FyJPResultCode.ORDER_PAY_DUPLICATE) {
            text = ResourceLib.getStringFormResouse("fyjp_order_pay_duplicate"); // 订单重复支付

        } else if(code == FyJPResultCode.ORDER_STATUS_FAILURE) {
            text = ResourceLib.getStringFormResouse("fyjp_order_status_failure"); // 订单状态错误

        } else if(code == FyJPResultCode.ORDER_STATUS_APP_FAILURE) {
            text = ResourceLib.getStringFormResouse("fyjp_order_status_app_failure"); // 订单不可被当前用户操作

        } else if(code == FyJPResultCode.ORDER_APP_UNMATCH) {
            text = ResourceLib.getStringFormResouse("fyjp_order_app_unmatch"); // 订单不属于当前游戏

        } else if(code == FyJPResultCode.ORDER_UNPAID) {
            // This key does not mirror its constant name: ORDER_UNPAID reads fyjp_order_nopaid.
            text = ResourceLib.getStringFormResouse("fyjp_order_nopaid"); // 订单未支付

        } else if(code == FyJPResultCode.ORDER_ILLEGAL) {
            text = ResourceLib.getStringFormResouse("fyjp_order_illegil"); // 订单不合法

        } else if(code == FyJPResultCode.ORDER_PLT_STATUS_ERROR) {
            text = ResourceLib.getStringFormResouse("fyjp_order_plt_status_error"); // 订单支付平台返回状态错误

        } else if(code == FyJPResultCode.ORDER_CHARGED) {
            text = ResourceLib.getStringFormResouse("fyjp_order_charged"); // 订单已被游戏回调

        } else if(code == FyJPResultCode.ORDER_GOODSID_UNMATCH) {
            // The key also drops the order prefix: ORDER_GOODSID_UNMATCH uses fyjp_goodsid_nomatch
            // and ORDER_TM_UNMATCH uses fyjp_tm_unmatch. A key therefore cannot be derived from
            // its constant's name.
            text = ResourceLib.getStringFormResouse("fyjp_goodsid_nomatch"); // 商品id不匹配

        } else if(code == FyJPResultCode.ORDER_TM_UNMATCH) {
            text = ResourceLib.getStringFormResouse("fyjp_tm_unmatch"); // 时间校验无法通过

        } else if(code == FyJPResultCode.PRODUCT_ID_EXIST) {
            text = ResourceLib.getStringFormResouse("fyjp_product_id_exist"); // 存在重复的productID记录

        } else if(code == FyJPResultCode.CHARGE_PROCESS_RUNNING) {
            text = ResourceLib.getStringFormResouse("fyjp_charge_process_running"); // 充值进行中

        } else if(code == FyJPResultCode.CHARGE_APP_FAILURE) {
            text = ResourceLib.getStringFormResouse("fyjp_charge_app_failure"); // 给应用充值失败
        // 短信验证码错误码
        } else if(code == FyJPResultCode.NO_GOT_SMS_CODE) {
            // The SMS and phone codes continue the same first-match chain and are checked only
            // after every order and charge code.
            text = ResourceLib.getStringFormResouse("fyjp_no_got_sms_code"); // 还没有获取短信验证码，请先获取

        } else if(code == FyJPResultCode.SMS_CODE_INVALIED) {
            text = ResourceLib.getStringFormResouse("fyjp_sms_code_invalied"); // 验证码已无效

        } else if(code == FyJPResultCode.SMS_CODE_PAST_DUE) {
            text = ResourceLib.getStringFormResouse("fyjp_sms_code_past_due"); // 验证码已过期

        } else if(code == FyJPResultCode.SMS_CODE_USED) {
            text = ResourceLib.getStringFormResouse("fyjp_sms_code_used"); // 验证码已使用

        } else if(code == FyJPResultCode.SMS_CODE_DOUBLE_CHECKED_TIMEOUT) {
            text = ResourceLib.getStringFormResouse("fyjp_sms_code_double_checked_timeout"); // 双重验证超时

        } else if(code == FyJPResultCode.SMS_CODE_LIMIT) {
            text = ResourceLib.getStringFormResouse("fyjp_sms_code_limit"); // 验证码发送次数已达上限

        } else if(code == FyJPResultCode.AREA_CODE_INVALIED) {
            text = ResourceLib.getStringFormResouse("fyjp_area_code_invalied"); // 区域码不合法

        } else if(code == FyJPResultCode.PHONE_NUM_REGISTERED) {
            text = ResourceLib.getStringFormResouse("fyjp_phone_num_registered"); //手机号已注册

        } else if(code == FyJPResultCode.PHONE_NUM_UNREGISTERED) {
            text = ResourceLib.getStringFormResouse("fyjp_phone_num_unregistered"); //手机号未注册

        } else if(code == FyJPResultCode.PHONE_NUM_BINDED) {
            text = ResourceLib.getStringFormResouse("fyjp_phone_num_binded"); //手机号已绑定

        } else if(code == FyJPResultCode.USER_BIND_PHONE_NUM) {
            text = ResourceLib.getStringFormResouse("fyjp_user_bind_phone_num"); //用户已绑定手机号

        } else if(code == FyJPResultCode.PHONE_NUM_ERROR) {
            text = ResourceLib.getStringFormResouse("fyjp_phone_num_error"); // 手机号错误

        } else {
            // Reached for any code not listed above, including codes added to FyJPResultCode
            // without a branch here, so each new code needs its own branch before this else.
            // FyJPResultCode.PARSE_ERR, which ApiResult sets for unparseable JSON, has no branch
            // of its own and lands here unless its value equals a listed constant.
            text = ResourceLib.getStringFormResouse("fyjp_unknown_error"); // 未知错误
        }
        return text;
    }

    /**
     * Resolves the text first, then reads the listener from the FoyoJPSDK singleton at call time,
     * so the listener registered when the failure happens is the one notified. With no listener,
     * the message is dropped without error. Because it is package-private, only classes in this
     * package can report login failures this way.
     */
    static void notifyLoginFailure(int code) {
        String msg = getErrorMessage(code);
        JPLoginListener listener = FoyoJPSDK.getInstance().getLoginListener();
        if (listener != null){
            listener.loginFail(msg);
        }
    }

    /**
     * Success means the parsed code is exactly 1. Anything else, including a body that is not
     * valid JSON, calls onFail with the server's message rather than getErrorMessage text.
     * Example: {"code":1} calls onSuccess, {"code":2,"message":"x"} calls onFail("x"), {"code":2}
     * calls onFail with an empty string, and a non-JSON body calls onFail(null) because the parse
     * failure leaves message unset. The callback must be non-null.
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
     * Only writes to the log: nothing is returned or thrown for a failed response. String.valueOf
     * turns a null message, left by a non-JSON body, into the text null, while a missing message
     * key logs an empty string.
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
