package com.veltefen.xuser.fragment;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import com.daltenex.utils.DateUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.veltefen.xuser.base.BaseVBFragment;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.GlideEngine;
import com.veltefen.xuser.common.MultiMediaSender;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.databinding.FragmentImUserBinding;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgText;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.network.http.HttpTaskQueue;
import com.veltefen.xuser.network.http.SendMsgTask;
import com.veltefen.xuser.utils.EditeDialog;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Chat page of the patient's four-page shell (MainUserActivity): the group chat with the user's care group in
 * the legacy message system. Text, pictures and short videos are sent to the group; pictures and videos are
 * uploaded first (MultiMediaSender), then announced.
 */
public class ImUserFragment extends BaseVBFragment<FragmentImUserBinding> {

    /** Today's body-sign entries sent with SetInputSignsTask; index 5 is the water amount. */
    public static String[] signs = {"未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择"};

    String day;
    EditeDialog editeDialog;
    /** The picked video, kept while its compressed copy is made. */
    String demoVideoPath;
    private int groupId;

    public static ImUserFragment newInstance(int groupId) {
        ImUserFragment fragment = new ImUserFragment();
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected FragmentImUserBinding getViewBinding() {
        return FragmentImUserBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {
        groupId = getArguments() != null ? getArguments().getInt("groupId") : 0;
        day = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    }

    @Override
    protected void setListener() {
        mBinding.sendBtn.setOnClickListener(v -> {
            String content = mBinding.etEmoji.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            MsgText text = (MsgText) MsgFactory.newMsg(MsgBase.CATEGORY_GROUP, 1);
            text.setText(content);
            send(text);
            HttpTaskQueue.getInstance().addTask(new SendMsgTask(text));
            mBinding.etEmoji.setText("");
        });
        mBinding.ivImAdd.setOnClickListener(v -> PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .forResult(new ImUserImageSelectCallback(this)));
        mBinding.ivImAdd.setOnLongClickListener(v -> {
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofVideo())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setMaxSelectNum(1)
                    .forResult(new ImUserVideoSelectCallback(this));
            return true;
        });
    }

    /** Sends a picture: the original path and its scaled copy (the one uploaded). */
    final void sendImgMsg(String bigImg, String scaled) {
        MsgImage image = (MsgImage) MsgFactory.newMsg(MsgBase.CATEGORY_GROUP, 2);
        image.filePath = bigImg;
        image.scaledFile = scaled;
        image.fileSize = (int) new File(bigImg).length();
        send(image);
        MultiMediaSender.newInstance().sendMsg(image);
    }

    /** Re-encodes the picked video to a small MP4, then sends it. */
    public void compressVideo(String filePath) {
        File out = new File(mContext.getCacheDir(), "im_user_video_" + System.currentTimeMillis() + ".mp4");
        String[] commands = ("ffmpeg -y -i input -c:a aac -strict -2 -ab 48000 -ac 2 -ar 44100"
                + " -vcodec mpeg4 -s 960x540 -r 29.97 -b:v 1000k " + out.getAbsolutePath()).split(" ");
        commands[3] = filePath;
        ProgressDialog progress = new ProgressDialog(mContext);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                progress.cancel();
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(out.getAbsolutePath());
                    player.prepare();
                    MsgVideo video = (MsgVideo) MsgFactory.newMsg(MsgBase.CATEGORY_GROUP, 4);
                    video.filePath = out.getAbsolutePath();
                    video.sourcePath = demoVideoPath;
                    video.filesize = (int) out.length();
                    video.duration = player.getDuration() / 1000;
                    video.cv = "";
                    send(video);
                    MultiMediaSender.newInstance().sendMsg(video);
                } catch (IOException e) {
                    toast("视频读取失败");
                } finally {
                    player.release();
                }
            }

            @Override
            public void onProgress(int percent, long progressTime) {
                progress.setProgress(percent);
            }

            @Override
            public void onCancel() {
                progress.cancel();
            }

            @Override
            public void onError(String message) {
                progress.cancel();
            }
        });
    }

    /** Addresses a new message from me to the group and stores it. */
    private void send(MsgBase msg) {
        msg.setDstId(groupId);
        msg.msgCategory = MsgBase.CATEGORY_GROUP;
        msg.status = 0;
        msg.flags = 0;
        msg.createTime = System.currentTimeMillis();
        msg.createId = CommonUtils.getSelfInfo().userId;
        msg.createType = 1;
        msg.srcType = MsgBase.DEST_GROUP;
        msg.srcId = groupId;
        DAOFactory.getInstance().getMsgDAO().save(msg);
    }
}
