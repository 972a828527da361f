/*
 * Dialog that shows the hint text passed to its constructor and closes when the follow_down view
 * is tapped.
 */
package com.veltefen.xuser.mine.health;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltefen.xuser.R;

/**
 * 健康日记的提示对话框
 */
public class HealthDiaryHintDialog extends Dialog {
    private String hintContent;
    private OnCustomDialogListener customDialogListener;

    public interface OnCustomDialogListener {
        public void back(String hint);
    }

    /**
     * The hint is only stored here and applied in onCreate, when the dialog is first shown.
     */
    public HealthDiaryHintDialog(Context context, OnCustomDialogListener customDialogListener, String hintContent) {
        super(context);
        this.customDialogListener = customDialogListener;
        this.hintContent = hintContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_health_diary_hint);

        ((TextView)findViewById(R.id.text)).setText(this.hintContent);

        // 点击后关闭对话框
        findViewById(R.id.follow_down).setOnClickListener(clickListener);
    }

    /**
     * Tapping only dismisses the dialog; the stored listener is not invoked.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

}
