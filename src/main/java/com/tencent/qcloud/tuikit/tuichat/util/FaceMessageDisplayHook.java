/*
 * Lets outside code supply an extra display string for a face, given its type and name, through
 * one static resolver; with no resolver set the lookup gives null.
 */
package com.tencent.qcloud.tuikit.tuichat.util;

public final class FaceMessageDisplayHook {

    public interface Resolver {
        String resolveExtra(int faceType, String faceName);
    }

    private static Resolver resolver;

    private FaceMessageDisplayHook() {
    }

    public static void setResolver(Resolver hook) {
        resolver = hook;
    }

    public static String resolveExtra(int faceType, String faceName) {
        if (resolver == null) {
            return null;
        }
        return resolver.resolveExtra(faceType, faceName);
    }
}
