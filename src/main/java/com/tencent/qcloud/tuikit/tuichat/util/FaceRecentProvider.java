/*
 * Exposes recently used sticker faces through one optional static resolver and never returns null.
 * An unset resolver, a non-positive count or a null result from the resolver each give an empty
 * immutable list.
 */
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.qcloud.tuikit.timcommon.bean.ChatFace;

import java.util.Collections;
import java.util.List;

public final class FaceRecentProvider {

    public interface Resolver {
        List<ChatFace> recentStickerFaces(int maxCount);
    }

    private static Resolver resolver;

    private FaceRecentProvider() {
    }

    public static void setResolver(Resolver hook) {
        resolver = hook;
    }

    /**
     * Example: maxCount 0 returns an empty list without calling the resolver. Otherwise the
     * resolver's list is returned as is, not trimmed to maxCount.
     */
    public static List<ChatFace> recentStickerFaces(int maxCount) {
        if (resolver == null || maxCount <= 0) {
            return Collections.emptyList();
        }
        List<ChatFace> list = resolver.recentStickerFaces(maxCount);
        return list != null ? list : Collections.emptyList();
    }
}
