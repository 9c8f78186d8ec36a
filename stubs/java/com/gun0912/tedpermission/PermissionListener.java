// Stands in for TedPermission's PermissionListener (gun0912.ted:tedpermission, not served).
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
