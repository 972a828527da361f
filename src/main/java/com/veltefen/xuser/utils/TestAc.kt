/*
 * Defines a FlutterActivity subclass that adds no behavior of its own beyond its superclass.
 */
package com.veltefen.xuser.utils

import android.os.Bundle
import android.os.PersistableBundle
import io.flutter.embedding.android.FlutterActivity

class TestAc: FlutterActivity() {
    /**
     * Android calls this two-argument overload only for activities declared to persist across
     * reboots.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)

    }
}
