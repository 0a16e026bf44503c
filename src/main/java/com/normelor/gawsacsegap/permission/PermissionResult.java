/*
 * Callback with one method per permission outcome: granted, denied, denied forever.
 */
package com.normelor.gawsacsegap.permission;

/**
 * Answer of MainActivity.askCompactPermissions.
 */
public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
