/*
 * Exposes one read-only permissionName string for each permission object.
 */
package com.common.core.permission

interface ICommonPermission {
    val permissionName: String
}
