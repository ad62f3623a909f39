/*
 * Builds fragments by position; each case, including default, returns a new SecInProgressFragment
 * instance.
 */
package com.online.decoration.common;

import androidx.fragment.app.Fragment;

import com.online.decoration.ui.sec.fragment.SecInProgressFragment;

public class FragmentFactory {

    /**
     * A fresh instance is made on every call, so callers must not expect a shared fragment for the
     * same position.
     */
    public static Fragment createForExpand(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new SecInProgressFragment();
                break;
            case 1:

                fragment = new SecInProgressFragment();
                break;
            case 2:
                fragment = new SecInProgressFragment();
                break;
            default:
                fragment = new SecInProgressFragment();
                break;

        }
        return fragment;
    }
}
