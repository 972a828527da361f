package com.veltefen.xuser.widget.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veltefen.xuser.R;

/**
 * The hold-to-record button of the voice recording screen: it shows whether a recording is running.
 */
public class RecordAudioView extends ImageView {

    public RecordAudioView(Context context) {
        this(context, null);
    }

    public RecordAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRecording(false);
    }

    public void setRecording(boolean recording) {
        setImageResource(recording ? R.drawable.btn_record_pressed : R.drawable.btn_record_normal);
    }
}
