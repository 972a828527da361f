// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder): video bubble (snapshot).
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.bean.message.VideoMessageBean;

public class VideoMessageHolder extends MessageContentHolder<TUIMessageBean> {
    protected final ImageView snapshot;

    public VideoMessageHolder(View itemView) {
        super(itemView);
        snapshot = new ImageView(itemView.getContext());
        snapshot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        msgContentFrame.addView(snapshot, new FrameLayout.LayoutParams(dp(140), dp(140)));
    }

    @Override
    public int getVariableLayout() {
        return 0;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        msgArea.setBackground(null);
        String path = msg instanceof VideoMessageBean ? ((VideoMessageBean) msg).getSnapshotPath() : null;
        Glide.with(snapshot.getContext()).load(path).placeholder(android.R.drawable.ic_media_play).into(snapshot);
    }
}
