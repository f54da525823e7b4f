/*
 * Defines the callbacks for login events. LoginEventDispatcher calls the one method whose name
 * matches the event code, passing whether the operation succeeded, a message that mainly carries
 * error text, and the resulting PassportCommonBean.
 */
package com.dortefen.loginsdk.internal;

import com.dortefen.loginsdk.model.PassportCommonBean;

/**
 * 登录事件监听者对象，每个方法对应一种事件类型
 *
 * @see LoginEventDispatcher 登录事件分发器
 */
public interface LoginEventListener {

    /**
     * Declaration order does not follow the codes; dispatch goes by method name. One method is
     * needed for each code 0, -1 and -4 through -18, or the switch in LoginEventDispatcher will
     * not compile.
     */
    void onEventCodeNeg18(boolean success, String msg, PassportCommonBean passport);

    void onEventCode0(boolean success, String msg, PassportCommonBean passport);

    void onEventCodeNeg17(boolean success, String msg, PassportCommonBean passport);

    void onEventCodeNeg1(boolean success, String msg, PassportCommonBean passport);

    void onEventCodeNeg11(boolean success, String msg, PassportCommonBean passport);

    void onEventCodeNeg4(boolean success, String msg, PassportCommonBean passport);

    void onEventCodeNeg5(boolean success, String msg, PassportCommonBean passport);

    void onEventCodeNeg9(boolean success, String msg, PassportCommonBean passport);

    void onEventCodeNeg8(boolean success, String msg, PassportCommonBean passport);

    void onEventCodeNeg6(boolean success, String msg, PassportCommonBean passport);

    void onEventCodeNeg7(boolean success, String msg, PassportCommonBean passport);

    void onEventCodeNeg10(boolean success, String msg, PassportCommonBean passport);

    void onEventCodeNeg12(boolean success, String msg, PassportCommonBean passport);

    void onEventCodeNeg13(boolean success, String msg, PassportCommonBean passport);

    void onEventCodeNeg14(boolean success, String msg, PassportCommonBean passport);

    void onEventCodeNeg15(boolean success, String msg, PassportCommonBean passport);

    void onEventCodeNeg16(boolean success, String msg, PassportCommonBean passport);

}
