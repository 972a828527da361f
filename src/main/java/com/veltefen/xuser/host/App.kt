package com.veltefen.xuser.host

import com.veltefen.xuser.XApp

/** The Application class of the app module; [HostApp] (the manifest's application) gives its flavour values. */
abstract class App : XApp()
