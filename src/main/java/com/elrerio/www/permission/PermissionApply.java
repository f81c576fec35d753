/*
 * A single constant: the two runtime permissions, reading phone state and writing external
 * storage, requested and checked as one group.
 */
package com.elrerio.www.permission;

import android.Manifest;

public class PermissionApply {
    /**
     * The permissions that SDKHelper.hasPermissions checks.
     */
    public static final String[] ANDROID_PERMISSION_GROUP_SDK = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
