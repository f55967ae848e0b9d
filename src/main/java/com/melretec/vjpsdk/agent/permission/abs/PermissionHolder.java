/*
 * Wraps a single BasePermission in a private final field that has no accessor.
 */
package com.melretec.vjpsdk.agent.permission.abs;

public final class PermissionHolder {

    private final BasePermission permission;

    public PermissionHolder(BasePermission permission) {
        this.permission = permission;
    }
}
