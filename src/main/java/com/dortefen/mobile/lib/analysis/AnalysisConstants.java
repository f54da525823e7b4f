/*
 * Holds the string ids for analytics events, grouped in nested static classes by screen or module:
 * splash, home, tab bar, app center, IM, address book, mine, MagicHome and IT service. Most values
 * begin with a module prefix followed by an action, such as home_banner or im_chat_send_image, and
 * some use camelCase parts such as home_qrCodeScan. Only the string values are ever read, never
 * the field names, so a field can be renamed freely, but editing a value produces a different
 * event id. The classes hold nothing but constants.
 */
package com.dortefen.mobile.lib.analysis;

/**
 * 对应的ID信息
 * <p>
 */
public class AnalysisConstants {

    /**
     * 启动页
     */
    public static class Splash {
        /**
         * 启动页广告跳转
         */
        public static final String START_LAUNCH_JUMP = "start_launch_jump";
        /**
         * 启动页h5链接
         */
        public static final String START_LAUNCH_H5LINK = "start_launch_h5link";
    }

    /**
     * 首页
     */
    public static class Home {
        /**
         * The scan action (home_qrCodeScan) and its result (home_qrCodeScanResult) are separate
         * ids, so opening the scanner and getting a result are counted apart.
         */
        public static final String HOME_QR_CODE = "home_qrCodeScan";//首页打开二维码扫描
        public static final String HOME_QR_CODE_RESULT = "home_qrCodeScanResult";//首页打开获取二维码扫描结果
        public static final String HOME_MAGICHOME_MORE = "home_magicHome_more";//首页魔案更多
        /**
         * Closing the home pop-up ad and following its H5 link are two distinct ids.
         */
        public static final String HOME_POPUPS_AD_CLOSE = "home_popups_ad_close";//首页弹出广告关闭
        public static final String HOME_POPUPS_AD_H5LINK = "home_popups_ad_h5link";
        public static final String HOME_BANNER = "home_banner";//首页广告点击
        /**
         * This sits under Home, but its value starts with app_ instead of home_, so it does not
         * share the home_ prefix.
         */
        public static final String APP_SEARCH = "app_search";//搜索
    }

    /**
     * 底部按钮，用于统计底部按钮
     */
    public static class TabBar {
        /**
         * The values are spelled tabbar_, not tab_bar_ as in the field names, and the message
         * tab's value is plural: tabbar_messages.
         */
        public static final String TAB_BAR_MESSAGE = "tabbar_messages";//消息
        public static final String TAB_BAR_ADDRESS_BOOK = "tabbar_addressbook";//通讯录
        public static final String TAB_BAR_HOME = "tabbar_home";//首页
        public static final String TAB_BAR_MINE = "tabbar_mine";//我的
    }

    /**
     * 应用中心
     */
    public static class AppCenter {
        /**
         * It ends with an underscore and equals the common start of the other ids here, such as
         * appCenter_edit, so it serves as a prefix for ids built by appending a suffix.
         */
        public static final String APP_CENTER_ = "appCenter_";
        public static final String APP_CENTER_EDIT = "appCenter_edit";//编辑
        public static final String APP_CENTER_SORT = "appCenter_sort";//顺序
        public static final String APP_CENTER_APPS = "appCenter_apps";//应用
    }

    /**
     * Instant-messaging events: sending, photo messages, line switching, groups, chat entry, and
     * clicks in the chat and chat-detail screens.
     */
    public static class IM {
        public static final String IM_CHAT_SEND_IMAGE = "im_chat_send_image";
        public static final String IM_CHAT_SEND_FILE = "im_chat_send_file";
        public static final String IM_CHAT_SEND_VOICE = "im_chat_send_voice";
        /**
         * The total-sent and send-failed ids are counted separately, so a failure share can be
         * read from the two, for example 5 failures out of 200 sends.
         */
        public static final String IM_MESSAGE_SEND_TOTAL = "im_message_send_total";
        public static final String IM_MESSAGE_SEND_FAIL = "im_message_send_fail";

        /**
         * Photo-message actions: viewing the original image, downloading it, and sending it.
         */
        public static final String IM_PHOTO_MESSAGE_LOOK_ORIGIN = "im_photoMessage_lookOrigin";
        public static final String IM_PHOTO_MESSAGE_DOWNLOAD = "im_photoMessage_download";
        public static final String IM_PHOTO_MESSAGE_SEND = "im_photoMessage_send";

