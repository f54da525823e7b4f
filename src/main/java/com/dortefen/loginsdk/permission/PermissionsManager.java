/*
 * Gives an activity or fragment a short way to request permissions through a headless
 * PermissionsFragment. Each factory method captures the matching FragmentManager: the activity's
 * support manager or the fragment's child manager. The fragment is looked up or added only on the
 * first request call. Because it is found by a fixed tag, several managers on the same
 * FragmentManager share one fragment and its pending callbacks.
 */
package com.dortefen.loginsdk.permission;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public final class PermissionsManager {
    private static final String TAG = "PermissionsManager";
    private Lazy<PermissionsFragment> lazyFragment;

    public static PermissionsManager forActivity(@NonNull final FragmentActivity activity) {
        return new PermissionsManager(activity);
    }

    public static PermissionsManager forFragment(@NonNull final Fragment fragment) {
        return new PermissionsManager(fragment);
    }

    /**
     * The first call attaches the fragment synchronously. Results arrive later through the
     * callback.
     */
    public void request(String[] permissions, final PermissionCallback permissionCallback) {
        if (lazyFragment != null) {
            lazyFragment.get().requestWithCallback(permissions, permissionCallback);
        }
    }

    private PermissionsManager(@NonNull FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        lazyFragment = createLazyFragment(fragmentManager);
    }

    private PermissionsManager(@NonNull Fragment fragment) {
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        lazyFragment = createLazyFragment(fragmentManager);
    }

    /**
     * 使用一个懒加载add Fragment到Activity
     */
    @NonNull
    private Lazy<PermissionsFragment> createLazyFragment(@NonNull final FragmentManager fragmentManager) {
        return new Lazy<PermissionsFragment>() {
            private PermissionsFragment fragment;

            @Override
            public PermissionsFragment get() {
                return getFragment();
            }

            // Synchronized so two threads calling get at once do not both look up and add a
            // fragment. The result is then cached for this manager.
            public synchronized PermissionsFragment getFragment() {
                if (fragment == null) {
                    fragment = getOrCreateFragment(fragmentManager);
                }
                return fragment;
            }
        };
    }

    /**
     * 获取整个栈里面的fragment，如果找到则返回，否则创建并加入到fragment stack中
     */
    private PermissionsFragment getOrCreateFragment(@NonNull final FragmentManager fragmentManager) {
        PermissionsFragment permissionsFragment = findFragment(fragmentManager);
        boolean isNewInstance = permissionsFragment == null;
        if (isNewInstance) {
            permissionsFragment = PermissionsFragment.newInstance();
            fragmentManager
                    .beginTransaction()
                    .add(permissionsFragment, TAG)
                    .commitNow();
        }
        return permissionsFragment;
    }

    /**
     * 在 fragment 栈中查找是否有 PermissionsFragment
     */
    private PermissionsFragment findFragment(@NonNull final FragmentManager fragmentManager) {
        return (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
    }

    /**
     * 懒加载获取对象的回调
     */
    private interface Lazy<V> {
        V get();
    }
}
