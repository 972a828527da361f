package com.veltefen.xuser.message.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.model.MsgAudio;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgDiaryReply;
import com.veltefen.xuser.model.MsgDoctorAccept;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.utils.imageloader.core.ImageLoader;
import com.daltenex.utils.imageloader.core.assist.FailReason;
import com.daltenex.utils.imageloader.core.listener.ImageLoadingListener;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatManagerActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SoundRecordArea.RecordListener, View.OnTouchListener, SensorEventListener {
    private boolean isEditMode;
    private ArrayList<MsgBase> msgList = new ArrayList<>();
    private ChatAdapter mChatAdapter;
    private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
    private User user;
    /**
     * Passed with message ids to the read-state updates.
     */
    private int category = 1;
    private int myid = 0;
    /**
     * Ids of video messages whose cover extraction is running; added before the work starts and
     * removed once a bitmap arrives.
     */
    private List<Long> downloadingMsg = new ArrayList<>();

    private View getImgItemView(MsgBase msg, View view) {
        // A passed-in view is reused as is, so it must come from the same side's layout as this
        // message.
        if (view == null) {
            int viewId;
            // A creator different from myid means a received message (left layout); equal means
            // one's own (right layout).
            if (myid != msg.createId) {
                viewId = R.layout.item_chat_left_img;
            } else {
                viewId = R.layout.item_chat_right_img;
            }
            view = LayoutInflater.from(this).inflate(viewId, null);
        }

        final MsgImage msgImg = (MsgImage) msg;
        View imgArea = view.findViewById(R.id.imgArea);
        final ImageView imageView = view.findViewById(R.id.imageView);
        TextView hintView = view.findViewById(R.id.hint);
        View avatarWithSign = view.findViewById(R.id.avatarWithSign);
        ImageView roleSign = avatarWithSign.findViewById(R.id.roleSign);
        TextView readStateView = view.findViewById(R.id.readState);
        // The read-state label is managed only when the current user has role 4 or 5. For other
        // roles it keeps whatever visibility the view already has.
        if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
            if (msg.otherReadState == 1) {
                readStateView.setVisibility(View.VISIBLE);
            } else {
                readStateView.setVisibility(View.GONE);
            }
        }

        if (msg.user != null) {
            // Role 4 gets the dietitian sign and role 5 the doctor sign. Role 3 gets a sign only
            // with noteCustomerType 1, and the sign depends on userStyle "161". Other roles leave
            // the sign untouched.
            switch (msg.user.userRole) {
                case 3:
                    if (msg.user.noteCustomerType == 1) {
                        if (msg.user.userStyle != null) {
                            if (msg.user.userStyle.equals("161")) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else {
                                roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                            }
                        }
                    }
                    break;
                case 4:
                    roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 5:
                    roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
            }
        }

        // Set in memory; it reaches the database only when a later branch calls msgDao.update.
        msg.read_status = 1;
        if (!TextUtils.isEmpty(msg.filePath)) {
            // inJustDecodeBounds reads only the width and height and allocates no pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(msg.filePath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            // A side more than 2.5 times the other shows the hint. Example: 1000x300 gives 1000 >
            // 750, so the hint is shown; 600x300 passes neither test, so it stays hidden.
            if (width > height * 2.5
                    || width * 2.5 < height) {
                hintView.setVisibility(View.VISIBLE);
            } else {
                hintView.setVisibility(View.GONE);
            }

            // The image area is sized to the pixel size of the returned bitmap.
            Bitmap bitmap = BitmapUtil.getBitmap(msg.filePath, 300);
            if (bitmap != null) {
                RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) imgArea.getLayoutParams();
                params.width = bitmap.getWidth();
                params.height = bitmap.getHeight();

                imageView.setImageBitmap(bitmap);
                imgArea.setLayoutParams(params);

                imageView.invalidate();
            } else {
                // The local file gave no bitmap, so the path is cleared and saved. The next bind
                // then falls into the download branch if a url is present.
                msg.filePath = "";
                msgDao.update(msg);
            }
        } else {
            // Status 3 is set when a download starts, 7 when it fails and 2 when it ends with the
            // file in place. Skipping 3 and 7 keeps a rebind from starting a second download or
            // retrying a failed one.
            if (!TextUtils.isEmpty(msgImg.url) && msg.status != 7 && msg.status != 3) {
                // Set in memory only, before the request, so binds that happen during the download
                // see 3 and skip it.
                msg.status = 3;
                imageView.setTag(msgImg.url);
                FileResManager.getInstance().get(msgImg.url, new FileResManager.DownloadListener() {
                    @Override
                    public void onDownloadEnd(final int code, final String filepath) {
                        if (code == 0) {
                            ImageLoader.getInstance().loadImage("file://" + filepath, imgOpts, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // A load failure is stored as 7, so later binds do not try
                                    // again.
                                    msg.status = 7;
                                    msgDao.update(msg);

                                    if (msgList != null) {
                                        mChatAdapter.dataChanged(msgList, false, false);
                                    }
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) imgArea.getLayoutParams();
                                    params.width = loadedImage.getWidth();
                                    params.height = loadedImage.getHeight();
                                    imageView.setImageBitmap(loadedImage);
                                    imgArea.setLayoutParams(params);
                                    // Writes and refreshes only when something changed: the status
                                    // is not yet 2, or a path came back. After filePath is set,
                                    // the next bind takes the local-file branch.
                                    if (msg.status != 2 || filepath.length() > 0) {
                                        if (filepath.length() > 0)
                                            msg.filePath = filepath;
                                        msg.status = 2;
                                        msgDao.update(msg);

                                        if (msgList != null) {
                                            mChatAdapter.dataChanged(msgList, false, false);
                                        }
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    // A cancelled display still leaves the downloaded file, so it
                                    // is recorded the same way as a completed load.
                                    if (msg.status != 2 || filepath.length() > 0) {
                                        if (filepath.length() > 0)
                                            msg.filePath = filepath;
                                        msg.status = 2;
                                        msgDao.update(msg);
                                        if (msgList != null) {
                                            mChatAdapter.dataChanged(msgList, false, false);
                                        }
                                    }
                                }
                            });
                        } else {
                            // A non-zero code is a failed download, stored as 7 so it is not
                            // retried on each bind.
                            msg.status = 7;
                            msgDao.update(msg);
                            if (msgList != null) {
                                if (msgList != null) {
                                    mChatAdapter.dataChanged(msgList, false, false);
                                }
                            }
                        }
                    }
                });
            }
        }
        // In edit mode the area is made non-clickable and gets no message listeners.
        if (isEditMode) {
            imgArea.setClickable(false);
        } else {
            imgArea.setOnLongClickListener(new OnMsgLongClickListener(msg));
            imgArea.setOnClickListener(new OnMsgClickListener(msg));
        }

        return view;

    }

    /**
     * Always inflates a new view; the passed-in view is never reused.
     */
    View getDiaryReplyView(MsgBase msg, View view) {
        view = LayoutInflater.from(this).inflate(R.layout.item_chat_diary_reply, null);

        final MsgDiaryReply dr = (MsgDiaryReply) msg;
        View body = view.findViewById(R.id.body);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView dateView = (TextView) view.findViewById(R.id.date);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        ImageView roleSign = view.findViewById(R.id.roleSign);

        titleView.setText(dr.title);
        dateView.setText(dr.date);
        contentView.setText(dr.content);
        // The link is kept on the view under a keyed tag.
        view.setTag(R.id.view_tag_url, dr.href);

        if (isEditMode) {
            body.setClickable(false);
        } else {
            body.setOnLongClickListener(new OnMsgLongClickListener(msg));
            body.setOnClickListener(new OnMsgClickListener(msg));
        }

        return view;
    }

    private View getDoctorAcceptView(MsgBase msg, View view) {
        view = LayoutInflater.from(this).inflate(R.layout.item_chat_doctor_accept, null);

        final MsgDoctorAccept da = (MsgDoctorAccept) msg;
        View body = view.findViewById(R.id.body);
        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView descView = (TextView) view.findViewById(R.id.desc);

        titleView.setText(da.title);
        descView.setText(da.content);
        // Without an icon url the bundled logo is shown.
        if (!TextUtils.isEmpty(da.icon)) {
            DisplayImage(iconView, da.icon);
        } else {
            iconView.setImageResource(R.drawable.logo64);
        }
        if (isEditMode) {
            body.setClickable(false);
        } else {
            body.setOnLongClickListener(new OnMsgLongClickListener(msg));
            body.setOnClickListener(new OnMsgClickListener(msg));
        }

        return view;
    }

    private View getAudioItemView(final MsgBase msg, View view) {
        final MsgAudio amsg = (MsgAudio) msg;
        amsg.read_status = 1;
        // Bubble width is 200 px plus 10 px per unit of duration, capped at 3/5 of the stored
        // screen width. Example: duration 15 gives 350; with width 1080 the cap is 648, so
        // duration 60 (800) is cut to 648.
        int per_duration = 10;
        int normal_height = 200;
        int duration_length = amsg.duration * per_duration;
        int length = normal_height + duration_length;

        int swidth = PreferenceHelper.getInt("com.veltefen.width");
        int maxWidth = (int) (3 * swidth / 5f);
        if (length > maxWidth) {
            length = maxWidth;
        }
        final ImageView audioView;
        final View isPlayed;
        // The unplayed marker exists only in the left layout, so isPlayed stays null for one's own
        // messages; the click handler checks for that.
        if (myid != msg.createId) {
            if (view == null) {
                view = LayoutInflater.from(this).inflate(R.layout.item_chat_left_audio, null);
            }

            isPlayed = view.findViewById(R.id.isPlayed);
            // audioPlayState 0 shows the unplayed marker.
            if (msg.audioPlayState == 0) {
                isPlayed.setVisibility(View.VISIBLE);
            } else {
                isPlayed.setVisibility(View.INVISIBLE);
            }
        } else {
            isPlayed = null;
            if (view == null) {
                view = LayoutInflater.from(this).inflate(R.layout.item_chat_right_audio, null);
            }
        }

        View avatarWithSign = view.findViewById(R.id.avatarWithSign);
        ImageView roleSign = avatarWithSign.findViewById(R.id.roleSign);
        TextView readStateView = view.findViewById(R.id.readState);
        if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
            if (msg.otherReadState == 1) {
                readStateView.setVisibility(View.VISIBLE);
            } else {
                readStateView.setVisibility(View.GONE);
            }
        }

        if (msg.user != null) {
            switch (msg.user.userRole) {
                case 3:
                    if (msg.user.noteCustomerType == 1) {
                        if (msg.user.userStyle != null) {
                            if (msg.user.userStyle.equals("161")) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else {
                                roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                            }
                        }
                    } else {
                        // A length over 2 skips an empty JSON array text "[]". A parse error is
                        // logged and the sign is left unchanged.
                        if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                            try {
                                if (user.tagId != null) {
                                    JSONArray jsonArray = new JSONArray(user.tagId);
                                    if (jsonArray.length() > 0 && jsonArray.getJSONObject(0).getString("tag_id").equals("80")) {
                                        roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 4:
                    roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 5:
                    roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
            }
        }

        View audioAreaView = view.findViewById(R.id.audioArea);
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) audioAreaView.getLayoutParams();
        params.width = length;
        audioView = (ImageView) view.findViewById(R.id.ic_audio);
        audioAreaView.setLayoutParams(params);

        // Starts the download on the first bind that has no local file; the outcome is saved and
        // the list refreshed.
        if (TextUtils.isEmpty(msg.filePath) && msg.status != 3 && msg.status != 7) {
            msg.status = 3;
            FileResManager.getInstance().get(amsg.url, new FileResManager.DownloadListener() {
                @Override
                public void onDownloadEnd(int code, String filePath) {
                    if (code == 0) {
                        msg.filePath = filePath;
                        msg.status = 2;
                    } else {
                        msg.status = 7;
                    }

                    msgDao.update(msg);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, false);
                    }
                }
            });
        }

        TextView timeView = view.findViewById(R.id.duration);
        timeView.setText(amsg.duration + "\"");
        if (isEditMode) {
            audioAreaView.setClickable(false);
        } else {
            audioAreaView.setOnLongClickListener(new OnMsgLongClickListener(msg));
            audioAreaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Clicks do nothing until the audio file has been downloaded.
                    if (!TextUtils.isEmpty(msg.filePath)) {
                        if (isPlayed != null) {
                            // First play of an unplayed clip updates both read flags in the
                            // database. The in-memory audioPlayState = 1 keeps the marker hidden
                            // on later binds.
                            if (amsg.audioPlayState == 0) {
                                msgDao.updateUnread2read_msgid(msg.msgId, category);
                                msgDao.updateAudioUnread2read_msgid(msg.msgId, category);
                            }
                            isPlayed.setVisibility(View.GONE);
                            amsg.audioPlayState = 1;
                        }

                        onAudioClick(audioView, msg);
                    }
                }
            });
        }

        return view;
    }

    private View getVideoItemView(MsgBase msg, View view) {
        // checked exceptions (e.g. from MediaMetadataRetriever.release()) are rethrown unchecked
        try {
            if (view == null) {
                if (myid != msg.createId) {
                    view = LayoutInflater.from(this).inflate(R.layout.item_chat_left_video, null);
                } else {
                    view = LayoutInflater.from(this).inflate(R.layout.item_chat_right_video, null);
                }
            }

            final MsgVideo vmsg = (MsgVideo) msg;
            vmsg.read_status = 1;
            View videoArea = view.findViewById(R.id.videoArea);
            ImageView videoCv = view.findViewById(R.id.videoCv);
            ImageView videoPlay = view.findViewById(R.id.videoPlay);
            TextView videoTime = view.findViewById(R.id.videoTime);
            View avatarWithSign = view.findViewById(R.id.avatarWithSign);
            ImageView roleSign = avatarWithSign.findViewById(R.id.roleSign);
            TextView readStateView = view.findViewById(R.id.readState);
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
                if (msg.otherReadState == 1) {
                    readStateView.setVisibility(View.VISIBLE);
                } else {
                    readStateView.setVisibility(View.GONE);
                }
            }

            if (msg.user != null) {
                switch (msg.user.userRole) {
                    case 3:
                        if (msg.user.noteCustomerType == 1) {
                            if (msg.user.userStyle != null) {
                                if (msg.user.userStyle.equals("161")) {
                                    roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                                } else {
                                    roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                                }
                            }
                        }
                        break;
                    case 4:
                        roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                        break;
                    case 5:
                        roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        break;
                }
            }

            // A cover file that still exists is reused, so no frame is extracted again.
            if (!TextUtils.isEmpty(vmsg.cv) && !TextUtils.isEmpty(vmsg.cv) && new File(vmsg.cv).exists()) {
                DisplayImage(videoCv, "file://" + vmsg.cv);
            } else {
                if (!TextUtils.isEmpty(msg.filePath)) {
                    // The local file is preferred; the url is used only when the file is gone.
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    if (new File(msg.filePath).exists()) {
                        media.setDataSource(msg.filePath);

                    } else if (!TextUtils.isEmpty(vmsg.url)) {
                        media.setDataSource(vmsg.url, new HashMap<String, String>());
                    }

                    if (media.getFrameAtTime() != null) {
                        Bitmap bitmap = BitmapUtil.extractThumbBitmap(media.getFrameAtTime());
                        if (bitmap != null) {
                            videoCv.setImageBitmap(bitmap);
                            GalleryHelper helper = new GalleryHelper();
                            // Saving the cover path lets later binds take the cached-cover branch.
                            vmsg.cv = helper.saveBitmap2GalleryHH(getBaseContext(), bitmap);
                            msgDao.update(msg);
                        }
                    }
                    media.release();
                } else if (!new File(vmsg.cv).exists() && !downloadingMsg.contains(msg.id)) {
                    downloadingMsg.add(msg.id);
                    Observable.just(vmsg.url).map(new Function<String, Bitmap>() {
                        @Override
                        public Bitmap apply(String s) throws Exception {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                retriever.setDataSource(((MsgVideo) msg).url, new HashMap<String, String>());
                                // 获取视频缩略图
                                Bitmap img = BitmapUtil.extractThumbBitmap(retriever.getFrameAtTime());
                                return img;
                            } catch (IllegalArgumentException ex) {
                                ex.printStackTrace();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    retriever.release();
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                            }
                            return null;
                        }
                    }).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Bitmap>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bitmap bitmap) {
                                    // Delivered on the main thread because of observeOn, so views
                                    // can be touched here.
                                    videoCv.setImageBitmap(bitmap);
                                    videoTime.setText(CommonUtils.changeDuration(vmsg.duration));
                                    GalleryHelper helper = new GalleryHelper();
                                    ((MsgVideo) msg).cv = helper.saveBitmap2Cache(getBaseContext(), bitmap);
                                    msgDao.update(msg);
                                    // Long.valueOf makes this call List.remove(Object), so the id
                                    // is removed by value; remove(int) would treat the id as an
                                    // index.
                                    downloadingMsg.remove(Long.valueOf(msg.id));
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                    // Refreshes the list after onNext has stored the cover path,
                                    // so the next bind takes the cached-cover branch.
                                    if (msgList != null) {
                                        mChatAdapter.dataChanged(msgList, false, false);
                                    }
                                }
                            });
                }
            }

            // Duration text is set on every bind, whatever the cover path.
            videoTime.setText(CommonUtils.changeDuration(vmsg.duration));
            if (isEditMode) {
                videoArea.setClickable(false);
            } else {
                videoArea.setOnLongClickListener(new OnMsgLongClickListener(msg));
                videoArea.setOnClickListener(new OnMsgClickListener(msg));
            }
            return view;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
}
