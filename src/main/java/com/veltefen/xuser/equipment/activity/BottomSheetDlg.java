/*
 * Base bottom sheet that places a subclass layout inside a shared frame layout and wires its OK
 * and cancel buttons. Cancel always dismisses. OK dismisses only when the subclass's onOk returns
 * true.
 */
package com.veltefen.xuser.equipment.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.veltefen.xuser.R;

public abstract class BottomSheetDlg<T> extends BottomSheetDialog {

    public BottomSheetDlg(Context context, int layoutId) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.dialog_bottom_sheet, null);
        setContentView(root);
        View placeholder = root.findViewById(R.id.content_view);
        ViewGroup parent = (ViewGroup) placeholder.getParent();
        // The subclass layout is added at the placeholder's index so it keeps the placeholder's
        // position among its siblings.
        int index = parent.indexOfChild(placeholder);
        parent.removeViewAt(index);
        parent.addView(inflater.inflate(layoutId, parent, false), index);
        ((View) root.getParent()).setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        // This runs inside the constructor, after both layouts are in place, so the buttons can be
        // found. Subclass fields are not yet assigned at this point.
        initView();
    }

    protected void toast(String msg) {
        if (msg == null || msg.length() == 0) return;
        Toast.makeText(this.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    private void bindClick(int id, View.OnClickListener ocl) {
        View v = findViewById(id);
        // A layout without one of the buttons is tolerated; that button simply gets no handler.
        if (v != null) v.setOnClickListener(ocl);
    }

    private void initView() {
        bindClick(R.id.btn_ok, this::onOkClick);
        bindClick(R.id.btn_cancel, this::onCancelClick);
    }

    private void onOkClick(View view) {
        // Returning false keeps the sheet open, for example when the input is rejected.
        if (this.onOk()) dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public abstract boolean onOk();
}
