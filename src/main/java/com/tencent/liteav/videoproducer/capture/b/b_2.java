/*
 * Wraps an a_2 instance and an int into a Runnable that, when run, hands both values to
 * a_2.access$10300.
 */
package com.tencent.liteav.videoproducer.capture.b;

final class b_2 implements Runnable {
    private final a_2 a;
    private final int b;

    private b_2(a_2 outer, int value) {
        this.a = outer;
        this.b = value;
    }

    public static Runnable a(a_2 outer, int value) {
        return new b_2(outer, value);
    }

    @Override
    public final void run() {
        a_2.access$10300(a, b);
    }
}
