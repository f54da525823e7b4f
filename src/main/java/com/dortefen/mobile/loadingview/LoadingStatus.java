package com.dortefen.mobile.loadingview;

/**
 * LoadingView的显示状态
 */

public enum LoadingStatus {

    /**
     * 消失
     */
    GONE,
    /**
     * 显示loading的状态
     */
    LOADING,

    /**
     * 显示无数据的状态
     */
    NO_DATA,

    /**
     * 显示没有权限的状态
     */
    NO_PERMISSION,

    /**
     * 显示没有会话的状态
     */
    NO_CONVERSATION,

    /**
     * 点击刷新
     */
    FRESH,

    /**
     * 请求失败 404
     */
    NET_404,

    /**
     * 请求超时
     */
    TIME_OUT


}
