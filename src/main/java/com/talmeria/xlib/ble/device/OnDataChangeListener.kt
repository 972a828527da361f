package com.talmeria.xlib.ble.device

/**
 * Told when stored records change.
 */
interface OnDataChangeListener {
    fun onDataChange()
}
