/*
 * Wraps an a_2$4 instance and a camera2 CaptureRequest into a Runnable. Its run passes both to
 * a_2$4.access$8500, so the pair can be queued and handled later.
 */
package com.tencent.liteav.videoproducer.capture.b;

import android.hardware.camera2.CaptureRequest;

final class d_2 implements Runnable {
    private final a_2$4 a;
    private final CaptureRequest b;

    private d_2(a_2$4 outer, CaptureRequest request) {
        this.a = outer;
        this.b = request;
    }

    public static Runnable a(a_2$4 outer, CaptureRequest request) {
        return new d_2(outer, request);
    }

    @Override
    public final void run() {
        a_2$4.access$8500(a, b);
    }
}
