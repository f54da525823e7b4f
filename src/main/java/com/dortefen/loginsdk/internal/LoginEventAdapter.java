/*
 * Gives every LoginEventListener callback an empty body, so a listener can extend this class and
 * override only the event codes it handles instead of implementing them all. An event whose method
 * is not overridden is received and ignored.
 */
package com.dortefen.loginsdk.internal;

import com.dortefen.loginsdk.model.PassportCommonBean;

/**
 * {@link LoginEventListener} 登录事件监听者适配器(即空实现类)
 *
 */
public class LoginEventAdapter implements LoginEventListener {

    /**
     * The parameter is named bean here and passport in the interface; both hold the same
     * positional argument supplied by LoginEventDispatcher.
     */
    @Override
    public void onEventCodeNeg18(boolean success, String msg, PassportCommonBean bean) {
    }

    @Override
    public void onEventCode0(boolean success, String msg, PassportCommonBean bean) {

    }

    @Override
    public void onEventCodeNeg17(boolean success, String msg, PassportCommonBean bean) {

    }

    @Override
    public void onEventCodeNeg1(boolean success, String msg, PassportCommonBean bean) {

    }

    @Override
    public void onEventCodeNeg11(boolean success, String msg, PassportCommonBean bean) {

    }

    @Override
    public void onEventCodeNeg4(boolean success, String msg, PassportCommonBean bean) {

    }

    @Override
    public void onEventCodeNeg5(boolean success, String msg, PassportCommonBean bean) {

    }

    @Override
    public void onEventCodeNeg9(boolean success, String msg, PassportCommonBean bean) {

    }

    @Override
    public void onEventCodeNeg8(boolean success, String msg, PassportCommonBean bean) {

    }

    @Override
    public void onEventCodeNeg6(boolean success, String msg, PassportCommonBean bean) {

    }

    @Override
    public void onEventCodeNeg7(boolean success, String msg, PassportCommonBean bean) {

    }

    @Override
    public void onEventCodeNeg10(boolean success, String msg, PassportCommonBean bean) {

    }

    @Override
    public void onEventCodeNeg12(boolean success, String msg, PassportCommonBean bean) {

    }

    @Override
    public void onEventCodeNeg13(boolean success, String msg, PassportCommonBean bean) {

    }

    @Override
    public void onEventCodeNeg14(boolean success, String msg, PassportCommonBean bean) {

    }

    @Override
    public void onEventCodeNeg15(boolean success, String msg, PassportCommonBean bean) {

    }

    /**
     * Adding a method to LoginEventListener needs a matching empty method here, or this class no
     * longer compiles.
     */
    @Override
    public void onEventCodeNeg16(boolean success, String msg, PassportCommonBean bean) {

    }
}
