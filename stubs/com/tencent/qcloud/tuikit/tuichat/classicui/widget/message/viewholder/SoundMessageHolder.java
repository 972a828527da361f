// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder): voice bubble;
// a tap plays the recording.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.util.NtChatBubbleStyle;
import com.tencent.qcloud.tuikit.tuichat.bean.message.SoundMessageBean;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatFileDownloadPresenter;

public class SoundMessageHolder extends MessageContentHolder<TUIMessageBean> {
    private static MediaPlayer player;
    protected final TextView audioText;

    public SoundMessageHolder(View itemView) {
        super(itemView);
        audioText = new TextView(itemView.getContext());
        msgContentFrame.addView(audioText);
    }

    @Override
    public int getVariableLayout() {
        return 0;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        int duration = msg instanceof SoundMessageBean ? ((SoundMessageBean) msg).getDuration() : 0;
        audioText.setText("♪ " + duration + "\"");
        audioText.setTextColor(NtChatBubbleStyle.msgText(msg.isSelf()));
        if (!(msg instanceof SoundMessageBean) || isMultiSelectMode) {
            return;
        }
        SoundMessageBean sound = (SoundMessageBean) msg;
        msgContentFrame.setOnClickListener(v -> {
            String path = ChatFileDownloadPresenter.getSoundPath(sound);
            if (!TextUtils.isEmpty(path) && new java.io.File(path).exists()) {
                play(path);
                return;
            }
            ChatFileDownloadPresenter.downloadSound(sound, new TUIValueCallback<String>() {
                @Override
                public void onSuccess(String downloaded) {
                    play(downloaded);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                }
            });
        });
    }

    private static void play(String path) {
        try {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception ignored) {
            player = null;
        }
    }
}
