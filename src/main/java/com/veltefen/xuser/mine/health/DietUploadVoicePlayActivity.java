/*
 * Plays one audio clip chosen from a static list owned by the screen that opened it, and lets some
 * of those callers delete the clip. onCreate resolves the clip's path from the "NUM" index and the
 * from-page extra. It then uses a cached copy named by the MD5 of that path, or downloads one, and
 * prepares the MediaPlayer asynchronously. The play button stays disabled until onPrepared records
 * the duration and sets the prepared flag. After that, clicks toggle between start and
 * pause-with-rewind, while a Runnable posted on the handler polls the position every 100 ms until
 * playback stops.
 */
package com.veltefen.xuser.mine.health;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.mine.customer.CustomerDetailActivity;
import com.veltefen.xuser.mine.customer.ShowMyFoodActivity;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.daltenex.utils.imageloader.utils.StorageUtils;

import java.io.File;

public class DietUploadVoicePlayActivity extends FragmentActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    private MediaPlayer player;
    /**
     * Set only in onPrepared and cleared in onDestroy; the click listener and the progress
     * Runnable both return early while it is false.
     */
    private boolean prepared = false;
    private ImageView play;
    private TextView time;
    private ProgressBar progress;
    private Handler handler = new Handler();
    private String fromPage = "";
    /**
     * Index into the calling screen's static volArl list; defaults to 0 when the extra is absent.
     */
    private int num;
    private String url;
    public IConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_upload_voice_play);
        AppHeaderUi.setTitle(this, "详情");
        num = getIntent().getIntExtra("NUM", 0);
        fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
        if (fromPage.equals("DietUploadWithPhotoAndVoiceActivity")) {
            AppHeaderUi.setRightBtnImg(this, R.drawable.ic_user_info_setting);
            url = DietUploadWithPhotoAndVoiceActivity.volArl.get(num).getFilePath();
        } else if (fromPage.equals("ShowMyFoodActivity")) {
            url = ShowMyFoodActivity.volArl.get(num).getFilePath();
        } else if (fromPage.equals("CustomerDetailActivity")) {
            // ISEDIT defaults to true, so the delete button shows unless the caller passes false;
            // the ShowMyFoodActivity path never shows it.
            if (getIntent().getBooleanExtra("ISEDIT", true)) {
                AppHeaderUi.setRightBtnImg(this, R.drawable.ic_user_info_setting);
            }
            url = CustomerDetailActivity.volArl.get(num).getFilePath();
        }
        player = new MediaPlayer();
        play = (ImageView) findViewById(R.id.fa_detail_ply);
        time = (TextView) findViewById(R.id.fa_detail_time);
        progress = (ProgressBar) findViewById(R.id.fa_detail_progress);
        // Replaced in onPrepared by the clip duration, so progress units become milliseconds to
        // match getCurrentPosition.
        progress.setMax(1000);
        progress.setProgress(0);

        // Both listeners are registered before doWhenFileReady calls prepareAsync, so the prepared
        // callback cannot fire unobserved.
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);

        // Cache hit uses the file directly; otherwise FileResManager fetches the url, and a
        // non-zero code, an empty path or a path that does not exist all end in the same failure
        // toast.
        File file = new File(StorageUtils.getCacheDirectory(this, true), new Md5FileNameGenerator().generate(url));
        if (!file.exists()) {
            FileResManager.getInstance().get(url, (code, path) -> {
                if (code != 0 || path.length() == 0) {
                    ToastUtils.showLong(this, "音频文件下载失败");
                    return;
                }

                File result = new File(path);
                if (!result.exists()) {
                    ToastUtils.showLong(this, "音频文件下载失败");
                    return;
                }

                doWhenFileReady(result);
            });
        } else {
            doWhenFileReady(file);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick before release keeps the Runnable from polling a released
        // player.
        handler.removeCallbacks(runable);
        prepared = false;
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    /**
     * After confirmation, removes entry num from the matching static list and finishes; only the
     * DietUploadWithPhotoAndVoiceActivity and CustomerDetailActivity lists are ever changed here,
     * and cancel just closes the dialog.
     */
    public void rightBtnClick2(View view) {
        confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
            @Override
            public void ok() {
                confirmDialog.dismiss();
                if (fromPage.equals("DietUploadWithPhotoAndVoiceActivity")) {
                    DietUploadWithPhotoAndVoiceActivity.volArl.remove(num);
                } else if (fromPage.equals("CustomerDetailActivity")) {
                    CustomerDetailActivity.volArl.remove(num);
                }
                finish();
            }

            @Override
            public void cancle() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setMessage("删除这段音频？");
        confirmDialog.setConfirm("确定");
        confirmDialog.setCancle("取消");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    private void doWhenFileReady(File file) {
        try {
            // If setDataSource or prepareAsync throws, the method returns before attaching the
            // click listener, so the button never responds.
            player.setDataSource(file.getPath());
            player.prepareAsync();
            play.setEnabled(false);
        } catch (Exception e) {
            ToastUtils.showLong(this, "音频文件打开失败");
            return;
        }

        play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!prepared) {
                    return;
                }

                MediaPlayer player1 = player;
                // Stop is done as pause plus seekTo(0), so the next start plays from the beginning
                // and the bar resets to 0.
                if (player1.isPlaying()) {
                    player1.pause();
                    player1.seekTo(0);
                    progress.setProgress(0);
                    play.setImageResource(R.drawable.ic_audio_canplay);

                    try {
                        handler.removeCallbacks(runable);
                    } catch (Exception e) {

                    }
                } else {
                    play.setImageResource(R.drawable.ic_audio_canstop);
                    player1.start();

                    // attach progress callback
                    try {
                        // Clearing any queued tick before posting keeps a single polling loop even
                        // after rapid taps.
                        handler.removeCallbacks(runable);
                    } catch (Exception e) {

                    }
                    handler.postDelayed(runable, 100);
                }
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            handler.removeCallbacks(runable);
        } catch (Exception e) {

        }
        // Only the UI is reset here; the handler callback is removed so no further ticks run after
        // the clip ends.
        play.setImageResource(R.drawable.ic_audio_canplay);
        progress.setProgress(0);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        int duration = player.getDuration();
        progress.setMax(duration);
        play.setEnabled(true);
        // Whole seconds are split into mm:ss; a 125400 ms clip gives 125 s, shown as "02:05".
        int duration2 = duration / 1000;
        time.setText(String.format("%02d:%02d", duration2 / 60, duration2 % 60));
    }

    // updates the progress bar and the elapsed time while playing
    private Runnable runable = new Runnable() {
        public void run() {
            if (!prepared) {
                return;
            }

            int position = player.getCurrentPosition();
            progress.setProgress(position);

            int position2 = position / 1000;
            int minutes = position2 / 60;
            int seconds = position2 % 60;
            time.setText(String.format("%02d:%02d", minutes, seconds));

            // Reposting only while playing lets the loop end by itself after a pause or
            // completion.
            if (player.isPlaying()) {
                handler.postDelayed(this, 100);
            }
        }
    };
}
