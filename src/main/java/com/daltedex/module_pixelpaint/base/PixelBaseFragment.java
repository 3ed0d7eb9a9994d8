package com.daltedex.module_pixelpaint.base;

import android.support.v4.app.Fragment;

/**
 * Base of the module's fragments.
 */
public class PixelBaseFragment extends Fragment {
}
