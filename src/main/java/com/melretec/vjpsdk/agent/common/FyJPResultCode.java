/*
 * Negative result codes for requests and their responses, grouped by hundreds so the leading
 * digits give the area: -10xx general request and response failures, -21xx games, -22xx users and
 * tokens, -23xx email, -24xx accounts, -25xx authorization, -26xx payment channels, -27xx orders,
 * -28xx charging, -29xx SMS codes and -30xx phone numbers. The constants are plain ints in an
 * interface, so implementing classes and static imports read them directly. No two constants share
 * a value, so each code maps back to exactly one name.
 */
package com.melretec.vjpsdk.agent.common;

public interface FyJPResultCode {
	
	//错误码
	public static final int PARSE_ERR = -1;
	/**
	 * UNKNOW_ERROR (-1000) opens the general -10xx block; PARSE_ERR just above is -1, which sits
	 * outside every grouped range.
	 */
	public static final int UNKNOW_ERROR = -1000;//未知错误
	/**
	 * Declaration order does not follow numeric order: -1024 sits among the -100x codes, and -1012
	 * comes before -1011. Look codes up by value, not by position.
	 */
	public static final int API_URL_EMPTY = -1024;//接口地址为空
	public static final int SIGN_ERROR = -1001;//验证签名错误
	public static final int TIME_EXPIRED = -1002;//过期
	public static final int SYSTEM_ERROR = -1003;//系统错误
	public static final int IP_ILLEGAL = -1004;//非法IP
	public static final int REQUEST_TOO_FREQUENT  = -1005;//请求频率太高
	public static final int REQUEST_TOO_MUCH  = -1006;//请求次数太多
	public static final int VERSION_NOT_COMPARE = -1012;//版本比较失败
	public static final int BASE_PARAMS_EMPTY = -1011;//请求基本参数为空
	public static final int BASE_PARAMS_ERROR = -1013;//请求基本参数不存在
	/**
	 * -1021 to -1023, together with API_URL_EMPTY (-1024) above, form one contiguous block for
	 * failures of the request or its response.
	 */
	public static final int CURL_ERR = -1021;//请求出错
	public static final int RESPONSE_EMPTY = -1022;//响应为空
	public static final int RESPONSE_ILLEGAL = -1023;//响应不合法
	
	//授权错误码
	
	public static final int AUTH_CODE_ERROR = -2501;//授权码错误
	/**
	 * The -25xx authorization block; AUTH_BASE_PARAMS_EMPTY mirrors BASE_PARAMS_EMPTY (-1011) but
	 * applies to authorization-code requests.
	 */
	public static final int AUTH_FILE_NOT_FOUND = -2502;//文件未找到
	public static final int AUTH_BASE_PARAMS_EMPTY = -2503;//授权码请求基本参数为空
	
	//游戏错误码
	public static final int GAME_ID_EMPTY = -2101;//游戏id为空
	/**
	 * The -21xx game block runs -2101 to -2103 with no gaps.
	 */
	public static final int GAME_NOT_EXIST = -2102;//该游戏不存在
	public static final int GAME_CLOSED = -2103;//游戏已关闭
	
	//账号错误码
	public static final int ACCOUNT_REACHED_MAX = -2401;//注册帐号达到上限
	/**
	 * The -24xx account block runs -2401 to -2403.
	 */
	public static final int ACCOUNT_NOT_EXIST = -2402;//注册帐号不存在
	public static final int ACCOUNT_NOT_MEMBER = -2403;//非本游戏注册帐号
	
	//验证码错误码
	public static final int SMS_CODE_INVALIED = -2903;//验证码无效
	/**
	 * The SMS block is -2901 to -2907 with -2902 unused; -2901 is declared last, after -2907.
	 */
	public static final int SMS_CODE_PAST_DUE = -2904;//验证码过期
	public static final int SMS_CODE_USED = -2905;//验证码已用
	public static final int SMS_CODE_DOUBLE_CHECKED_TIMEOUT = -2906;//二次校验超时
	public static final int SMS_CODE_LIMIT = -2907;//该号码已超获取验证码次数限制
	public static final int NO_GOT_SMS_CODE = -2901;//该号码没有获取验证码
	
