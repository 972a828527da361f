/*
 * Shows a dialog that tells the user where the circle updates of followed people can be found,
 * with the place name highlighted. The dialog closes when its button is tapped.
 */
package com.veltefen.xuser.discovery.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.veltefen.xuser.R;

public class MyFollowDialog extends Dialog {
    private OnCustomDialogListener customDialogListener;

    public MyFollowDialog(Context context, OnCustomDialogListener customDialogListener) {
        super(context);
        this.customDialogListener = customDialogListener;
    }
    
    public interface OnCustomDialogListener {
        public void back(String name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_follow);
        TextView followTv = (TextView) findViewById(R.id.text);
        SpannableString spannableString = new SpannableString("可在“发现-我关注的健康圈”内查看关注人的健康圈动态");
        // The span covers characters 3 to 12, because the end index 13 is exclusive. That is the
        // quoted place name without its quote marks, drawn in the header colour.
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.bg_header)), 3, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        followTv.setText(spannableString);
        TextView button = (TextView) findViewById(R.id.follow_down);
        button.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only closes the dialog; the stored listener is not called.
            MyFollowDialog.this.dismiss();
        }
    };
}
