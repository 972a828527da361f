// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder): image bubble.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;

public class ImageMessageHolder extends MessageContentHolder<TUIMessageBean> {
    protected final ImageView contentImage;

    public ImageMessageHolder(View itemView) {
        super(itemView);
        contentImage = new ImageView(itemView.getContext());
        contentImage.setAdjustViewBounds(true);
        contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        msgContentFrame.addView(contentImage, new FrameLayout.LayoutParams(dp(140), dp(140)));
    }

    @Override
    public int getVariableLayout() {
        return 0;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        msgArea.setBackground(null);
        ImageMessageBean.ImageBean thumb = msg instanceof ImageMessageBean ? ((ImageMessageBean) msg).getImageBean(1) : null;
        Object source = thumb != null ? thumb.getUrl() : null;
        if (msg instanceof ImageMessageBean && ((ImageMessageBean) msg).getDataPath() != null && msg.isSelf()) {
            source = ((ImageMessageBean) msg).getDataPath();
        }
        Glide.with(contentImage.getContext()).load(source).placeholder(android.R.drawable.ic_menu_gallery).into(contentImage);
    }
}