        /**
         * Two ids, one for the switch action itself and one for the switch target.
         */
        public static final String IM_LINE_SWITCH = "im_line_switch";
        public static final String IM_LINE_SWITCH_TO = "im_line_switch_to";

        /**
         * Group and official-account sends have their own ids, apart from the overall send total.
         */
        public static final String IM_GROUP_MESSAGE_SEND = "im_group_message_send";
        public static final String IM_OFFICAL_MESSAGE_SEND = "im_offical_message_send";

        /**
         * Group creation and group dismissal are tracked as a pair.
         */
        public static final String IM_GROUP_CREATE = "im_group_create";
        public static final String IM_GROUP_DISMISS = "im_group_dismiss";

        /**
         * Creating a conversation, creating a group from the IM home, and entering a chat are
         * three distinct ids.
         */
        public static final String IM_CONVERSATION_CREATE = "im_conversation_create";
        public static final String IM_HOME_CREATE_GROUP = "im_home_create_group";
        public static final String IM_INTO_CHAT = "im_into_chat";

        /**
         * The ids from here on mark UI clicks in the chat input area and in message actions, not
         * message delivery.
         */
        public static final String IM_CHAT_SEND_CANCEL_CLICK = "im_chat_send_cancel_click";//取消发送点击事件
        public static final String IM_CHAT_SEND_ADD_CLICK = "im_chat_send_add_click";//打开加号功能栏点击事件
        public static final String IM_CHAT_SEND_FEATURES_CLICK = "im_chat_send_features_click";//选择图片点击事件
        public static final String IM_CHAT_SEND_VOICE_CLICK = "im_chat_send_voice_click";//打开语音输入点击事件
        public static final String IM_CHAT_SEND_EMOJI_CLICK = "im_chat_send_emoji_click";//查看表情点击事件
        /**
         * The long-press message actions are forward, recall, delete and copy, one id each.
         */
        public static final String IM_CHAT_MESSAGE_FORWARD = "im_chat_message_forward";//转发
        public static final String IM_CHAT_MESSAGE_RECALL = "im_chat_message_recall";//撤回
        public static final String IM_CHAT_MESSAGE_DELETE = "im_chat_message_delete";//删除
        public static final String IM_CHAT_MESSAGE_COPY = "im_chat_message_copy";//复制
        /**
         * Group notice and notice item use the im_notice prefix rather than im_chat.
         */
        public static final String IM_NOTICE = "im_notice";//群公告
        public static final String IM_NOTICE_ITEM = "im_notice_item";//群消息
        /**
         * The chat-detail screen and each of its entries share the im_chat_detail prefix.
         */
        public static final String IM_CHAT_DETAIL = "im_chat_detail";//聊天详情
        public static final String IM_CHAT_DETAIL_FILE = "im_chat_detail_file";//文件
        public static final String IM_CHAT_DETAIL_RECORD = "im_chat_detail_record";//聊天记录
        public static final String IM_CHAT_DETAIL_ADD_PEOPLE = "im_chat_detail_add_people";//添加人
        public static final String IM_CHAT_DETAIL_DELETE_PEOPLE = "im_chat_detail_delete_people";//删除人
        public static final String IM_CHAT_DETAIL_ALL_PEOPLE = "im_chat_detail_all_people";//查看全部
        public static final String IM_CHAT_DETAIL_CHANGE_NAME = "im_chat_detail_change_name";//更改群名称
        /**
         * Transfers group ownership, as distinct from renaming the group.
         */
        public static final String IM_CHAT_DETAIL_CHANGE_MASTER = "im_chat_detail_change_master";//更改群主
        public static final String IM_CHAT_DETAIL_TOP = "im_chat_detail_top";//置顶
        public static final String IM_CHAT_DETAIL_MUTE = "im_chat_detail_mute";//免打扰
        public static final String IM_CHAT_DETAIL_SET_COMMON = "im_chat_detail_set_common";//设置为常用联系人
        /**
         * The @ mention action in chat detail.
         */
        public static final String IM_CHAT_DETAIL_AT = "im_chat_detail_at";//@
        /**
         * Sub-actions of the "view all members" list keep the im_chat_detail_all_people prefix and
         * add a suffix.
         */
        public static final String IM_CHAT_DETAIL_ALL_PEOPLE_SEARCH = "im_chat_detail_all_people_search";//查看全部——人名搜索
        public static final String IM_CHAT_DETAIL_ALL_PEOPLE_CHECK = "im_chat_detail_all_people_check";//查看全部——成员查看详情
    }

    /**
     * 通讯录
     */
    public static class AddressBook {

