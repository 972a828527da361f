// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder): sticker bubble
// drawn from the registered face group, else its summary text.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuikit.timcommon.bean.ChatFace;
import com.tencent.qcloud.tuikit.timcommon.bean.FaceGroup;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.component.face.FaceManager;
import com.tencent.qcloud.tuikit.tuichat.bean.message.FaceMessageBean;

public class FaceMessageHolder extends MessageContentHolder<TUIMessageBean> {
    protected final ImageView faceImage;
    protected final TextView faceText;

    public FaceMessageHolder(View itemView) {
        super(itemView);
        faceImage = new ImageView(itemView.getContext());
        msgContentFrame.addView(faceImage, new FrameLayout.LayoutParams(dp(90), dp(90)));
        faceText = new TextView(itemView.getContext());
        msgContentFrame.addView(faceText);
    }

    @Override
    public int getVariableLayout() {
        return 0;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        ChatFace face = null;
        if (msg instanceof FaceMessageBean) {
            FaceMessageBean bean = (FaceMessageBean) msg;
            for (FaceGroup<?> group : FaceManager.getFaceGroupList()) {
                if (group.getGroupID() == bean.getIndex()) {
                    face = group.getFace(bean.getFaceKey());
                }
            }
        }
        boolean drawn = face != null && face.getFaceUrl() != null;
        faceImage.setVisibility(drawn ? View.VISIBLE : View.GONE);
        faceText.setVisibility(drawn ? View.GONE : View.VISIBLE);
        if (drawn) {
            msgArea.setBackground(null);
            Glide.with(faceImage.getContext()).load(face.getFaceUrl()).into(faceImage);
        } else {
            faceText.setText(msg.getExtra());
        }
    }
}
