package com.daltedex.permission.checker;

import java.util.List;

/**
 * Stand-in for the host app's permission listener: hears each permission's answer, then both lists.
 */
public interface PermissionListener {
    void onRequestComplete(List<String> granted, List<String> denied);

    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);
}
