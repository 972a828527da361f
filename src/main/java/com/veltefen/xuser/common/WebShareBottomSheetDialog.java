/*
 * Bottom sheet that offers up to four share targets and shows only those whose type code is in the
 * given list. Tapping a target records it as pending and dismisses the sheet. The dismiss listener
 * then hands the choice to the listener, so the callback runs after the sheet closes, and a cancel
 * or outside tap leaves nothing pending and reports nothing. A window-insets listener sets a
 * bottom spacer to the navigation bar's height.
 */
package com.veltefen.xuser.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.veltefen.xuser.R;

import java.util.List;

public class WebShareBottomSheetDialog extends BottomSheetDialog {

    public static final int TYPE_FORWARD = 1;
    public static final int TYPE_CIRCLE = 3;
    public static final int TYPE_WX_FRIEND = 4;
    public static final int TYPE_WX_CIRCLE = 5;

    private final OnItemSelectedListener listener;

    /**
     * -1 means no target has been chosen since the last dismiss.
     */
    private int pendingType = -1;

    public WebShareBottomSheetDialog(Activity context, List<Integer> types, OnItemSelectedListener listener) {
        super(context, R.style.BottomSheetDialog);
        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_web_share, null, false);
        setContentView(view);
        setCanceledOnTouchOutside(true);

        bindShareItem(view, R.id.item_forward, types, TYPE_FORWARD);
        bindShareItem(view, R.id.item_circle, types, TYPE_CIRCLE);
        bindShareItem(view, R.id.item_wx_friend, types, TYPE_WX_FRIEND);
        bindShareItem(view, R.id.item_wx_circle, types, TYPE_WX_CIRCLE);

        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> dismiss());

        // 底部安全区高度跟导航栏一致。
        View bottomSafe = view.findViewById(R.id.v_bottom_safe);
        // The spacer takes the navigation bar's bottom inset. Its layout params are reset only
        // when the height changes, which avoids a relayout on every insets dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            ViewGroup.LayoutParams lp = bottomSafe.getLayoutParams();
            if (lp.height != navInsets.bottom) {
                lp.height = navInsets.bottom;
                bottomSafe.setLayoutParams(lp);
            }
            return insets;
        });

        // Insets are requested again once the sheet is shown, so the spacer is sized against the
        // dialog's own window.
        setOnShowListener(dialog -> ViewCompat.requestApplyInsets(view));

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (pendingType == -1 || listener == null) {
                    return;
                }
                int type = pendingType;
                // The pending type is reset before the callback, so a later dismiss does not
                // repeat the same selection.
                pendingType = -1;
                listener.onItemSelected(type);
            }
        });
    }

    private void bindShareItem(View root, int viewId, List<Integer> types, int type) {
        View item = root.findViewById(viewId);
        // For example, types [1, 4] shows the forward and WX-friend items and hides the other two,
        // and hidden items get no click handler.
        boolean visible = types.contains(type);
        item.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (visible) {
            item.setOnClickListener(v -> {
                pendingType = type;
                dismiss();
            });
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int type);
    }
}
