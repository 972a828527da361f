/*
 * Renders a NtLegacyMessageBean as a card with a badge, title, subtitle, optional rounded icon and
 * footer. The constructor looks up the card's child views once, and each bind fills them from the
 * bean's presentation, falling back to link-card defaults. Every view's visibility is set on every
 * bind, so a reused holder never keeps the previous message's state.
 */
package com.lib.im.legacy;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.im.R;
import com.lib.im.message.NtMessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;

/**
 * NT 旧版消息卡片 Holder。
 */
public class NtLegacyMessageHolder extends NtMessageContentHolder {

    private TextView badgeView;
    private TextView titleView;
    private TextView subtitleView;
    private View iconSlot;
    private ImageView iconView;
    private TextView footerView;

    public NtLegacyMessageHolder(View itemView) {
        super(itemView);
        // The ids must exist in itemView, since the bind code calls into these views without null
        // checks.
        badgeView = itemView.findViewById(R.id.nt_legacy_badge);
        titleView = itemView.findViewById(R.id.nt_legacy_title);
        subtitleView = itemView.findViewById(R.id.nt_legacy_subtitle);
        iconSlot = itemView.findViewById(R.id.nt_legacy_icon_slot);
        iconView = itemView.findViewById(R.id.nt_legacy_icon);
        footerView = itemView.findViewById(R.id.nt_legacy_footer);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.im_message_legacy_content;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        // Beans of other types leave the card exactly as it was bound last.
        if (!(msg instanceof NtLegacyMessageBean)) {
            return;
        }
        NtLegacyMessageBean legacyBean = (NtLegacyMessageBean) msg;
        bindLinkCard(legacyBean.getPresentation(), legacyBean);
    }

    /**
     * An empty footer from the presentation hides it; for example, a calendar card whose event
     * time and date are both empty shows no footer.
     */
    private void bindLinkCard(NtLegacyPresentation presentation, NtLegacyMessageBean legacyBean) {
        String badge = "链接";
        // Default title is the bean's summary, used when there is no presentation or its title is
        // empty.
        String title = legacyBean.getDisplayText();
        String subtitle = "";
        String iconUrl = "";
        String footer = "查看详情";
        // Badge and title change only for non-empty values, footer for any non-null value;
        // subtitle and icon take whatever is set.
        if (presentation != null) {
            if (!TextUtils.isEmpty(presentation.badgeText)) {
                badge = presentation.badgeText;
            }
            if (!TextUtils.isEmpty(presentation.titleText)) {
                title = presentation.titleText;
            }
            subtitle = presentation.subtitleText != null ? presentation.subtitleText : "";
            iconUrl = presentation.iconUrl != null ? presentation.iconUrl : "";
            if (presentation.footerText != null) {
                footer = presentation.footerText;
            }
        }
        badgeView.setText(badge);
        setTextOrHide(titleView, title);
        setTextOrHide(subtitleView, subtitle);
        if (!TextUtils.isEmpty(iconUrl)) {
            iconSlot.setVisibility(View.VISIBLE);
            // A 4dp corner radius converted to pixels; at density 3 this is 12px.
            float radiusPx = iconView.getResources().getDisplayMetrics().density * 4f;
            GlideEngine.loadCornerImageWithoutPlaceHolder(iconView, iconUrl, null, radiusPx);
        } else {
            iconSlot.setVisibility(View.GONE);
            // Cancels any pending load and clears the image so that a recycled holder does not
            // show another message's icon.
            GlideEngine.clear(iconView);
            iconView.setImageDrawable(null);
        }
        if (TextUtils.isEmpty(footer)) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
            footerView.setText(footer);
        }
    }

    /**
     * Sets visibility both ways because holders are reused between messages.
     */
    private void setTextOrHide(TextView view, String value) {
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(value);
        }
    }

}
