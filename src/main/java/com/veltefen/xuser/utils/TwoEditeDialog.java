package com.veltefen.xuser.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltefen.xuser.R;

/**
 * 带有两个输入框的Dialog (e.g. systolic and diastolic pressure), in the manner of EditeDialog: an empty title or
 * button label hides it; confirm passes both inputs on only when both are filled; neither button dismisses.
 */
public class TwoEditeDialog extends Dialog {
    private final Context context;
    private final DialogListener dialogListener;
    private String title;
    private String edittxt;
    private String edittxt2;
    private String confirm;
    private String cancle;

    public interface DialogListener {
        void ok(String result1, String result2);
        void cancle();
    }

    public TwoEditeDialog(Context context, DialogListener dialogListener) {
        super(context);
        this.context = context;
        this.dialogListener = dialogListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEdittxt(String edittxt) {
        this.edittxt = edittxt;
    }

    public void setEdittxt2(String edittxt2) {
        this.edittxt2 = edittxt2;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public void setCancle(String cancle) {
        this.cancle = cancle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dialog_two_edit);
        TextView tit = findViewById(R.id.title);
        final EditText editText = findViewById(R.id.editText);
        final EditText editText2 = findViewById(R.id.editText2);
        TextView ok = findViewById(R.id.confirm);
        TextView no = findViewById(R.id.cancel);
        tit.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tit.setText(title);
        editText.setHint(edittxt);
        editText2.setHint(edittxt2);
        editText.requestFocus();
        no.setVisibility(TextUtils.isEmpty(cancle) ? View.GONE : View.VISIBLE);
        no.setText(cancle);
        no.setOnClickListener(v -> dialogListener.cancle());
        ok.setVisibility(TextUtils.isEmpty(confirm) ? View.GONE : View.VISIBLE);
        ok.setText(confirm);
        ok.setOnClickListener(v -> {
            if (TextUtils.isEmpty(editText.getText().toString()) || TextUtils.isEmpty(editText2.getText().toString())) {
                Toast.makeText(context, "请输入内容", Toast.LENGTH_LONG).show();
            } else {
                dialogListener.ok(editText.getText().toString(), editText2.getText().toString());
            }
        });
    }
}
