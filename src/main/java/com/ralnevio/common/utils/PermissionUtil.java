package com.ralnevio.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * For a normal permission, such as NFC, this tells whether the app declares it.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // A dangerous permission counts as granted only once the user has allowed it.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
