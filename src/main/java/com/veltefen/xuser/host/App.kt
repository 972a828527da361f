package com.veltefen.xuser.host

import androidx.work.Configuration
import com.veltefen.xuser.XApp

/**
 * The Application class of the app module; [HostApp] (the manifest's application) gives its flavour values.
 * It gives WorkManager its configuration, so WorkManager starts on demand (the start path schedules the widget
 * refresh); the manifest's startup provider therefore lists no WorkManager initializer.
 */
abstract class App : XApp(), Configuration.Provider {
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
