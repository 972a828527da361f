// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.component): a bottom sheet listing choices.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectSheet {
    public interface BottomSelectSheetOnClickListener {
        void onSheetClick(int index);
    }

    private final Context context;
    private final List<String> items = new ArrayList<>();
    private BottomSelectSheetOnClickListener listener;
    private AlertDialog dialog;

    public BottomSelectSheet(Context context) {
        this.context = context;
    }

    public void setSelectList(List<String> selectList) {
        items.clear();
        if (selectList != null) {
            items.addAll(selectList);
        }
    }

    public void setOnClickListener(BottomSelectSheetOnClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), (d, which) -> {
                    if (listener != null) {
                        listener.onSheetClick(which);
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
