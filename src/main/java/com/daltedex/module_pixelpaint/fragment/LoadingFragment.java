/*
 * Plain support Fragment that adds nothing to its base class.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.support.v4.app.Fragment;

public class LoadingFragment extends Fragment {
}
