package com.veltefen.xuser.mine.activity;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.model.MsgAudio;
import com.veltefen.xuser.utils.ToastUtils;

/**
 * Shows one favorited voice message with its length; the play button plays it (its local file when there
 * is one, else its url) and stops it again, the progress bar following the playback.
 */
public class FavoriteDetailAudioActivity extends FavoriteDetailTextActivity {
    private MediaPlayer player;
    private ProgressBar progress;

    @Override
    protected int layoutId() {
        return R.layout.activity_favorite_detail_audio;
    }

    @Override
    protected void showContent() {
        MsgAudio audio = (MsgAudio) msg;
        ((TextView) findViewById(R.id.fa_detail_time)).setText(audio.duration + "\"");
        progress = findViewById(R.id.fa_detail_progress);
        ImageView play = findViewById(R.id.fa_detail_play);
        play.setOnClickListener(v -> {
            if (player != null) {
                stop();
                return;
            }
            try {
                player = new MediaPlayer();
                player.setDataSource(TextUtils.isEmpty(audio.filePath) ? audio.url : audio.filePath);
                player.setOnCompletionListener(mp -> stop());
                player.prepare();
                progress.setMax(Math.max(player.getDuration(), 1));
                player.start();
                tick();
            } catch (Exception e) {
                stop();
                ToastUtils.show(mContext, "语音播放失败");
            }
        });
    }

    private void tick() {
        if (player == null) {
            return;
        }
        progress.setProgress(player.getCurrentPosition());
        progress.postDelayed(this::tick, 200);
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        progress.setProgress(0);
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            stop();
        }
        super.onDestroy();
    }
}
