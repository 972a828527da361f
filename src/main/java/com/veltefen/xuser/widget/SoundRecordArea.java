/*
 * A press-and-hold recording control: pressing the record button starts an MP3 recording into the
 * cache directory and shows a cancel button, dragging onto that button marks the take cancelled,
 * and releasing stops it half a second later and hands the file, its length in seconds, its size
 * and the cancel flag to RecordListener. isRecording guards start and stop, and touch moves are
 * tested against the cancel button position captured on each press. RecordHandler animates the
 * wave images every 500 ms while recording.
 */
package com.veltefen.xuser.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltefen.xuser.R;
import com.veltefen.xuser.audio.RecMicToMp3;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.WLog;
import com.daltenex.utils.imageloader.utils.StorageUtils;

import java.io.File;

public class SoundRecordArea extends RelativeLayout implements View.OnTouchListener {
    private Context context;
    private View recordArea;
    private ImageButton recordBtn;
    private ImageButton cancelBtn;
    private TextView recordTip;
    private View leftWave;
    private View rightWave;
    private String filePath;
    private boolean isRecording;
    private long start;
    private long end;
    private int duration;
    private RecMicToMp3 recorder;
    private RecordListener recordListener;
    private RecordHandler recordHandler = new RecordHandler();
    private int leftWaveResIds[] = {R.drawable.ic_left_wave_1, R.drawable.ic_left_wave_2, R.drawable.ic_left_wave_3, R.drawable.ic_left_wave_4};
    private int rightWaveresIds[] = {R.drawable.ic_right_wave_1, R.drawable.ic_right_wave_2, R.drawable.ic_right_wave_3, R.drawable.ic_right_wave_4};
    /**
     * Compared in startRecord: a start is refused within 1000 ms of this value.
     */
    private long lastTime = System.currentTimeMillis();
    /**
     * Cancel button bounds relative to the record button's top-left corner, in pixels; all zero
     * outside a recording, so the hit test in isCancel cannot match then.
     */
    private int cancelBtnWidth = 0;
    private int cancelBtnHeight = 0;
    private int cancelBtnX = 0;
    private int cancelBtnY = 0;
    private boolean isCancel = false;

    public SoundRecordArea(Context context) {
        super(context);
        doInit(context);
        WLog.debug("screen width:" + CommonUtils.getWidth(context));
    }

    public SoundRecordArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    public SoundRecordArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        doInit(context);
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    private void doInit(Context context) {
        this.context = context;
        this.recordArea = LayoutInflater.from(context).inflate(R.layout.view_sound_area, null);
        this.recordBtn = (ImageButton) recordArea.findViewById(R.id.recordBtn);
        this.cancelBtn = (ImageButton) recordArea.findViewById(R.id.btnCancel);
        this.recordTip = (TextView) recordArea.findViewById(R.id.soundRecordTip);
        this.leftWave = recordArea.findViewById(R.id.leftSoundWave);
        this.rightWave = recordArea.findViewById(R.id.rightSoundWave);
        this.recordBtn.setOnTouchListener(this);
        this.addView(recordArea);
    }

