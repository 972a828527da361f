package com.veltefen.xuser.message.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.audio.MicPlayer;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.message.ChatUtil;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgAudio;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.model.User;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.utils.net.NetAccess;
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

/**
 * Chat screen for one session. Rows come from msgList and new messages arrive by local broadcast.
 * At most one voice message plays at a time, tracked through lastAudioMsg and lastAudioView.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SensorEventListener {
    ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
    MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();

    private int category = 1;
    private int myid = 0;
    private Group group;
    private User user;
    private boolean isEditMode;
    private SensorManager sensorManager;
    private Sensor mProximiny;
    private MicPlayer micPlayer = MicPlayer.getPlayer();
    private DataReceiver dataReceiver;
    ChatAdapter mChatAdapter;
    /**
     * Ids of video messages whose frame extraction is running in the background. This stops a
     * re-bound row from starting a second extraction for the same message.
     */
    private List<Long> downloadingMsg = new ArrayList<Long>();
    /**
     * The voice message started last, with its button below. playAudio stops this pair before
     * starting another, and stopAudio ignores it unless its status is 4.
     */
    private MsgBase lastAudioMsg;
    private ImageView lastAudioView;// 记录上次语音播放按钮

    /**
     * 接收数据
     */
    private class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.veltefen.xuser.extra.new.msg".equals(action)) {
                MsgBase msgBase = (MsgBase) intent.getSerializableExtra("com.veltefen.extra.msg");
                // Only messages from the open session and the current category are marked read and
                // appended. Any other message is left for other screens.
                if (msgBase.createId == sessionId && category == msgBase.msgCategory) {
                    msgDao.updateUnread2read_rowid(msgBase.id, category);
                    msgList.add(msgBase);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, false);
                    }
                }
            }
        }
    }

    private void registerReceiver() {
        // The null check makes repeated calls register only once. unRegisterReceiver clears the
        // field so a later call can register again.
        if (dataReceiver == null) {
            dataReceiver = new DataReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.veltefen.xuser.extra.new.msg");
            // From API 33 a receiver flag can be passed. RECEIVER_NOT_EXPORTED means only
            // broadcasts from this app are delivered, which is enough for the in-app new-message
            // action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(dataReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(dataReceiver, intentFilter);
            }
        }
    }

    private void unRegisterReceiver() {
        if (dataReceiver != null) {
            unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
    }

    /**
     * 获取语音布局
     */
    private View getAudioItemView(final MsgBase msg, View convertView) {
        MsgAudio audioItem = (MsgAudio) msg;
        // Rendering a voice row counts as reading it, so the in-memory read_status flips here with
        // no user action.
        audioItem.read_status = 1;
        View canPlayView = null;
        // Width grows 10 per unit of duration from a base of 200, capped at 3/5 of the stored
        // width. For example, 15 gives 350; with a stored width of 1080 the cap is 648, reached
        // from about 44.8 upward.
        int audioWidth = (int) (200 + audioItem.duration * 10);
        int maxWidth = PreferenceHelper.getInt("com.veltefen.width") * 3 / 5;
        if (audioWidth > maxWidth) {
            audioWidth = maxWidth;
        }
        // Only incoming messages have the unplayed marker. canPlayView stays null for own
        // messages, so the click handler below never marks those as played.
        if (myid != msg.createId) {
            if (convertView == null) {
                convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_left_audio, null);
            }
            canPlayView = convertView.findViewById(R.id.isPlayed);
            if (msg.audioPlayState == 0) {
                canPlayView.setVisibility(View.VISIBLE);
            } else {
                canPlayView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_right_audio, null);
            }
        }

        ImageView roleV = (ImageView) convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
        final TextView read_state = (TextView) convertView.findViewById(R.id.readState);
        // The read-state label is driven only for self roles 4 and 5. For other roles its
        // visibility is left as the layout or a recycled row had it.
        if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
            if (msg.otherReadState == 1) {
                read_state.setVisibility(View.VISIBLE);
            } else {
                read_state.setVisibility(View.GONE);
            }
        }

        if (msg.user != null) {
            int pl = msg.user.userRole;
            switch (pl) {
                case 3:
                    if (msg.user.noteCustomerType == 1) {
                        if (msg.user.userStyle != null) {
                            if (msg.user.userStyle.equals("161")) {
                                roleV.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else {
                                roleV.setImageResource(R.drawable.ic_role_sing_vip_small);
                            }
                        }
                    } else {
                        if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                            try {
                                if (user.tagId != null) {
                                    JSONArray mJSONArray = new JSONArray(user.tagId);
                                    if (mJSONArray.length() > 0) {
                                        String tagId = mJSONArray.getJSONObject(0).getString("tag_id");
                                        if (tagId.equals("80")) {
                                            roleV.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 4:
                    roleV.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 5:
                    roleV.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
                default:
                    break;
            }
        }
        View audioArea = convertView.findViewById(R.id.audioArea);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) audioArea.getLayoutParams();
        lp.width = audioWidth;
        final ImageView audioPlayImage = (ImageView) convertView.findViewById(R.id.ic_audio);
        audioArea.setLayoutParams(lp);
        // status 3: downloading, 7: download failed
        if (TextUtils.isEmpty(msg.filePath) && msg.status != 3 && msg.status != 7) {
            // Status 3 is set before the asynchronous request. Later binds of the same row then
            // skip the download, and a failure (7) likewise stops retries on each render.
            msg.status = 3;
            FileResManager.getInstance().get(audioItem.url, new FileResManager.DownloadListener() {
                @Override
                public void onDownloadEnd(int errorCode, String filepath) {
                    if (errorCode == 0) {
                        msg.filePath = filepath;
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
        TextView durationV = (TextView) convertView.findViewById(R.id.duration);
        durationV.setText(audioItem.duration + "\"");
        if (isEditMode) {
            audioArea.setClickable(false);
        } else {
            final View finalCanPlayView = canPlayView;
            audioArea.setOnLongClickListener(view -> {
                // Only a message in status 2 can offer revoke, and ChatUtil.isShowRevoke makes the
                // final decision. Any other status gets the menu without it.
                if (msg.status != 2) {
                    createTxtMsgMenu(msg, false, audioArea);
                } else {
                    createTxtMsgMenu(msg, ChatUtil.isShowRevoke(category, myid, group, msg), audioArea);
                }
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            });
            audioArea.setOnClickListener(v -> {
                // Taps are ignored until a local file path exists, which happens after a download
                // succeeds.
                if (TextUtils.isEmpty(msg.filePath)) {
                    return;
                }
                if (finalCanPlayView != null) {
                    // The database read flags are written only on the first play, while
                    // audioPlayState is still 0.
                    if (audioItem.audioPlayState == 0) {
                        msgDao.updateUnread2read_msgid(msg.msgId, category);
                        msgDao.updateAudioUnread2read_msgid(msg.msgId, category);
                    }
                    finalCanPlayView.setVisibility(View.GONE);
                    audioItem.audioPlayState = 1;
                }
                onAudioClick(audioPlayImage, msg);
            });
        }
        return convertView;
    }

    /**
     * 获取视频布局
     */
    private View getVideoItemView(final MsgBase msg, View convertView) {
        try {
            if (convertView == null) {
                if (myid != msg.createId) {
                    convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_left_video, null);
                } else {
                    convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_right_video, null);
                }
            }
            MsgVideo vmsg = (MsgVideo) msg;
            vmsg.read_status = 1;
            View videoArea = convertView.findViewById(R.id.videoArea);
            final ImageView cv = (ImageView) convertView.findViewById(R.id.videoCv);
            ImageView play = (ImageView) convertView.findViewById(R.id.videoPlay);
            final TextView time = (TextView) convertView.findViewById(R.id.videoTime);
            ImageView roleV = (ImageView) convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
            final TextView read_state = (TextView) convertView.findViewById(R.id.readState);
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
                if (msg.otherReadState == 1) {
                    read_state.setVisibility(View.VISIBLE);
                } else {
                    read_state.setVisibility(View.GONE);
                }
            }

            if (msg.user != null) {
                int pl = msg.user.userRole;
                switch (pl) {
                    case 3:
                        if (msg.user.noteCustomerType == 1) {
                            if (msg.user.userStyle != null) {
                                if (msg.user.userStyle.equals("161")) {
                                    roleV.setImageResource(R.drawable.ic_role_sing_ylw_small);
                                } else {
                                    roleV.setImageResource(R.drawable.ic_role_sing_vip_small);
                                }
                            }
                        }
                        break;
                    case 4:
                        roleV.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                        break;
                    case 5:
                        roleV.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        break;
                    default:
                        break;
                }
            }
            // The second isEmpty test can never be true once the first check passed. This branch
            // runs only when the path is non-empty and the file exists.
            if (!TextUtils.isEmpty(vmsg.cv) && (TextUtils.isEmpty(vmsg.cv) || new File(vmsg.cv).exists())) {
                DisplayImage(cv, "file://" + vmsg.cv);
            } else {
                if (TextUtils.isEmpty(msg.filePath)) {
                    // Extraction from the URL starts only when no local file is known and none is
                    // already running for this id.
                    if ((TextUtils.isEmpty(vmsg.cv) || !new File(vmsg.cv).exists()) && !downloadingMsg.contains(msg.id)) {
                        downloadingMsg.add(msg.id);
                        // extract the cover frame from the remote video off the main thread
                        Observable.just(vmsg.url).map(new Function<String, Bitmap>() {
                            @Override
                            public Bitmap apply(String s) throws Exception {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                Bitmap bitmap = null;
                                try {
                                    // This reads the remote URL with an empty header map and needs
                                    // network access.
                                    retriever.setDataSource(((MsgVideo) msg).url, new HashMap<>());
                                    bitmap = BitmapUtil.extractThumbBitmap(retriever.getFrameAtTime());
                                } catch (IllegalArgumentException ex) {
                                    ex.printStackTrace();
                                } catch (RuntimeException ex) {
                                    ex.printStackTrace();
                                } finally {
                                    try {
                                        retriever.release();
                                    } catch (RuntimeException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // A null return is possible here. RxJava 2 rejects a null from
                                // map, so a failed extraction ends in onError, which does nothing,
                                // instead of onNext.
                                return bitmap;
                            }
                        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Bitmap value) {
                                cv.setImageBitmap(value);
                                time.setText(CommonUtils.changeDuration(vmsg.duration));
                                GalleryHelper galleryHelper = new GalleryHelper();
                                String path = galleryHelper.saveBitmap2Cache(getBaseContext(), value);
                                ((MsgVideo) msg).cv = path;
                                msgDao.update(msg);
                                // The id is removed only after a frame has been shown and saved.
                                downloadingMsg.remove(msg.id);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                // Observable.just emits a single item, so this refresh follows the
                                // one onNext.
                                if (msgList != null) {
                                    mChatAdapter.dataChanged(msgList, false, false);
                                }
                            }
                        });
                    }
                } else {
                    // This path runs on the calling thread. It prefers the local file and falls
                    // back to the URL when the file is gone.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    if (new File(msg.filePath).exists()) {
                        retriever.setDataSource(msg.filePath);
                    } else if (!TextUtils.isEmpty(vmsg.url)) {
                        retriever.setDataSource(vmsg.url, new HashMap<String, String>());
                    }
                    Bitmap bitmap = retriever.getFrameAtTime();
                    if (bitmap != null) {
                        bitmap = BitmapUtil.extractThumbBitmap(bitmap);
                        if (bitmap != null) {
                            cv.setImageBitmap(bitmap);
                            GalleryHelper galleryHelper = new GalleryHelper();
                            // This path saves through saveBitmap2GalleryHH, while the background
                            // path uses saveBitmap2Cache.
                            String path = galleryHelper.saveBitmap2GalleryHH(getBaseContext(), bitmap);
                            vmsg.cv = path;
                            msgDao.update(msg);
                        }
                    }
                    retriever.release();
                }
            }
            time.setText(CommonUtils.changeDuration(vmsg.duration));
            if (isEditMode) {
                videoArea.setClickable(false);
            } else {
                videoArea.setOnLongClickListener(view -> {
                    if (msg.status != 2) {
                        createTxtMsgMenu(msg, false, videoArea);
                    } else {
                        createTxtMsgMenu(msg, ChatUtil.isShowRevoke(category, myid, group, msg), videoArea);
                    }
                    return false;
                });
                videoArea.setOnClickListener(new OnMsgClickListener(msg));
            }
            return convertView;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void onAudioClick(ImageView view, MsgBase msg) {
        // status 4: playing
        if (msg.status == 4) {
            stopAudio(view, msg);
        } else {
            playAudio(view, msg);
        }
    }

    private void playAudio(final ImageView audioView, final MsgBase msg) {
        if (new File(msg.filePath).exists()) {
            // The previous playback is stopped first, so only one message plays and the sensor
            // listener is registered once. stopAudio is a no-op for nulls or a non-playing
            // message.
            stopAudio(lastAudioView, lastAudioMsg);
            lastAudioMsg = msg;
            lastAudioView = audioView;
            // Status is set before playback so the next tap goes to stopAudio.
            msg.status = 4;
            if (myid != msg.createId) {
                audioView.setImageResource(R.drawable.left_audio_play);
            } else {
                audioView.setImageResource(R.drawable.right_audio_play);
            }
            ((AnimationDrawable) audioView.getDrawable()).start();
            // The sensor listener stays registered only while playing; stopAudio unregisters it.
            sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
            micPlayer.play(msg.filePath);
        } else {
            // A net mode of 0 is treated as offline: the user gets a toast and nothing is
            // downloaded.
            if (NetAccess.getNetMode(getBaseContext()) == 0) {
                toast("网络异常，请检查网络情况");
            } else {
                msg.status = 3;
                MsgAudio amsga = (MsgAudio) msg;
                FileResManager.getInstance().get(amsga.url, new FileResManager.DownloadListener() {
                    @Override
                    public void onDownloadEnd(int errorCode, String filepath) {
                        if (errorCode == 0) {
                            amsga.filePath = filepath;
                            amsga.status = 2;
                        } else {
                            amsga.status = 7;
                        }
                        msgDao.update(amsga);
                        if (msgList != null) {
                            mChatAdapter.dataChanged(msgList, false, false);
                        }
                        // After a successful download filePath is set, so the second playAudio
                        // call is expected to take the playback branch.
                        if (errorCode == 0) {
                            playAudio(audioView, msg);
                        }
                    }
                });
            }
        }
    }

    private void stopAudio(ImageView view, MsgBase msg) {
        if (view != null && msg != null && msg.status == 4) {
            // Status goes back to 2, the same value a finished download sets, so the row can be
            // played again.
            msg.status = 2;
            try {
                AnimationDrawable anim = (AnimationDrawable) view.getDrawable();
                anim.stop();
            } catch (Exception e) {
                // the drawable may not be an animation; the icon is reset below anyway
            } finally {
                if (myid != msg.createId) {
                    view.setImageResource(R.drawable.ic_chat_out_audio);
                } else {
                    view.setImageResource(R.drawable.ic_chat_in_audio);
                }
                // This removes every sensor registration held by this listener, not just one
                // sensor.
                sensorManager.unregisterListener(this);
                micPlayer.stop();
            }
        }
    }

}
