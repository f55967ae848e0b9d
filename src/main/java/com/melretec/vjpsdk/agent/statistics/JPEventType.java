/*
 * String constants shared by the statistics code. The FY_EVT_ codes "101" to "107" name event
 * types for the SDK server report. The KEY_EVT_ names are the HashMap keys that callers fill and
 * that FoyoJPStatistic reads for both server and Firebase reports.
 */
package com.melretec.vjpsdk.agent.statistics;

/**
 * As interface fields, these are implicitly public static final, and code refers to them as
 * JPEventType.NAME.
 */
public interface JPEventType {
    /////////////// evt ////////////////
    /**提交选服*/
    String FY_EVT_SELECT_SERVER = "101";
    /**定时上报在线*/
    String FY_EVT_ONLINE = "102";
    /**创建角色*/
    String FY_EVT_CREATE_ROLE = "103";
    /**升级*/
    String FY_EVT_ROLE_LEVEL_UP = "104";
    /**购买道具*/
    String FY_EVT_PURCHASE_PROPS = "105";
    /**获得游戏币*/
    String FY_EVT_GET_COIN = "106";
    /**消耗游戏币*/
    String FY_EVT_CONSUME_COIN = "107";



    String KEY_EVT = "evt";

    /**
     * Unlike the snake_case keys below, these two use mixed-case names, and map lookups must match
     * them exactly.
     */
    String KEY_EVT_AF_PUID = "Appsflyer_DeviceId";
    String KEY_EVT_AF_CHANNEL = "Appsflyer_channel";
    /**玩家ID*/
    String KEY_EVT_USERID = "user_id";
    /**服务器名称*/
    String KEY_EVT_SERVERNAME = "server_name";
    /**服务器ID*/
    String KEY_EVT_SERVERID = "server_id";
    /**角色ID*/
    String KEY_EVT_ROLEID = "role_id";
    /**角色名*/
    String KEY_EVT_ROLENAME = "role_name";
    /**角色等级*/
    String KEY_EVT_ROLE_LEVEL = "role_level";
    /**角色vip等级*/
    String KEY_EVT_ROLE_VIP_LEVEL = "role_vip_level";
    /** 关卡*/
    String KEY_EVT_CHECK_POINT_LEVEL = "check_point_level";
    /**更新前的等级*/
    String KEY_EVT_ROLE_LEVLE_BEFORE = "role_level_before";
    /**角色创建时间*/
    String KEY_EVT_ROLE_CREATE_TIME = "role_create_time";
    /**账户余额*/
    String KEY_EVT_ROLE_COIN_NUM = "role_coin";
    /**新手引导步骤*/
    String KEY_EVT_NOVICE_GUIDE_STEPS = "novice_guide_steps";

    /**玩家IP*/
    String KEY_EVT_IP = "ip";
    /** 购买时间 */
    String KEY_EVT_TIME_TAMP = "time_tamp";
    /**商品名称*/
    String KEY_EVT_GOODS_ITEMNAME = "goods_item_name";
    /**商品ID*/
    String KEY_EVT_GOODS_ITEMID = "goods_item_id";
    /**商品单价*/
    String KEY_EVT_GOODS_ITEMPRICE = "goods_item_price";
    /**商品数量*/
    String KEY_EVT_GOODS_ITEMNUM = "goods_item_num";
    /**实际交易金额*/
    String KEY_EVT_PAY_AMOUNT = "pay_amount";
    /**充值币种*/
    String KEY_EVT_CURRENCY_NAME = "currency_name";
    /**上线*/
    String KEY_EVT_ONLINE = "online";

    /**游戏币获得途径*/
    String KEY_EVT_COIN_ADD_TYPE = "coin_add_type";
    /**消耗游戏币途径*/
    String KEY_EVT_COIN_CONSUME_TYPE = "coin_consume_type";
    /**本次获得（将要消耗）的游戏币数量*/
    String KEY_EVT_ROLE_COIN_ADD_NUM = "role_add_coin_num";
    /**
     * Number of coins consumed, the counterpart of role_add_coin_num above. Like every value in
     * these maps, it is passed as a String.
     */
    String KEY_EVT_ROLE_COIN_CONSUME_NUM = "role_consume_coin_num";
    /**游戏币名称*/
    String KEY_EVT_COIN_NAME = "coin_name";
    /**游戏币消耗描述*/
    String KEY_EVT_COIN_CONSUME_DESC = "coin_consume_desc";

    /**会话id*/
    String KEY_EVT_TOKEN = "token";

    /**聊天频道*/
    String KEY_EVT_CHAT_CHANNEL = "chat_channal";
    /**聊天内容*/
    String KEY_EVT_CHAT_CONTENT = "chat_content";
    /**聊天发送时间*/
    String KEY_EVT_CHAT_SEND_TIME = "chat_send_time";
    /**聊天指向性消息接收角色id*/
    String KEY_EVT_CHAT_TO_ROLEID = "chat_to_roleid";
    /**聊天指向性消息接受角色名称*/
    String KEY_EVT_CHAT_TO_ROLENAME = "chat_to_rolename";
    /**聊天类型：系统，密聊，公会，NPC 等*/
    String KEY_EVT_CHAT_TYPE = "chat_type";

}
