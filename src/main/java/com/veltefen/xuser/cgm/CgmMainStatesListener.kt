/*
 * OperationCallback implementation whose success and failure handlers have empty bodies.
 */
package com.veltefen.xuser.cgm

import com.talmeria.xlib.ble.operation.OperationCallback

class CgmMainStatesListener : OperationCallback {
    override fun onSuccess() {

    }

    override fun onFailure(error: Int) {

    }
}
