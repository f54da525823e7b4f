/*
 * Keeps a process-wide list of weakly held LoginEventListener objects and fans each login event
 * out to them, choosing the callback method from the integer event code. Registration and removal
 * edit the list under sLock. notifyCallback copies the list under the same lock and then calls the
 * listeners outside it, so a listener may add or remove listeners during a callback. Because the
 * references are weak, registration does not keep a listener alive, and a collected one is skipped
 * when events are sent.
 */
package com.dortefen.loginsdk.internal;

import androidx.annotation.UiThread;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.PassportCommonBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录事件分发器，将各种登录事件通知到所有的监听者。
 *
 * @see LoginEventListener 登录事件监听者对象
 */
public class LoginEventDispatcher {

    private final static String TAG = "InternalDispatcher";

    /**
     * 事件类型
     */
    public final static int EVENT_CODE_0 = 0;
    /**
     * The codes run 0, -1 and -4 through -18. Values -2 and -3 have no constant and fall to the
     * default branch of dispatchEvent.
     */
    public final static int EVENT_CODE_NEG1 = -1;
    public final static int EVENT_CODE_NEG4 = -4;
    public final static int EVENT_CODE_NEG5 = -5;
    public final static int EVENT_CODE_NEG6 = -6;
    public final static int EVENT_CODE_NEG7 = -7;
    public final static int EVENT_CODE_NEG8 = -8;
    public final static int EVENT_CODE_NEG9 = -9;
    public final static int EVENT_CODE_NEG10 = -10;
    public final static int EVENT_CODE_NEG11 = -11;
    public final static int EVENT_CODE_NEG12 = -12;
    public final static int EVENT_CODE_NEG13 = -13;
    public final static int EVENT_CODE_NEG14 = -14;
    public final static int EVENT_CODE_NEG15 = -15;
    public final static int EVENT_CODE_NEG16 = -16;
    public final static int EVENT_CODE_NEG17 = -17;
    public final static int EVENT_CODE_NEG18 = -18;

    //内部静态锁
    final static Object sLock = new Object();

    /**
     * 已注册的LoginEventListener列表
     */
    private static List<WeakReference<LoginEventListener>> listeners = new ArrayList<>();

    /**
     * 通知所有的LoginEventListener，共外部使用
     *
     * @param type      事件类型，见EVENT_CODE_*常量
     * @param success   当前业务处理是否成功
     * @param msg       当前业务处理信息，主要存储错误提示
     * @param passport  处理结果
     */
    @UiThread
    public static void notifyCallback(int type, boolean success, String msg, PassportCommonBean passport) {

        LOGGER.d(TAG, "notifyCallback:type=" + type + ",success=" + success + ",msg=" + msg);

        // The copy is what the loop iterates. Iterating listeners directly while a callback
        // registers or removes a listener would throw ConcurrentModificationException.
        WeakReference<LoginEventListener>[] snapshot = snapshotListeners();
        // snapshotListeners returns null for an empty list; the length test also covers an empty
        // array.
        if (snapshot == null || snapshot.length == 0) {
            LOGGER.d(TAG, "no registered call can be found");
            return;
        }

        for(WeakReference<LoginEventListener> item : snapshot){
            // An entry whose listener has been collected returns null from get and is skipped; it
            // is not removed from the list here.
            if(item!=null){
                LoginEventListener call = item.get();
                if(call!=null){
                    dispatchEvent(type, success, msg, passport, call);
                }
            }
        }
    }

