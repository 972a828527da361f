/*
 * Fills gaps in a favorite fetched from the server, using the local copy with the same favoriteId.
 * It acts only when either side has msgtype 100. Content is chosen by pickRicherTimContent, local
 * TIM metadata is copied into empty server fields, and persist writes the result into server.user.
 * The server object is changed in place; the local one only has its metadata fields loaded from
 * its user JSON.
 */
package com.veltefen.xuser.message.forward;

import android.text.TextUtils;

import com.common.core.text.LinkHrefNormalizer;
import com.veltefen.xuser.model.Favorite;

/**
 * TIM v2 收藏数据在 user/tencent 字段变化时，用本地记录补全 content。
 */
public final class FavoriteCollectionContentMerger {

    private FavoriteCollectionContentMerger() {
    }

    public static void mergeFromLocal(Favorite server, Favorite local) {
        // Mismatched ids or a null side leave the server record untouched.
        if (server == null || local == null || server.favoriteId != local.favoriteId) {
            return;
        }
        if (server.msgtype != 100
                && local.msgtype != 100) {
            return;
        }
        // Msgtype is forced to 100 even when only the local copy had it.
        server.msgtype = 100;
        server.content = pickRicherTimContent(local.content, server.content);
        // Local metadata may exist only in its user JSON, so it is loaded before the comparisons
        // below.
        FavoriteTimMetadata.ensureLoaded(local);
        // Each field is copied only when the server value is empty or not positive, so present
        // server values always win.
        if (local.tencentElemType > 0 && server.tencentElemType <= 0) {
            server.tencentElemType = local.tencentElemType;
        }
        if (!TextUtils.isEmpty(local.tencentMsgId) && TextUtils.isEmpty(server.tencentMsgId)) {
            server.tencentMsgId = local.tencentMsgId;
        }
        if (local.busType > 0 && server.busType <= 0) {
            server.busType = local.busType;
        }
        // Writes nothing when the server elemType is still 0 or below after the merge.
        FavoriteTimMetadata.persist(server);
    }

    /**
     * Preference order: the only non-empty side, a "payload" key, local over a server copy
     * containing &amp;, then the longer text. Ties go to the server, and the result is always
     * normalized.
     */
    private static String pickRicherTimContent(String localContent, String serverContent) {
        if (TextUtils.isEmpty(localContent)) {
            return LinkHrefNormalizer.normalizeTimSnapshotContent(serverContent);
        }
        if (TextUtils.isEmpty(serverContent)) {
            return LinkHrefNormalizer.normalizeTimSnapshotContent(localContent);
        }
        boolean localTim = CollectionTimSnapshotBuilder.isTimSnapshot(
                100, localContent);
        boolean serverTim = CollectionTimSnapshotBuilder.isTimSnapshot(
                100, serverContent);
        if (localTim && !serverTim) {
            return LinkHrefNormalizer.normalizeTimSnapshotContent(localContent);
        }
        if (serverTim && !localTim) {
            return LinkHrefNormalizer.normalizeTimSnapshotContent(serverContent);
        }
        if (localContent.contains("\"payload\"") && !serverContent.contains("\"payload\"")) {
            return LinkHrefNormalizer.normalizeTimSnapshotContent(localContent);
        }
        // Example: server "a&amp;b" against local "a&b" picks local, even though local is shorter.
        if (serverContent.contains("&amp;") && !localContent.contains("&amp;")) {
            return LinkHrefNormalizer.normalizeTimSnapshotContent(localContent);
        }
        // Example: two 40-character strings tie here, so the server copy is returned.
        if (localContent.length() > serverContent.length()) {
            return LinkHrefNormalizer.normalizeTimSnapshotContent(localContent);
        }
        return LinkHrefNormalizer.normalizeTimSnapshotContent(serverContent);
    }
}
