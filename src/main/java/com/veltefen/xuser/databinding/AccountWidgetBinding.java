/*
 * Maps the account_widget layout onto typed final fields so callers reach its child views without
 * their own lookups. Both inflate overloads build the tree and pass its root to bind, which finds
 * each child by id in a fixed order and throws at the first one it cannot find, naming that id.
 * The root must be a RelativeLayout, and it backs both getRoot and rlWidgetBg.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltefen.xuser.R;

public final class AccountWidgetBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivWidgetBg;

    @NonNull
    public final ImageView ivWidgetNuo;

    @NonNull
    public final RelativeLayout rlWidgetBg;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView tvAddRecord;

    private AccountWidgetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivWidgetBg,
            @NonNull ImageView ivWidgetNuo, @NonNull RelativeLayout rlWidgetBg,
            @NonNull TextView timeText, @NonNull TextView tvAddRecord) {
        this.rootView = rootView;
        this.ivWidgetBg = ivWidgetBg;
        this.ivWidgetNuo = ivWidgetNuo;
        this.rlWidgetBg = rlWidgetBg;
        this.timeText = timeText;
        this.tvAddRecord = tvAddRecord;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so the root's layout attributes from XML do not become LayoutParams
        // and the caller must attach the view and size it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountWidgetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so the inflater returns the layout root rather than the
        // parent; parent still supplies LayoutParams, and it must be non-null when attachToParent
        // is true because addView is called on it.
        View root = inflater.inflate(R.layout.account_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountWidgetBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.iv_widget_bg;
            ImageView ivWidgetBg = rootView.findViewById(id);
            if (ivWidgetBg == null) {
                break missingId;
            }

            id = R.id.iv_widget_nuo;
            ImageView ivWidgetNuo = rootView.findViewById(id);
            if (ivWidgetNuo == null) {
                break missingId;
            }

            // rlWidgetBg is the root itself rather than a child found by id, so it has no null
            // check; id keeps R.id.iv_widget_nuo, which does no harm because no break follows
            // before id changes.
            RelativeLayout rlWidgetBg = (RelativeLayout) rootView;

            id = R.id.time_text;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.tv_add_record;
            TextView tvAddRecord = rootView.findViewById(id);
            if (tvAddRecord == null) {
                break missingId;
            }

            return new AccountWidgetBinding((RelativeLayout) rootView, ivWidgetBg, ivWidgetNuo,
                    rlWidgetBg, timeText, tvAddRecord);
        }
        // Reached only through a break, with id still holding the lookup that failed; for example,
        // an absent time_text puts that id's full resource name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