    /**
     * 按事件类型回调监听者对应的方法
     * @param type      事件类型，见EVENT_CODE_*常量
     * @param success   当前业务处理是否成功
     * @param msg       当前业务处理信息，主要存储错误提示
     * @param passport  处理结果
     * @param call  LoginEventListener
     */
    private static void dispatchEvent(int type, boolean success, String msg, PassportCommonBean passport, LoginEventListener call) {

        // This is never true when called from notifyCallback, which filters out nulls before
        // calling.
        if (call == null) {
            return;
        }

        // Example: type -7 calls onEventCodeNeg7, while type -2 matches no case and is only
        // logged, so no listener hears of it.
        switch (type) {
            case EVENT_CODE_0:
                call.onEventCode0(success, msg, passport);
                break;

            case EVENT_CODE_NEG1:
                call.onEventCodeNeg1(success, msg, passport);
                break;

            case EVENT_CODE_NEG4:
                call.onEventCodeNeg4(success, msg, passport);
                break;

            case EVENT_CODE_NEG5:
                call.onEventCodeNeg5(success, msg, passport);
                break;

            case EVENT_CODE_NEG6:
                call.onEventCodeNeg6(success, msg, passport);
                break;

            case EVENT_CODE_NEG7:
                call.onEventCodeNeg7(success, msg, passport);
                break;

            case EVENT_CODE_NEG8:
                call.onEventCodeNeg8(success, msg, passport);
                break;

            case EVENT_CODE_NEG9:
                call.onEventCodeNeg9(success, msg, passport);
                break;

            case EVENT_CODE_NEG10:
                call.onEventCodeNeg10(success,msg,passport);
                break;

            case EVENT_CODE_NEG11:
                call.onEventCodeNeg11(success, msg, passport);
                break;

            case EVENT_CODE_NEG12:
                call.onEventCodeNeg12(success, msg, passport);
                break;

            case EVENT_CODE_NEG13:
                call.onEventCodeNeg13(success, msg, passport);
                break;

            case EVENT_CODE_NEG14:
                call.onEventCodeNeg14(success, msg, passport);
                break;

            case EVENT_CODE_NEG15:
                call.onEventCodeNeg15(success, msg, passport);
                break;

            case EVENT_CODE_NEG16:
                call.onEventCodeNeg16(success, msg, passport);
                break;
            case EVENT_CODE_NEG17:
                call.onEventCodeNeg17(success,msg,passport);
                break;
            case EVENT_CODE_NEG18:
                call.onEventCodeNeg18(success,msg,passport);
                break;
            default:
                LOGGER.d(TAG, "无法匹配当前case，type:" + type + (passport == null ? "" : passport.toString()));
                break;
        }
    }

    /**
     * 复制监听器列表为数组，列表为空时返回null
     */
    private static WeakReference<LoginEventListener> [] snapshotListeners() {

        synchronized(sLock) {

            if (listeners.size() <= 0) {
                return null;
            }
            // A raw WeakReference array is created because Java cannot create generic arrays. The
            // unchecked cast holds because only WeakReference<LoginEventListener> entries are ever
            // added.
            @SuppressWarnings("unchecked")
            WeakReference<LoginEventListener>[] snapshot = new WeakReference[listeners.size()];
            listeners.toArray(snapshot);
            return snapshot;
        }
    }

    /**
     * 添加登录事件监听者
     *
     * @param call 登录事件监听者
     */
    public static void addListener(LoginEventListener call) {

        if(call == null){
            LOGGER.d(TAG, "addLoginEventListener:call is null");
            return;
        }

        synchronized(sLock){

            // Listeners are compared by identity with ==. Registering the same object twice is a
            // no-op, while an equal but distinct object gets its own entry.
            for(WeakReference<LoginEventListener> item : listeners){

                if(item!=null && item.get() == call){
                    // call is already here
                    return;
                }
            }
            listeners.add(new WeakReference<LoginEventListener>(call));
            LOGGER.d(TAG, "addLoginEventListener with new call:" + call.toString());
        }
    }

    /**
     * 移除登录事件监听者
     *
     * @param call 登录事件监听者
     */
    public static void removeListener(LoginEventListener call) {

        if(call == null){
            LOGGER.d(TAG, "removeLoginEventListener:call is null");
            return;
        }

        synchronized(sLock){

            // Only the first entry that refers to call is taken; addListener never stores a second
            // one for the same object.
            WeakReference<LoginEventListener> target = null;
            for(WeakReference<LoginEventListener> item : listeners){

                if(item!=null && item.get() == call){
                    target=item;
                    break;
                }
            }

            // contains and remove use WeakReference.equals, which compares identity, so only the
            // entry found above is removed.
            if(target != null && listeners.contains(target)){
                LOGGER.d(TAG, "removeLoginEventListener registered call:" + call.toString());
                listeners.remove(target);
            }
        }
    }

}