        /**
         * The values keep camelCase after the addressbook_ prefix, for example
         * addressbook_frequentContacts.
         */
        public static final String ADDRESSBOOK_PHONE = "addressbook_phone";//通讯录手机号搜索
        public static final String ADDRESSBOOK_FREQUENTCONTACTS = "addressbook_frequentContacts";//常用联系人
        public static final String ADDRESSBOOK_OFFICIALACCOUNT = "addressbook_officialAccount";//公众号
        public static final String ADDRESSBOOK_GROUP = "addressbook_group";//群组
    }

    /**
     * 我的
     */
    public static class Mine {
        /**
         * 发票夹
         */
        public static final String MINE_INVOICE = "mine_invoice";//我的发票夹
        /**
         * Copy and share inside the invoice folder extend the mine_invoice prefix.
         */
        public static final String MINE_INVOICE_COPY = "mine_invoice_copy";//发票中的复制
        public static final String MINE_INVOICE_SHARE = "mine_invoice_share";//发票中的分享
        /**
         * Electronic walkthrough receipts are separate from invoices.
         */
        public static final String MINE_RECEIPT = "mine_receipt";//电子走查单

        /**
         * My files, settings and avatar upload are top-level entries under Mine.
         */
        public static final String MINE_FILE = "mine_file";//我的文件
        public static final String MINE_SETTING = "mine_setting";//设置

        public static final String MINE_AVATAR = "mine_avatar";//上传头像
        /**
         * 设置
         */
        public static final String MINE_SETTING_NOTICE = "mine_setting_notice";//通知
        /**
         * The settings sub-actions all use the mine_setting_ prefix. Cancel-update and update are
         * separate ids, so the two choices on an update prompt can be compared.
         */
        public static final String MINE_SETTING_CLEAN = "mine_setting_clean";//清理缓存
        public static final String MINE_SETTING_CHECKNEWVERSION = "mine_setting_checkNewVersion";//检查新版本
        public static final String MINE_SETTING_CANCELUPDATE = "mine_setting_cancelUpdate";//取消更新
        public static final String MINE_SETTING_UPDATE = "mine_setting_update";//更新
        /**
         * Feedback is also a settings sub-action with the same prefix.
         */
        public static final String MINE_SETTING_FEEDBACK = "mine_setting_feedback";//意见反馈
    }


    /**
     * 魔案
     */
    public static class MagicHome {
        /**
         * MagicHome ids start with magicHome_, with a capital H in the value.
         */
        public static final String MAGICHOME_TABBAR = "magicHome_tabbar";//魔案tab
        public static final String MAGICHOME_SEARCH = "magicHome_search";//搜索
        public static final String MAGICHOME_READ = "magicHome_read";//阅览
        public static final String MAGICHOME_PRAISE = "magicHome_praise";//点赞
        public static final String MAGICHOME_SHARE = "magicHome_share";//分享
        /**
         * Reading, praise, share and comment are separate ids for each content action.
         */
        public static final String MAGICHOME_COMMENT = "magicHome_comment";//评论
    }

    /**
     * IT报修
     */
    public static class ItService {
        /**
         * The three IT-service tabs share the itService_tabbar_ prefix.
         */
        public static final String ITSERVICE_TABBAR_FEEDBACK = "itService_tabbar_feedback";//报修tab
        public static final String ITSERVICE_TABBAR_ANNOUNCEMENT = "itService_tabbar_announcement";//公告
        public static final String ITSERVICE_TABBAR_CONTACTUS = "itService_tabbar_contactUs";//联系我们

        /**
         * The announcement categories: notice, mail, printer, phone and meeting, network, and
         * office computer, each under itService_announcement_.
         */
        public static final String ITSERVICE_ANNOUNCEMENT_NOTICE = "itService_announcement_notice";//通知
        public static final String ITSERVICE_ANNOUNCEMENT_MAIL = "itService_announcement_mail";//邮件
        public static final String ITSERVICE_ANNOUNCEMENT_PRINTER = "itService_announcement_printer";//打印机
        public static final String ITSERVICE_ANNOUNCEMENT_TELANDMEETING = "itService_announcement_telAndMeeting";//电话和会议
        public static final String ITSERVICE_ANNOUNCEMENT_NETWORK = "itService_announcement_network";//网络
        /**
         * This is the last category id; a new category would follow the same prefix.
         */
        public static final String ITSERVICE_ANNOUNCEMENT_OFFICECOMPUTER = "itService_announcement_officeComputer";//办公电脑
    }


}
