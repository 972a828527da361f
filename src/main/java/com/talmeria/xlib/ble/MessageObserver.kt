package com.talmeria.xlib.ble

import com.zenlator.blecomm.entity.BleMessage

interface MessageObserver {
    fun onMessage(message: BleMessage)
}
