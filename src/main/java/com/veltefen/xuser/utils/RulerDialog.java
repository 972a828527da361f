/*
 * Shows a dialog with a RulerView for picking a number. Callers set the range, start value, gap,
 * scale count, limit, title, unit and button labels through the setters before the dialog is first
 * shown, because onCreate reads them only then. The confirm button passes rulerView.currentScale
 * to DialogListener.ok, and the cancel button calls DialogListener.cancle. Neither button
 * dismisses the dialog itself.
 */
package com.veltefen.xuser.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lsp.RulerView;
import com.veltefen.xuser.R;

public class RulerDialog extends Dialog {
    private int maxData;
    private int minData;
    /**
     * Boxed, so it stays null until setInitData is called, and it is passed to setFirstScale as it
     * is.
     */
    private Float initData;
    private String title;
    private String unit;
    private int gap;
    private int scaleCount;
    private int scaleLimit;
    private String cancle;
    private String confirm;
    /**
     * Receives both button callbacks. It must not be null if either label is set, because the
     * click handlers call it without a check.
     */
    private DialogListener dialogListener;

    public void setTitle(String title){
        this.title = title;
    }
    public void setUnit(String unit){
        this.unit = unit;
    }
    public void setInitData(Float initData){
        this.initData = initData;
    }

    public void setMaxData(int maxData) {
        this.maxData = maxData;
    }

    public void setMinData(int minData) {
        this.minData = minData;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setScaleCount(int scaleCount) {
        this.scaleCount = scaleCount;
    }

    public void setScaleLimit(int scaleLimit) {
        this.scaleLimit = scaleLimit;
    }

    public void setCancle(String cancle) {
        this.cancle = cancle;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public RulerDialog(Context context, DialogListener dialogListener) {
        super(context);
        this.dialogListener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dialog_ruler);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        RulerView rulerView = (RulerView) findViewById(R.id.rulerView);
        TextView tvConfirm = (TextView) findViewById(R.id.confirm);
        TextView tvCancle = (TextView) findViewById(R.id.cancel);
        // A null or empty title hides the header view instead of showing blank text.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        rulerView.setUnit(unit);
        rulerView.setFirstScale(initData);
        rulerView.setMaxScale(maxData);
        rulerView.setMinScale(minData);
        rulerView.setScaleGap(gap);
        // The unit, mid-scale, number and result colours are fixed to blue; no setter changes
        // them.
        rulerView.setUnitColor(Color.BLUE);
        rulerView.setMidScaleColor(Color.BLUE);
        rulerView.setScaleNumColor(Color.BLUE);
         rulerView.setResultNumColor(Color.BLUE);
        rulerView.setScaleCount(scaleCount);
        rulerView.setScaleLimit(scaleLimit);
         // A button is shown only when its label is non-empty. Leaving cancle or confirm unset
         // hides that button, so its callback can never fire.
         if (TextUtils.isEmpty(cancle)){
             tvCancle.setVisibility(View.GONE);
         }else {
             tvCancle.setVisibility(View.VISIBLE);
             tvCancle.setText(cancle);
             tvCancle.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     dialogListener.cancle();
                 }
             });
         }
        if (TextUtils.isEmpty(confirm)){
            tvConfirm.setVisibility(View.GONE);
        }else {
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText(confirm);
            // currentScale is read at click time, so the value passed is wherever the ruler was
            // left.
            tvConfirm.setOnClickListener(view->dialogListener.ok(rulerView.currentScale));
        }
    }
    /**
     * ok receives the ruler's current value, while cancle takes no argument.
     */
    public interface DialogListener{
        void ok(Float res);
        void cancle();
    }

}
