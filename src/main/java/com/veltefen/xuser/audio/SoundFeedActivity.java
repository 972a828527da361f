package com.veltefen.xuser.audio;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.common.core.eventbus.EventBusRegistry;
import com.daltenex.utils.imageloader.utils.StorageUtils;
import com.veltefen.xuser.databinding.ActivitySoundFeedBinding;
import com.veltefen.xuser.eventbus.EventBusConfig;
import com.veltefen.xuser.eventbus.MainThreadEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Records one voice clip while the record button is held, and hands its file path to the screen that asked
 * for it (ActivityJumpUtil.startRecordAudio): the chat gets it as event SOUND_FINISH_CHAT on the EventBus it
 * listens to, the favourites as SOUND_FINISH_COLLECT on EventBusRegistry. Letting go outside the button
 * throws the clip away.
 */
public class SoundFeedActivity extends FragmentActivity {

    public static final String EXTRA_FROM = "from";
    public static final String FROM_CHAT = "ChatAudio";

    private ActivitySoundFeedBinding binding;
    private RecMicToMp3 recorder;
    private String filePath;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySoundFeedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.recordTips.setText("按住录音");
        binding.closeRecord.setOnClickListener(v -> finish());
        binding.ivRecording.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startRecord();
                    return true;
                case MotionEvent.ACTION_UP:
                    boolean inside = event.getX() >= 0 && event.getX() <= v.getWidth()
                            && event.getY() >= 0 && event.getY() <= v.getHeight();
                    stopRecord(inside);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    stopRecord(false);
                    return true;
                default:
                    return true;
            }
        });
    }

    private void startRecord() {
        filePath = StorageUtils.getCacheDirectory(this).getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp3";
        recorder = new RecMicToMp3(filePath, 22050);
        recorder.start();
        binding.ivRecording.setRecording(true);
        binding.horvoiceview.startRecord();
        binding.recordTips.setText("松开发送");
    }

    private void stopRecord(boolean send) {
        if (recorder == null) {
            return;
        }
        recorder.stop();
        recorder = null;
        binding.ivRecording.setRecording(false);
        binding.horvoiceview.stopRecord();
        binding.recordTips.setText("按住录音");
        if (!send) {
            new File(filePath).delete();
            return;
        }
        if (FROM_CHAT.equals(getIntent().getStringExtra(EXTRA_FROM))) {
            EventBus.getDefault().postSticky(new MainThreadEvent(EventBusConfig.SOUND_FINISH_CHAT, (Object) filePath));
        } else {
            EventBusRegistry.sendSticky(new MainThreadEvent(EventBusConfig.SOUND_FINISH_COLLECT, (Object) filePath));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        stopRecord(false);
        super.onDestroy();
    }
}
