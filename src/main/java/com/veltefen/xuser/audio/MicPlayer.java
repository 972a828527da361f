package com.veltefen.xuser.audio;

import android.media.MediaPlayer;

/**
 * The one player of voice messages: plays a file, tells its listener when the file ends or can't be played,
 * and stops the current file when another one starts.
 */
public class MicPlayer {

    public interface PlayListener {
        void onCompletion(String path);

        void onException(String path);
    }

    private static MicPlayer player;

    private MediaPlayer mediaPlayer;
    private PlayListener playListener;
    private String playing;

    public static synchronized MicPlayer getPlayer() {
        if (player == null) {
            player = new MicPlayer();
        }
        return player;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void play(String path) {
        stop();
        playing = path;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(mp -> finish(path, false));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            finish(path, true);
            return true;
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            finish(path, true);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // never started: nothing to stop
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = null;
    }

    /** Stops playing and forgets the listener of the screen that goes away. */
    public void release() {
        stop();
        playListener = null;
    }

    private void finish(String path, boolean failed) {
        if (!path.equals(playing)) {
            return;
        }
        stop();
        if (playListener != null) {
            if (failed) {
                playListener.onException(path);
            } else {
                playListener.onCompletion(path);
            }
        }
    }
}
