/*
 * Holds a file-private request code for the Bluetooth enable request.
 */
package com.talmeria.xsdk_test.base

private const val ENABLE_BLUETOOTH_REQUEST_CODE = 12345
