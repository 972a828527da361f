// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid.core), a host that is not rebuilt: it takes
// the certificate and the timeout, and answers that this device has no OAID service (no vendor identifier
// provider runs here), so the app falls back to its own device id.
package com.bun.miitmdid.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /** Result code: the device's maker offers no identifier service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    /** Result code: no usable certificate was given. */
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    private static String cert;

    public static boolean InitCert(Context context, String pem) {
        cert = pem;
        return !TextUtils.isEmpty(pem) && pem.contains("BEGIN CERTIFICATE");
    }

    /** The answer here comes at once, so there is nothing to time out. */
    public static void setGlobalTimeout(long timeout) {
    }

    public static int InitSdk(Context context, boolean isSdkLogOn, IIdentifierListener listener) {
        if (TextUtils.isEmpty(cert)) return INIT_ERROR_CERT_ERROR;
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
