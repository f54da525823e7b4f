/*
 * Holds the intent action names and extra keys that ChatManager puts on its chat and
 * contact-detail intents, so the sender and any receiving activity must agree on these exact
 * strings.
 */
package com.dortefen.mobile.base.app.chat;

/**
 * 聊天常量
 */
public class ChatContent {

    /**
     * 外部项目跳转聊天Action
     */
    public static final String ACTION_CHAT = "mis.intent.action.CHAT";

    /**
     * 外部项目跳转用户信息Action
     */
    public static final String ACTION_USER_INFO = "mis.intent.action.CONTACT_DETAIL";

    /**
     * 聊天跳转
     */
    public static final String FROM_OUT = "from_out";
    public static final String TARGET_ID = "targetId";
    public static final String USER_NAME = "userName";

    /**
     * 用户信息跳转
     */
    public static final String EXTRA_IM_USER_ID = "extra_im_user_id";
    public static final String EXTRA_CONVERSATION = "extra_conversation";

}
