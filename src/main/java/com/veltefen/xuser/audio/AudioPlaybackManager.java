package com.veltefen.xuser.audio;

import android.media.MediaMetadataRetriever;

/**
 * Playback facts of recorded voice files.
 */
public class AudioPlaybackManager {

    /** The length of an audio file in milliseconds; 0 when it can't be read. */
    public static int getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Integer.parseInt(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing left to free
            }
        }
    }
}
