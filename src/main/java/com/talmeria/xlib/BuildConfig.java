package com.talmeria.xlib;

/**
 * Build settings of the CGM SDK.
 */
public final class BuildConfig {
    /** The SDK keeps a long connection to the transmitter instead of reading its advertisements. */
    public static final boolean keepAlive = true;
}
