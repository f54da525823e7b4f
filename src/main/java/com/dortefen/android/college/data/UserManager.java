/*
 * Process-wide holder of the signed-in user: it restores the user from shared preferences, swaps
 * it on login or refresh, clears it on logout or expiry, and tells listeners about each change.
 * After a restart, init must run before isUserValid means anything, because the user is rebuilt
 * only when a non-empty token is stored. Logout and expiry notify listeners with the outgoing user
 * first, then drop it and blank the stored session keys.
 */
package com.dortefen.android.college.data;

import android.text.TextUtils;

import com.dortefen.android.college.data.model.Resource;
import com.dortefen.android.college.data.model.UserInfo;
import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.common.utils.Log4Utils;
import com.dortefen.mobile.base.common.utils.SpHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UserManager {

    /**
     * Weak references let screens register without this singleton keeping them alive; entries
     * whose object has been collected are skipped during dispatch.
     */
    private List<WeakReference<UserStateListener>> listeners = new ArrayList<>();
    private UserInfo currentUser;
    private static volatile UserManager sInstance;

    /**
     * Double-checked locking: the volatile field makes the instance fully published before another
     * thread can see it non-null, and the lock is taken only while the instance is still missing.
     */
    public static UserManager getInstance() {
        if (sInstance == null) {
            synchronized (UserManager.class) {
                if (sInstance == null) {
                    sInstance = new UserManager();
                }
            }
        }
        return sInstance;
    }


    public void init() {
        SpHelper spHelper = SpHelper.getInstance(BaseApplication.getAppContext());
        String token = spHelper.getString("token", "");
        // No token means no session: currentUser stays null and isUserValid returns false.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        String userTag = spHelper.getString("userTag", "");
        String userName = spHelper.getString("userName", "");
        String realName = spHelper.getString("realName", "");
        spHelper.getString("oaName", "");
        spHelper.getString("sex", "");
        spHelper.getString("depart", "");
        spHelper.getString("headImg", "");
        // dutyType falls back to "1" when absent, while the other fields fall back to empty
        // strings.
        String dutyType = spHelper.getString("dutyType", "1");

        // Only name, real name, tag and duty type go into the restored user.
        currentUser = new UserInfo(userName);
        currentUser.realName = realName;
        currentUser.userTag = userTag;
        currentUser.dutyType = dutyType;
    }


    public boolean isUserValid() {
        return currentUser != null;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }


    /**
     * The user is replaced before notifying, so a listener that calls getCurrentUser sees the new
     * one; isLogin is true.
     */
    public void onUserLoginSuccess(UserInfo userInfo) {
        currentUser = userInfo;
        for (WeakReference<UserStateListener> listener : listeners) {
            UserStateListener stateListener = listener.get();
            if (stateListener != null) {
                stateListener.onLoginChanged(currentUser, true);
            }
        }
    }


    public void onUserRefresh(Resource<UserInfo> userInfoResource) {
        // Takes the payload when present. Error and loading resources carry null data, which keeps
        // the current user.
        UserInfo refreshed = userInfoResource.getT();
        if (refreshed != null) {
            currentUser = refreshed;
        }
        for (WeakReference<UserStateListener> listener : listeners) {
            UserStateListener stateListener = listener.get();
            if (stateListener != null) {
                stateListener.onUserRefresh(userInfoResource);
            }
        }
    }


    public void onUserLogout() {

        // Listeners receive the outgoing user, still set here, so their cleanup can use it before
        // it becomes null.
        for (WeakReference<UserStateListener> listener : listeners) {
            UserStateListener stateListener = listener.get();
            if (stateListener != null) {
                stateListener.onLoginChanged(currentUser, false);
            }
        }
        currentUser = null;
        clearStoredUser();
    }



    public void onUserExpired() {
        for (WeakReference<UserStateListener> listener : listeners) {
            UserStateListener stateListener = listener.get();
            if (stateListener != null) {
                stateListener.onExpired(currentUser);
            }
        }
        clearStoredUser();
        currentUser =null;
    }

    /**
     * Writes empty strings over the session keys, token among them, so a later init finds no token
     * and restores nothing. A write failure is only logged.
     */
    private void clearStoredUser() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("sec", "");
        map.put("public_key", "");
        map.put("token", "");
        map.put("loginTime", "");
        map.put("userTag", "");
        map.put("dutyType", "");
        map.put("userName", "");
        map.put("realName", "");
        SpHelper helper = SpHelper.getInstance(BaseApplication.getAppContext());
        try {
            helper.put(map, true);
        } catch (Exception e) {
            Log4Utils.e(getClass().getSimpleName(), e.getMessage());
        }
    }


    /**
     * Compares by identity, so registering the same object twice still gives one callback per
     * event.
     */
    public void registerListener(UserStateListener listener) {
        boolean registered = false;
        for (WeakReference<UserStateListener> weakReference : listeners) {
            UserStateListener userStateListener = weakReference.get();
            if (userStateListener != null) {
                if (userStateListener == listener) {
                    registered = true;
                    break;
                }
            }
        }

        if (!registered) {
            WeakReference<UserStateListener> weakReference = new WeakReference<>(listener);
            listeners.add(weakReference);
        }
    }

    public void unRegisterListener(UserStateListener listener) {
        // Removes through the iterator so the list can change during the scan, and stops at the
        // first match because registerListener keeps entries unique.
        for (Iterator<WeakReference<UserStateListener>> it = listeners.iterator(); it.hasNext();) {
            UserStateListener userStateListener = it.next().get();
            if (userStateListener != null) {
                if (userStateListener == listener) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Callbacks run synchronously, on whichever thread called the UserManager method that fired
     * them.
     */
    public interface UserStateListener {

        void onLoginChanged(UserInfo userInfo, boolean isLogin);

        void onUserRefresh(Resource<UserInfo> userInfoResource);

        void onExpired(UserInfo userInfo);

    }

}