	//手机号码错误代码
	public static final int AREA_CODE_INVALIED = -3001;//国家区号错误
	/**
	 * The -30xx phone block skips -3004 and -3007 to -3009.
	 */
	public static final int PHONE_NUM_REGISTERED = -3002;//手机号码已注册
	public static final int PHONE_NUM_UNREGISTERED = -3003;//手机号码未注册
	public static final int PHONE_NUM_BINDED = -3005;//该手机号码已经被其它用户绑定
	public static final int USER_BIND_PHONE_NUM = -3006;//该用户已经绑定了手机号
	public static final int PHONE_NUM_ERROR = -3010;//手机号码错误
	
	
	//邮箱错误
	public static final int EMAIL_ILLEGAL = -2301;//邮箱不合法
	/**
	 * The email block -2301 to -2308 is contiguous.
	 */
	public static final int EMAIL_EXIST = -2302;//该邮箱已经使用
	public static final int EMAIL_NOT_EXIST = -2303;//邮箱不存在
	public static final int EMAIL_UNBOUND = -2304;//邮箱未绑定
	public static final int EMAIL_BOUND = -2305;//邮箱已绑定
	public static final int EMAIL_VERIFIED = -2306;//邮箱已验证
	public static final int EMAIL_UNVERIFIED = -2307;//邮箱未验证
	public static final int EMAIL_SEND_FAIL = -2308;//邮件发送失败
	
	//用户错误
	public static final int TOKEN_CREATE_FAIL = -2206;//生成令牌失败
	/**
	 * The user block mixes -2201, -2202 and -2205 with the token and password codes -2206 to
	 * -2215; -2203 and -2204 are unused.
	 */
	public static final int TOKEN_NOT_EXIST = -2207;//令牌不存在
	public static final int TOKEN_ILLEGAL = -2208;//令牌不合法
	public static final int TOKEN_INVALID = -2209;//令牌无效
	public static final int PWD_SET_TIMEOUT = -2210;//该用户超过设置密码时间限制
	public static final int PWD_NOT_SET = -2211;//用户密码未设置
	public static final int PWD_ALREADY_SET = -2212;//密码已经设置
	public static final int PWD_INCORRECT = -2213;//密码错误
	public static final int USER_LOCKED = -2214;//该用户被锁定
	public static final int USER_DISABLED = -2215;//该用户被设置禁用
	public static final int USER_NOT_EXIST = -2202;//该用户不存在
	public static final int USERNAME_EXIST = -2201;//该用户名已被使用
	public static final int USER_TEST_PARAM_ERR = -2205;//测试用户请求参数错误
	
	//支付渠道错误
	public static final int PAYTYPE_NOT_EXIST = -2601;//支付方式不存在
	/**
	 * The payment channel block runs -2601 to -2606.
	 */
	public static final int PAYAPI_NOT_EXIST = -2602;//支付接口不存在
	public static final int PAYCID_ILLEGAL = -2603;//支付ClassId不合法
	public static final int PAYTYPE_GID_DENY = -2604;//支付游戏禁用支付方式
	public static final int PAYTYPE_USER_DENY = -2605;//用户禁用该渠道
	public static final int PAYURL_CREATE_FAILURE = -2606;//支付URL生成失败
	
	
	//订单错误
	public static final int CHARGE_PROCESS_RUNNING = -2801;//该笔订单充值完成，数据正在处理中
	/**
	 * The charge codes (-28xx) are declared before the order codes (-27xx), which run -2701 to
	 * -2715.
	 */
	public static final int CHARGE_APP_FAILURE = -2802;//该笔订单充值失败，请检查
	public static final int ORDER_EXIST = -2701;//订单号已存在
	public static final int ORDER_NOT_EXIST = -2702;//订单号不存在
	public static final int ORDER_OID_EMPTY = -2703;//订单号参数为空
	public static final int ORDER_CREATE_FAILURE = -2704;//订单创建失败
	public static final int ORDER_PAY_DUPLICATE = -2705;//订单重复支付
	public static final int ORDER_STATUS_FAILURE = -2706;//订单状态失败
	public static final int ORDER_STATUS_APP_FAILURE = -2707;//该笔订单支付方支付失败，请检查
	public static final int ORDER_APP_UNMATCH = -2708;//订单的game_id和app_id不匹配
	public static final int ORDER_UNPAID = -2709;//订单尚未支付
	public static final int ORDER_ILLEGAL = -2710;//非法订单
	public static final int ORDER_PLT_STATUS_ERROR = -2711;//同一渠道订单存在状态不一致
	public static final int ORDER_CHARGED = -2712;//该笔订单充值已完成，请检查
	public static final int ORDER_GOODSID_UNMATCH = -2713;//请求参数goods_id与获取到的订单的goods_id不匹配
	public static final int ORDER_TM_UNMATCH = -2714;//请求参数tm与订单时间不匹配
	public static final int PRODUCT_ID_EXIST = -2715;//请求参数product_id不存在
	
}
