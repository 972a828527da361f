package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.audio.MicPlayer;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.mine.FileUtils;
import com.veltefen.xuser.model.DocLibDoc;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.model.MsgAudio;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.QuickReplyMsg;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.SendMsgTask;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.net.NetAccess;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthMeetingRoomChatActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, SoundRecordArea.RecordListener, View.OnTouchListener
        , SensorEventListener {

    private GridView addArea;

    private boolean kbShowingOrHiding = false;
    private EditText chatEdit;
    private EmojiListView emojiView;
    private SoundRecordArea soundRecordView;

    private ChatAdapter mChatAdapter;

    private boolean isEditMode;

    private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();

    private DataReceiver dataReceiver;
    private InputMethodManager imm;

    private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
    private String saveEdit;
    public ArrayList<String> atListArray;

    private MicPlayer micPlayer = MicPlayer.getPlayer();

    private ImageView lastAudioView;

    private MsgBase lastAudioMsg;

    private SensorManager sensorManager;
    private Sensor mProximiny;

    private User user;

    private MeetingRoom room;
    private int category = 1;
    private int myid = 0;

    private int sessionId;

    // ==================视频转码
    String fileType;
    String fileName;
    long file_size;


    private View getAudioItemView(final MsgBase msg, View convertView) {
        final MsgAudio amsg = (MsgAudio) msg;

        // The bubble width grows with the clip length and is capped at three fifths of the stored
        // screen width. For example, 30 s gives 200 + 300 = 500 px; 60 s gives 800 px, which is
        // cut to 648 px when the stored width is 1080.
        int len = 200 + amsg.duration * 10;
        int max_len = PreferenceHelper.getInt("com.veltefen.width") * 3 / 5;
        if (len > max_len)
            len = max_len;

        final View isPlayed;
        View view;
        // Messages from others use the left layout and show the unplayed marker while
        // audioPlayState is 0. Own messages have no marker, so isPlayed stays null for them.
        if (myid != msg.createId) {
            if (convertView == null) {
                view = View.inflate(this, R.layout.item_chat_left_audio, null);
            } else {
                view = convertView;
            }
            isPlayed = view.findViewById(R.id.isPlayed);
            if (msg.audioPlayState == 0) {
                isPlayed.setVisibility(View.VISIBLE);
            } else {
                isPlayed.setVisibility(View.INVISIBLE);
            }
        } else {

            if (convertView == null) {
                view = View.inflate(this, R.layout.item_chat_right_audio, null);
            } else {
                view = convertView;
            }
            isPlayed = null;
        }


        ///身份标签

        View roleImageContainer = view.findViewById(R.id.avatarWithSign);
        ImageView roleSignImage = roleImageContainer.findViewById(R.id.roleSign);

        if (msg.user != null) {
           int role = msg.user.userRole;
           switch (role) {
               case 3: {
                   if (msg.user.userStyle != null) {
                       if (msg.user.userStyle.equals("161")) {
                           roleSignImage.setImageResource(R.drawable.ic_role_sing_ylw_small);
                       } else {
                           if (msg.user.noteCustomerType == 1) {
                               roleSignImage.setImageResource(R.drawable.ic_role_sing_vip_small);
                           } else {
                               if (msg.user.tagId != null && msg.user.tagId.length() > 2 ) {
                                   try {
                                       JSONArray jsonArray = new JSONArray(msg.user.tagId);
                                       if (jsonArray.length() > 0) {
                                           JSONObject tadInfoJson = jsonArray.getJSONObject(0); ///80 营养支持员
                                           String tagId = tadInfoJson.getString("tag_id");
                                           if (tagId.equals("80")) {
                                               roleSignImage.setImageResource(R.drawable.ic_role_sing_support_small);
                                           }
                                       }
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }

                               }
                           }
                       }
                   }
               }
               break;
               case 4: {
                   roleSignImage.setImageResource(R.drawable.ic_role_sing_dietitian_small);

               }
               break;
               case 5: {///医生
                   roleSignImage.setImageResource(R.drawable.ic_role_sing_doctor_small);
               }
               break;
               default:

                   break;
           }
        }



        View area = view.findViewById(R.id.audioArea);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) area
                .getLayoutParams();
        lp.width = len;

        final ImageView audioView = (ImageView) view.findViewById(R.id.ic_audio);
        area.setLayoutParams(lp);

        // 3: downloading, 7: download failed
        if (TextUtils.isEmpty(msg.filePath)
                && (msg.status != 3 && msg.status != 7)) {
            msg.status = 3;
            FileResManager.getInstance().get(amsg.url,
                    new FileResManager.DownloadListener() {

                        @Override
                        public void onDownloadEnd(int result, String url) {
                            if (result == 0) {
                                msg.filePath = url;
                                msg.status = 2;
                            } else {
                                msg.status = 7;
                            }
                            msgDao.update(msg);
                            if (msgList != null) {
                                mChatAdapter.dataChanged(msgList, false);
                            }
                        }
                    });
        }

        TextView timeText = (TextView) view.findViewById(R.id.duration);
        timeText.setText(amsg.duration + "\"");

        if (isEditMode) {
            area.setClickable(false);
        } else {
            area.setOnLongClickListener(new OnMsgLongClickListener(msg));
            area.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(msg.filePath)) {
                        if (isPlayed != null) {
                            // The read state is written to the database only on the first play.
                            // Later taps just hide the marker again.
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

    /**
     * Tapping a clip that is playing stops it; any other status starts playback or a download.
     */
    private void onAudioClick(ImageView audioView, MsgBase msg) {
        // 4: playing
        if (msg.status == 4) {
            stopAudio(audioView, msg);
        } else {
            playAudio(audioView, msg);
        }
    }

    /**
     * Only one clip plays at a time: the clip playing before is stopped first. The proximity
     * listener stays registered only while a clip plays, and stopAudio removes it.
     */
    private void playAudio(final ImageView audioView, final MsgBase msg) {
        File file = new File(msg.filePath);
        if (file.exists()) {
            stopAudio(lastAudioView, lastAudioMsg);
            lastAudioMsg = msg;
            lastAudioView = audioView;
            msg.status = 4;
            if (myid != msg.createId) {
                audioView.setImageResource(R.drawable.left_audio_play);
            } else {
                audioView.setImageResource(R.drawable.right_audio_play);
            }
            // The play drawables must be AnimationDrawable resources, or this cast fails.
            AnimationDrawable ad = (AnimationDrawable) audioView.getDrawable();
            ad.start();
            sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
            micPlayer.play(msg.filePath);

        } else if (NetAccess.getNetMode(getBaseContext()) == 0) {
            toast("网络异常，请检查网络情况");
        } else {
            msg.status = 3;
            final MsgAudio amsga = (MsgAudio) msg;
            FileResManager.getInstance().get(amsga.url,
                    new FileResManager.DownloadListener() {

                        @Override
                        public void onDownloadEnd(int result, String url) {
                            if (result == 0) {
                                amsga.filePath = url;
                                amsga.status = 2;
                            } else {
                                amsga.status = 7;
                            }
                            msgDao.update(amsga);
                            if (msgList != null) {
                                mChatAdapter.dataChanged(msgList, false);
                            }
                            // After the download finishes, successful or not, playback is tried
                            // again through the same path, so a file that now exists starts
                            // playing at once.
                            playAudio(audioView, msg);
                        }
                    });
        }
    }

    private void stopAudio(ImageView audioView, MsgBase msg) {
        // This does nothing unless the message is playing (status 4), so it can be called with no
        // previous clip (both null) or with one that has already stopped.
        if (audioView != null && msg != null && msg.status == 4) {
            // Status 2 means downloaded and idle, the same state a successful download leaves.
            msg.status = 2;
            try {
                AnimationDrawable ad = (AnimationDrawable) audioView.getDrawable();
                ad.stop();
            } catch (Exception e) {
                // the icon is reset below either way
            } finally {
                if (myid == msg.createId) {
                    audioView.setImageResource(R.drawable.ic_chat_in_audio);
                } else {
                    audioView.setImageResource(R.drawable.ic_chat_out_audio);
                }
                sensorManager.unregisterListener(this);
                micPlayer.stop();
            }
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 117: {
                if (resultCode == Activity.RESULT_OK) {
                    DocLibDoc doc = (DocLibDoc) data.getSerializableExtra("com.veltefen.extra.msg");
                    sendHtmlMsg(doc.icon, doc.title, doc.desc, doc.url, -1L);
                }
                break;
            }
            case 113:
                if (resultCode == Activity.RESULT_OK) {
                    toReadMode();
                }
                break;

            case 114: {
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                QuickReplyMsg msg = (QuickReplyMsg) data.getSerializableExtra("com.veltefen.extra.msg");
                if (msg.content.length() > 0) {
                    chatEdit.setText(msg.content);
                    // The flag is set before the panels are hidden, and then the soft keyboard is
                    // toggled open on the edit box.
                    kbShowingOrHiding = true;
                    hide(addArea);
                    hide(soundRecordView);
                    hide(emojiView);
                    chatEdit.requestFocus();
                    chatEdit.setSelection(chatEdit.getText().length());

                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    msgDao.useQuickReply(msg.svr_id, msg.type);
                }
                break;
            }

            case 121: {
                if (resultCode == Activity.RESULT_OK) {
                    // The "size" extra is passed as the amount argument and defaults to 0 when it
                    // is absent. Request codes 121 and 122 are handled the same way.
                    long money = data.getLongExtra("size", 0);
                    sendHtmlMsg("", data.getStringExtra("title"), data.getStringExtra("desc"), data.getStringExtra("url"), money);
                }
                break;
            }
            case 122: {
                if (resultCode == Activity.RESULT_OK) {
                    long money = data.getLongExtra("size", 0);
                    sendHtmlMsg("", data.getStringExtra("title"), data.getStringExtra("desc"), data.getStringExtra("url"), money);
                }
                break;
            }
            // This runs whatever the result code is. The user and the room are reloaded from the
            // database before the screen data is rebuilt.
            case 112: {
                if (user != null && user.userId > 0) {
                    user = DAOFactory.getInstance().getUserDAO().getUser(user.userId);
                }
                if (room != null) {
                    room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(room.groupId);
                }
                initData();
                break;
            }
            case 205: {
                if (resultCode == Activity.RESULT_OK) {
                    String atUserName = data.getStringExtra("NAME");
                    String atUserId = data.getStringExtra("ID");
                    // The chosen name is appended to the text saved before the picker opened,
                    // followed by a space. Each user id is kept once, and an empty id is not
                    // tracked.
                    String text = saveEdit + atUserName + " ";
                    chatEdit.setText(text);
                    chatEdit.setSelection(chatEdit.getText().toString().length());
                    if (!TextUtils.isEmpty(atUserId) && !atListArray.contains(atUserId)) {
                        atListArray.add(atUserId);
                    }
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            }
            case 110: {
                if (resultCode == Activity.RESULT_OK) {
                    MsgBase card = (MsgBase) data.getSerializableExtra("com.veltefen.extra.msg");
                    if (card == null) {
                        break;
                    }

                    // A card whose type MsgFactory cannot build is dropped without any message to
                    // the user.
                    MsgBase msg = MsgFactory.newMsg(category, card.msgType);
                    if (msg == null) {
                        break;
                    }
                    msg.setDstId(sessionId);
                    msg.setBody(card.getBody());
                    msg.parseMsgBody();
                    msg.status = 0;
                    msg.flags = 0;
                    msg.msgCategory = category;
                    msg.createTime = System.currentTimeMillis();
                    msg.createId = myid;
                    msg.srcType = category;
                    msg.ownerId = myid;
                    msg.msgId = System.currentTimeMillis();
                    // The id is the current time in milliseconds plus a random int, which can be
                    // negative. It therefore does not follow send order and is not checked against
                    // existing ids.
                    msg.msgId += new Random().nextInt();
                    // Only categories 1 and 2 set createType and srcId. For category 1 the source
                    // is this user; for category 2 it is the session.
                    if (category == 1) {
                        msg.createType = 1;
                        msg.srcId = myid;
                    } else if (category == 2) {
                        msg.createType = 1;
                        msg.srcId = sessionId;
                    }


                    chatEdit.setText("");
                    // The message is shown first, then saved locally, and only then sent, so it
                    // appears in the list even before the server answers.
                    msgList.add(msg);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false);
                    }
                    msgDao.save(msg);
                    sendHttpTask(new SendMsgTask(msg));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 转码 ，压缩视频
     * @param path
     */
    public void compressVideo(String path) {
        // The command is later split on single spaces, so the input path must not contain spaces.
        // The output always goes to the same file, and -y overwrites whatever the previous run
        // left there.
        String str_output = "ffmpeg -y -i " + path + " -c:a aac -strict -2 -ab 48000 -ac 2 -ar 44100 -vcodec mpeg4 -s 960x540 -r 29.97 -b:v 1000k /storage/emulated/0/PictureSelector/"+ "体重管家" +"/abc.mp4";

        String[] argv = str_output.split(" "); ///把原来在终端上执行的命令以空格为关键字进行字符串拆分

        final ProgressDialog mProgressDialog = new ProgressDialog(HealthMeetingRoomChatActivity.this);

        mProgressDialog.show();

        RxFFmpegInvoke.getInstance().runCommandRxJava(argv).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {

                // The dialog is closed on finish, cancel and error alike; only onFinish sends
                // anything.
                if (null != mProgressDialog) {
                    mProgressDialog.cancel();
                }
                File video_file = new File("/storage/emulated/0/PictureSelector/体重管家/abc.mp4");
                String videoFilePath = video_file.getAbsolutePath();
                System.out.println("===========>>>> filePath = "+videoFilePath);
                // With the fixed output path this always gives "abc.mp4", and the type below gives
                // "mp4".
                fileName = videoFilePath.substring(videoFilePath.lastIndexOf("/")+1, videoFilePath.length());
                System.out.println("===========>>>> fileName = "+fileName);
                file_size = FileUtils.getFileSize(video_file);
                System.out.println("===========>>>> file_size = "+file_size);
                fileType = videoFilePath.substring(videoFilePath.lastIndexOf(".")+1, videoFilePath.length());
                System.out.println("===========>>>> fileType = "+fileType);
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(videoFilePath);
                    mp.prepare();
                    System.out.println("压缩后 size = "+FileUtils.formatFileSize(file_size) + "; time = "+mp.getDuration());


                    // getDuration is in milliseconds and is sent in whole seconds, for example
                    // 12500 → 12. If the data source cannot be prepared, nothing is sent.
                    sendVideoMsg(videoFilePath, file_size, mp.getDuration()/1000);
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onProgress(int progress, long progressTime) {
                if (null != mProgressDialog) {
                    mProgressDialog.setProgress(progress);
                    mProgressDialog.setMessage("视频压缩中，请稍后");
                }
            }

            @Override
            public void onCancel() {
                if (null != mProgressDialog) {
                    mProgressDialog.cancel();
                }
            }

            @Override
            public void onError(String message) {
                if (null != mProgressDialog) {
                    mProgressDialog.cancel();
                }
            }
        });


    }

    /**
     * 注册receiver
     */
    private void registerReceiver() {
        // The receiver is registered at most once. Unregistering clears the field, so it can be
        // registered again later.
        if (dataReceiver == null) {
            dataReceiver = new DataReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.veltefen.xuser.extra.new.msg");
            registerReceiver(dataReceiver, filter);
        }
    }

    private void unRegisterReceiver() {
        if (dataReceiver != null) {
            unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
    }
}
