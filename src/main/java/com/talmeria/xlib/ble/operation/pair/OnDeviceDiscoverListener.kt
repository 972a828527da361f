package com.talmeria.xlib.ble.operation.pair

import com.zenlator.blecomm.controller.BleControllerProxy

interface OnDeviceDiscoverListener {
    fun onDeviceDiscover(proxy: BleControllerProxy)
}
