package com.daltedex.module_pixelpaint.fragment;

import android.support.v4.app.DialogFragment;

/**
 * Base of the module's fragment dialogs.
 */
public class BaseDialogFragment extends DialogFragment {
}
