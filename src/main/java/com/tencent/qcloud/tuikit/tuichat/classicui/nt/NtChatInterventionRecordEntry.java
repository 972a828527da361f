/*
 * Puts an extra icon in the chat title bar's right group, placed just before the profile icon. The
 * icon stays hidden until ImRegistry asynchronously returns a non-empty intervention record URL
 * for the conversation. A click on the icon then opens that URL. Every install call reuses the
 * tagged icon and starts a fresh resolution. A per-icon token makes sure only the newest callback
 * can show the icon. bindProfileClick attaches the profile click directly to the right icon and
 * then installs the entry.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.nt;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Map;
import java.util.WeakHashMap;

import com.common.core.im.ImRegistry;
import com.tencent.qcloud.tuikit.timcommon.classicui.nt.NtImTitleBarStyle;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil;
import com.tencent.qcloud.tuikit.tuichat.R;

public final class NtChatInterventionRecordEntry {

    /**
     * The tag lets later install calls find the icon already added, instead of adding a duplicate.
     */
    private static final String VIEW_TAG = "nt_chat_intervention_record_entry";

    /**
     * Passed through unchanged to ImRegistry as the imType argument.
     */
    public static final int IM_TYPE_C2C = 1;
    public static final int IM_TYPE_GROUP = 2;

    private static final int ICON_DP = 24;

    /** Latest binding token per icon; results from older bindings are ignored. */
    private static final Map<ImageView, Object> BIND_TOKENS = new WeakHashMap<>();

    private NtChatInterventionRecordEntry() {
    }

    /**
     * Adds or updates the intervention record entry in the title bar right group.
     * Hidden until a non-empty record is resolved; clicking the icon opens that record.
     */
    public static void install(TitleBarLayout titleBarLayout, int imType, String conversationId) {
        if (titleBarLayout == null) return;
        LinearLayout rightGroup = titleBarLayout.getRightGroup();
        if (rightGroup == null) return;

        ImageView icon = rightGroup.findViewWithTag(VIEW_TAG);
        if (icon == null) {
            icon = new ImageView(rightGroup.getContext());
            icon.setTag(VIEW_TAG);
            icon.setImageResource(R.drawable.chat_title_bar_more_menu_icon);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon.setColorFilter(null);
            NtImTitleBarStyle.tintIconWhite(icon);
            icon.setVisibility(View.GONE);

            int sizePx = ScreenUtil.dip2px(ICON_DP);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(sizePx, sizePx);
            params.setMarginEnd(ScreenUtil.dip2px(12));

            ImageView profileIcon = titleBarLayout.getRightIcon();
            // A missing profile icon gives index -1, so the entry is appended at the end;
            // otherwise inserting at the profile icon's index places the entry just before it.
            int index = profileIcon != null ? rightGroup.indexOfChild(profileIcon) : -1;
            if (index < 0) {
                rightGroup.addView(icon, params);
            } else {
                rightGroup.addView(icon, index, params);
            }
        }

        // Runs on every install, including reuse, so a changed conversationId re-resolves and
        // hides the icon until the new result arrives.
        resolveAndBind(icon, imType, conversationId);
        ensureRightIconClickable(titleBarLayout);
    }

    /**
     * Binds the profile click on the title bar right icon and installs the
     * intervention record entry next to it.
     */
    public static void bindProfileClick(
            TitleBarLayout titleBarLayout,
            int imType,
            String conversationId,
            View.OnClickListener openProfile) {
        if (titleBarLayout == null) return;
        // Clears any listener set through the title bar, so the profile icon's own listener set
        // below is the one bound.
        titleBarLayout.setOnRightClickListener(null);
        ImageView profileIcon = titleBarLayout.getRightIcon();
        if (profileIcon != null) {
            profileIcon.setClickable(true);
            profileIcon.setOnClickListener(openProfile);
        }
        install(titleBarLayout, imType, conversationId);
    }

    private static void resolveAndBind(ImageView icon, int imType, String conversationId) {
        // The icon is reset before the async lookup, so a stale record URL from an earlier binding
        // can never stay visible or clickable.
        icon.setVisibility(View.GONE);
        icon.setOnClickListener(null);
        final Object token = new Object();
        // Replacing the token makes every callback still pending from an earlier binding a no-op,
        // even when this call returns early on an empty conversationId.
        BIND_TOKENS.put(icon, token);
        if (TextUtils.isEmpty(conversationId)) return;

        ImRegistry.resolveInterventionRecord(imType, conversationId, recordUrl -> {
            // Results that arrive after the icon has left the window are dropped, as are results
            // belonging to a superseded token.
            if (!icon.isAttachedToWindow()) return;
            if (BIND_TOKENS.get(icon) != token) return;
            if (TextUtils.isEmpty(recordUrl)) {
                icon.setVisibility(View.GONE);
                icon.setOnClickListener(null);
                return;
            }
            // recordUrl is captured per binding, so each click opens the record resolved for the
            // current conversation.
            icon.setOnClickListener(v -> ImRegistry.openInterventionRecord(v.getContext(), recordUrl));
            icon.setVisibility(View.VISIBLE);
        });
    }

    private static void ensureRightIconClickable(TitleBarLayout titleBarLayout) {
        ImageView rightIcon = titleBarLayout.getRightIcon();
        if (rightIcon == null) return;
        // Marks the profile icon clickable even when install is called without bindProfileClick.
        rightIcon.setClickable(true);
        if (!(rightIcon.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
    }
}
