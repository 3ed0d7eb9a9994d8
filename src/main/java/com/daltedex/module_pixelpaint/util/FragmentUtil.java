/*
 * Swaps the fragment shown in one container while dropping every fragment the manager holds, all
 * in one transaction.
 */
package com.daltedex.module_pixelpaint.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.daltedex.base.tplog.TLog;

import java.util.List;

public class FragmentUtil {
     public static void replaceFragmentWithNoAnimation(FragmentManager fragmentManager, int contentId, Fragment fragment) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment pre : fragments) {
                    if (pre == null) {
                        continue;
                    }
                    // Removal is not limited to contentId, so fragments in other containers of the
                    // same manager are removed too.
                    transaction.remove(pre);
                }
            }

            transaction.replace(contentId, fragment);
            // commitAllowingStateLoss lets the swap run even after the host has saved its state,
            // where commit would throw; any failure is logged rather than raised.
            transaction.commitAllowingStateLoss();
        } catch (Throwable throwable) {
            TLog.printStackTrace(throwable);
        }
    }
}
