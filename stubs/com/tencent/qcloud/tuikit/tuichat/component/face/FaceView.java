// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.component.face): the face panel under the chat input.
// Tabs for the recent stickers and each registered face group, a grid of faces, and delete/send buttons.
package com.tencent.qcloud.tuikit.tuichat.component.face;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuikit.timcommon.bean.ChatFace;
import com.tencent.qcloud.tuikit.timcommon.bean.Emoji;
import com.tencent.qcloud.tuikit.timcommon.bean.FaceGroup;
import com.tencent.qcloud.tuikit.timcommon.component.face.FaceManager;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnFaceInputListener;
import com.tencent.qcloud.tuikit.tuichat.util.FaceRecentProvider;

import java.util.ArrayList;
import java.util.List;

public class FaceView extends LinearLayout {
    private static final int RECENT_COUNT = 8;

    private OnFaceInputListener listener;
    private final List<ChatFace> shown = new ArrayList<>();
    private final RecyclerView grid;
    private final LinearLayout tabs;

    public FaceView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 8));
        grid.setAdapter(new FaceAdapter());
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(180)));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        tabs = new LinearLayout(context);
        scroll.addView(tabs);
        bottom.addView(scroll, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button delete = new Button(context);
        delete.setText("⌫");
        delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClicked();
            }
        });
        bottom.addView(delete);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSendClicked();
            }
        });
        bottom.addView(send);
        addView(bottom);
        buildTabs();
    }

    public void setOnFaceInputListener(OnFaceInputListener listener) {
        this.listener = listener;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void buildTabs() {
        tabs.removeAllViews();
        List<ChatFace> recent = FaceRecentProvider.recentStickerFaces(RECENT_COUNT);
        if (!recent.isEmpty()) {
            addTab("最近", recent);
        }
        for (FaceGroup<?> group : FaceManager.getFaceGroupList()) {
            addTab(group.getGroupName() == null ? String.valueOf(group.getGroupID()) : group.getGroupName(),
                    new ArrayList<ChatFace>(group.getFaces().values()));
        }
        if (tabs.getChildCount() > 0) {
            tabs.getChildAt(0).performClick();
        }
    }

    private void addTab(String name, List<ChatFace> faces) {
        TextView tab = new TextView(getContext());
        tab.setText(name);
        tab.setPadding(dp(12), dp(8), dp(12), dp(8));
        tab.setOnClickListener(v -> {
            shown.clear();
            shown.addAll(faces);
            grid.getAdapter().notifyDataSetChanged();
        });
        tabs.addView(tab);
    }

    private final class FaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new RecyclerView.LayoutParams(dp(40), dp(40)));
            image.setPadding(dp(4), dp(4), dp(4), dp(4));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ChatFace face = shown.get(position);
            ImageView image = (ImageView) holder.itemView;
            if (face instanceof Emoji && ((Emoji) face).getIcon() != null) {
                image.setImageBitmap(((Emoji) face).getIcon());
            } else {
                Glide.with(image.getContext()).load(face.getFaceUrl()).into(image);
            }
            image.setContentDescription(face.getFaceName());
            image.setOnClickListener(v -> {
                if (listener == null) {
                    return;
                }
                if (face instanceof Emoji) {
                    listener.onEmojiClicked(face.getFaceKey());
                } else {
                    listener.onFaceClicked(face);
                }
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && visibility == VISIBLE && tabs != null) {
            buildTabs();
        }
    }
}
