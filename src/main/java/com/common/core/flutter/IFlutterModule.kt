/*
 * FlutterRegistry loads this by SPI and calls init during its install step.
 */
package com.common.core.flutter

import android.app.Application

interface IFlutterModule {
    fun init(application: Application)
}
