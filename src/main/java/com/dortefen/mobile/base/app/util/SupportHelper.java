/*
 * Finds the topmost MvpFragment that a FragmentManager currently holds.
 */
package com.dortefen.mobile.base.app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortefen.mobile.base.app.support.mvp.MvpFragment;

import java.util.List;

public class SupportHelper {
    /**
     * 获取栈顶Fragment
     */
    public static MvpFragment getTopFragment(FragmentManager fragmentManager) {
        List<Fragment> fragmentList = fragmentManager.getFragments();
        // The loop walks from the last fragment back to the first, so the most recently added
        // MvpFragment wins. For example, in [A(MvpFragment), B(plain)] it skips B and returns A.
        // If no fragment matches, or the list is empty, it returns null.
        for (int index = fragmentList.size(); index > 0; index--) {
            Fragment top = fragmentList.get(index - 1);
            if (top instanceof MvpFragment) {
                return (MvpFragment) top;
            }
        }

        return null;
    }
}