    public View getView() {
        return recordArea;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v.getId() == R.id.recordBtn) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                // Both locations are in window coordinates, so their difference puts the cancel
                // button in the record button's own coordinate space, the one event.getX() and
                // getY() use on later moves.
                int cancelBtnLoc[] = new int[2];
                int recordBtnLoc[] = new int[2];
                this.cancelBtn.getLocationInWindow(cancelBtnLoc);
                this.recordBtn.getLocationInWindow(recordBtnLoc);
                this.cancelBtnWidth = this.cancelBtn.getWidth();
                this.cancelBtnHeight = this.cancelBtn.getHeight();
                this.cancelBtnX = cancelBtnLoc[0] - recordBtnLoc[0];
                this.cancelBtnY = cancelBtnLoc[1] - recordBtnLoc[1];
                startRecord();
                // Returning true keeps the rest of the gesture coming here even when startRecord
                // refused to start; the later release then reaches stopRecord, which returns at
                // once.
                return true;
            }
            if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A gesture taken away by a parent was never released, so its recording is not sent.
                if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                    this.isCancel = true;
                }
                this.cancelBtn.setVisibility(View.INVISIBLE);
                // Stops 500 ms after release; a press during that delay is refused because
                // isRecording is still true.
                new Handler().postDelayed(() -> stopRecord(), 500);
                return true;
            }
            if(event.getAction() == MotionEvent.ACTION_MOVE) {
                // Each move re-tests whether the finger is over the cancel button and sets the
                // flag, icon and tip to match.
                isCancel((int)event.getX(), (int)event.getY());
            }
        }
        return false;
    }

    /**
     * Edges are exclusive. Example: cancelBtnX -200 and width 60 means only x from -199 to -141
     * counts; y is tested the same way.
     */
    private void isCancel(int x, int y) {
        if(x > cancelBtnX && x < (cancelBtnX + cancelBtnWidth)) {
            if(y > cancelBtnY && y < (cancelBtnY + cancelBtnHeight)) {
                this.isCancel = true;
                this.cancelBtn.setImageResource(R.drawable.ic_sound_cancel_pressed);
                this.recordTip.setTextColor(Color.parseColor("#e06361"));
                this.recordTip.setText("松开删除");
                return;
            }
        }
        this.isCancel = false;
        this.cancelBtn.setImageResource(R.drawable.ic_sound_cancel_normal);
        this.recordTip.setTextColor(Color.parseColor("#969696"));
        this.recordTip.setText("松开发送");
    }

    private void startRecord() {
        // A press is refused, with only a toast, while a recording runs or within 1000 ms of
        // lastTime.
        if(this.isRecording || System.currentTimeMillis() - this.lastTime < 1000) {
            Toast.makeText(context, "录音太频繁,稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        this.isCancel = false;
        this.cancelBtn.setVisibility(View.VISIBLE);
        this.cancelBtn.setImageResource(R.drawable.ic_sound_cancel_normal);
        // Names the file after the current time in milliseconds, in the cache directory.
        this.filePath = StorageUtils.getCacheDirectory(context).getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp3";

        this.recorder = new RecMicToMp3(this.filePath, 22050);
        this.recorder.setHandle(this.recordHandler);
        this.recorder.start();
        this.start = System.currentTimeMillis();
        this.isRecording = true;
        this.recordBtn.setImageResource(R.drawable.btn_record_pressed);
        this.leftWave.setVisibility(View.VISIBLE);
        this.rightWave.setVisibility(View.VISIBLE);
        this.recordTip.setText("松开发送");
        this.recordTip.setTextColor(Color.parseColor("#969696"));
        // Starts the wave loop: 13 is above the handler's threshold of 10 and picks frame 13 % 4 =
        // 1.
        this.recordHandler.sendEmptyMessage(13);
    }

    private void stopRecord() {
        if(!this.isRecording) {
            return;
        }
        this.recorder.stop();
        this.end = System.currentTimeMillis();
        // The cast applies before the division, so whole seconds are truncated: 2999 ms gives 2.
        this.duration = (int) (this.end - this.start) / 1000;
        this.isRecording = false;
        this.recordTip.setTextColor(Color.parseColor("#969696"));
        this.recordTip.setText("按住录音");
        this.recordBtn.setImageResource(R.drawable.btn_record_normal);
        this.cancelBtnX = 0;
        this.cancelBtnY = 0;
        this.cancelBtnWidth = 0;
        this.cancelBtnHeight = 0;
        this.leftWave.setVisibility(View.INVISIBLE);
        this.rightWave.setVisibility(View.INVISIBLE);
        long fileSize = new File(this.filePath).length();
        // The listener is called only when the recorder reports a non-zero oneVoiceTotalSize; a
        // cancelled take is still reported, with isCancel true.
        if(this.recordListener != null && this.recorder.oneVoiceTotalSize > 0) {
            this.recordListener.recordFinish(this.filePath, this.duration, fileSize, this.isCancel);
        }
    }

    public interface RecordListener {
        void recordFinish(String filePath, int duration, long fileSize, boolean isCancel);
    }

    private class RecordHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // msg.what carries a running frame counter. Each pass shows frame what % 4 and reposts
            // what + 1 after 500 ms, so 13, 14, 15, 16 show frames 1, 2, 3, 0; the chain ends at
            // the first message handled after isRecording turns false, and a what of 10 or less
            // does nothing.
            int sampleNum = msg.what;
            if(isRecording && sampleNum > 10) {
                leftWave.setBackgroundResource(leftWaveResIds[sampleNum%4]);
                rightWave.setBackgroundResource(rightWaveresIds[sampleNum%4]);
                sampleNum += 1;
                this.sendEmptyMessageDelayed(sampleNum, 500);
            }
        }
    }
}
