/*
 * Shows a dialog with one input field; the title, hint or preset text, button labels and keyboard
 * type come from setters. onCreate reads those fields when the dialog is first built, so setters
 * must be called before the first show. Confirm passes the text to the listener only when it is
 * non-empty, and cancel calls the listener; neither button dismisses the dialog itself. The soft
 * keyboard is opened 100 ms after creation from a timer.
 */
package com.veltefen.xuser.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltefen.xuser.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 带有输入框的Dialog
 */
public class EditeDialog extends Dialog {
    private Context context;
    private DialogListener dialogListener;
    /**
     * 1 means a numeric keyboard that accepts a decimal point and 2 means plain text;
     * setKeybordType stores any other value as 1.
     */
    private int keybordType = 1;
    /**
     * text is preset content for the field; when it is empty, edittxt is shown as the hint
     * instead.
     */
    private String title,text;
    private String edittxt;
    private String confirm;
    private String cancle;

    /**
     * Both callbacks run on button clicks; the dialog does not close after either one.
     */
    public interface DialogListener {
        void ok(String content);
        void cancle();
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setEdittxt(String edittxt) {
        this.edittxt = edittxt;
    }
    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }
    public void setCancle(String cancle) {
        this.cancle = cancle;
    }
    public void setKeybordType(int keybordType) {
        // For example setKeybordType(3) stores 1, so only 2 switches to the text keyboard.
        if (keybordType == 2) {
            this.keybordType = 2;
        } else {
            this.keybordType = 1;
        }
    }

    public void setText(String text) {
        this.text = text;
    }


    /**
     * The listener is called on clicks without a null check, so it must be non-null when a visible
     * button is used.
     */
    public EditeDialog(Context context, DialogListener dialogListener){
        super(context);
        this.context = context;
        this.dialogListener = dialogListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window feature cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dialog_one_edit);

        TextView tit = (TextView) this.findViewById(R.id.title);
        final EditText editText = (EditText) this.findViewById(R.id.editText);
        TextView ok = (TextView) this.findViewById(R.id.confirm);
        TextView no = (TextView) this.findViewById(R.id.cancel);
        // A null or empty title hides the title view entirely.
        if (TextUtils.isEmpty(title)) {
            tit.setVisibility(View.GONE);
        } else {
            tit.setVisibility(View.VISIBLE);
            tit.setText(title);
        }
        if (this.keybordType == 2) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }else{
            editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // Preset text takes priority, and the hint is used only when there is no text.
        if (!TextUtils.isEmpty(text)){
            editText.setText(text);
        }else{
            editText.setHint(edittxt);
        }
        editText.requestFocus();
        // With no cancel label, the button stays hidden and has no click listener.
        if (TextUtils.isEmpty(cancle)) {
            no.setVisibility(View.GONE);
        } else {
            no.setVisibility(View.VISIBLE);
            no.setText(cancle);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogListener.cancle();
                }
            });
        }
        if (TextUtils.isEmpty(confirm)) {
            ok.setVisibility(View.GONE);
        } else {
            ok.setVisibility(View.VISIBLE);

            ok.setText(confirm);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field shows a toast and does not call ok.
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        Toast.makeText(context,"请输入内容",Toast.LENGTH_LONG).show();
                    } else {
                        dialogListener.ok(editText.getText().toString());
                    }
                }
            });
        }


        // 弹出键盘
        final Timer timer = new Timer();
        // The 100 ms delay gives the field time to take focus. The task runs on the Timer's own
        // thread and cancels the timer after its single run, so the thread ends.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =  (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state, so it opens the keyboard
                // only if it was hidden.
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                timer.cancel();
            }
        }, 100);
    }

}
