package com.talmeria.retro;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The retrospective smoothing window of a sensor: the SDK preloads it with the sensor's latest
 * stored readings (at most loadingLength of them) and the newest refreshLength records are the
 * ones smoothing may still change (HistoryDAO keeps them apart as the buffer).
 */
public class SmoothGlucose {

    private static int loadingLength;
    private static int refreshLength;

    private final Deque<Float> window = new ArrayDeque<>();

    public static void init(int loading, int refresh) {
        loadingLength = loading;
        refreshLength = refresh;
    }

    public static int loadingLength() {
        return loadingLength;
    }

    public static int refreshLength() {
        return refreshLength;
    }

    public static String getVersion() {
        return "retro-" + loadingLength + "-" + refreshLength;
    }

    /** Adds readings (oldest first; the trend they came with is not kept); the oldest drop out. */
    public synchronized void append(float[] values, float trend) {
        for (float value : values) {
            window.addLast(value);
            while (window.size() > loadingLength) {
                window.removeFirst();
            }
        }
    }
}
