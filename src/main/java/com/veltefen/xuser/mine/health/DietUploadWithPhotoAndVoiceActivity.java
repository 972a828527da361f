/*
 * Lets the user post one meal's diet record as free text, photos and recorded voice clips, then
 * saves it on the server. onCreate reads the day, user, meal name and any existing photos and
 * voice clips from the intent into three static lists. The photo strip is drawn by ImageAdapter
 * from imgArl, and the voice row is rebuilt from volArl on each onResume. Voice clips are uploaded
 * as soon as recording ends. Photos are uploaded one after another only when submit is pressed,
 * each step driven by update(); once all are up, addResultToJsonArray sends a SetUpdateEatingTask,
 * then a GetSignsTask, and the activity finishes.
 */
package com.veltefen.xuser.mine.health;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.permission.PmsCallBackListener;
import com.common.core.permission.PmsRequests;
import com.common.core.picture.MediaPickerCallback;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PicturePicker;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.activity.PhotoDetailActivity;
import com.veltefen.xuser.mine.DietHorizontalListView;
import com.veltefen.xuser.network.http.GetSignsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpObserverUi;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetUpdateEatingTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.StringUtils;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.widgets.flowlayout.FlowLayout;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷上传饮食（带图片和语音）
 */
public class DietUploadWithPhotoAndVoiceActivity extends FragmentActivity implements HttpObserver, View.OnClickListener, SoundRecordArea.RecordListener{

    /**
     * Image list shown in the strip, mixing local file paths with server URLs; an entry counts as
     * already uploaded when it contains "foodlog.example/p". Public and static, and replaced in
     * onCreate, so each new instance starts from the intent data only.
     */
    public static ArrayList<String> imgArl = new ArrayList<>();
    /**
     * Voice clips already uploaded; each filePath holds the server URL returned by FileResManager,
     * not a local path, and is what gets submitted.
     */
    public static ArrayList<VoiceUnit> volArl;
    /**
     * Server metadata (url, thumb, size) for every uploaded image; this list, not imgArl, is what
     * addResultToJsonArray sends as "pic".
     */
    public static ArrayList<ImageUnit> imgUploadedArl;

    protected Context mContext;
    private FlowLayout voiceList;
    private DietHorizontalListView imgList2;
    private ImageView addImgBtn;
    private ImageView addVoiceBtn;
    private EditText editText;
    private Button submit;
    private SoundRecordArea soundRecordView;

    public IConfirmDialog confirmDialog;

    private String day;
    private String userId;
    private String dietType;
    private String id_2;
    /**
     * Meal code sent as eating_type, set from the "name" extra in onCreate; stays 0 when the name
     * matches none of the four cases.
     */
    private int DIET_TYPE = 0;
    private int imgNum = 0;
    /**
     * Number of voice icons added so far in the current initVoiceList pass; also the index where
     * the next icon is inserted.
     */
    private int volNum = 0;
    private UploadTask uploadTask;
    private ImageAdapter imageAdapter;
    /**
     * Snapshot of the local image paths taken at submit time; update() walks it in order using
     * uploadNum as the cursor.
     */
    private ArrayList<String> waitToUploadImgarl;
    /**
     * Count of successful uploads in the current submit chain; reset to 0 by each submit.
     */
    private int uploadNum=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for HttpTask results delivered to update(); onDestroy removes the
        // registration.
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_diet_food_upload_with_photo_voice);
        editText=findViewById(R.id.text);
        imgList2=findViewById(R.id.imageList2);
        imageAdapter=new ImageAdapter();
        imgList2.setAdapter(imageAdapter);
        voiceList=findViewById(R.id.voiceList);
        soundRecordView=findViewById(R.id.soundRecordArea);
        soundRecordView.setRecordListener(this);
        submit=findViewById(R.id.btnSubmit);
        Intent intent = getIntent();
        day = intent.getStringExtra("DAY");
        userId = intent.getStringExtra("USERID");
        dietType=intent.getStringExtra("DIETTYPE");
        String dietName = intent.getStringExtra("name");
        // Maps the Chinese meal name (breakfast, lunch, dinner, daily eating) to codes 1 to 4 for
        // eating_type.
        switch (dietName){
            case "早餐":
                DIET_TYPE = 1;
                break;
            case"午餐":
                DIET_TYPE = 2;
                break;
            case"晚餐":
                DIET_TYPE = 3;
                break;
            case"日常进食":
                DIET_TYPE = 4;
                break;
        }
        AppHeaderUi.setTitle(this, dietName + "快捷上传");
        String extraText=intent.getStringExtra("TEXT");
        if (!TextUtils.isEmpty(extraText)) {
            editText.setText(extraText);
            editText.setSelection(extraText.length());
        }
        getIntent().getIntExtra("num",-1);
        // Static lists are recreated here, so images or clips left by an earlier instance are
        // dropped before the intent data is loaded.
        imgArl=new ArrayList();
        volArl=new ArrayList();
        imgUploadedArl=new ArrayList<>();

        id_2= intent.getStringExtra("ID");

        //完成页面情况下的数据
        if (!TextUtils.isEmpty( intent.getStringExtra("IMAGE"))) {
            try {
                JSONArray imgageArrayList=new JSONArray( intent.getStringExtra("IMAGE"));
                for(int i = 0;i<imgageArrayList.length();i++){
                    ImageUnit imageUnit=new ImageUnit();
                    JSONObject imgObj=imgageArrayList.getJSONObject(i);
                    imageUnit.url=imgObj.getString("url");
                    imageUnit.thumb=imgObj.getString("thumb");
                    imageUnit.size=imgObj.getLong("sz");
                    imgArl.add(imageUnit.url);
                    imgUploadedArl.add(imageUnit);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // VOICE elements use keys url, du and sz; the URL is stored as filePath, matching clips
        // uploaded in this session.
        if (!TextUtils.isEmpty( intent.getStringExtra("VOICE"))) {
            try {
                JSONArray volumeArrayList=new JSONArray(intent.getStringExtra("VOICE"));
                for(int i = 0;i<volumeArrayList.length();i++){
                    VoiceUnit voiceUnit = new VoiceUnit();
                    JSONObject volObj=volumeArrayList.getJSONObject(i);
                    voiceUnit.filePath=volObj.getString("url");
                    voiceUnit.duration=volObj.getInt("du");
                    voiceUnit.fileSize=volObj.getLong("sz");
                    volArl.add(voiceUnit);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for confirmation before leaving; only the confirm button finishes the activity, cancel
     * just dismisses the dialog.
     */
    public void leftBtnClick(View v) {
        confirmDialog = PermissionUi.createConfirmDialog(mContext, new ConfirmDialogListener() {
            @Override
            public void ok() {
                confirmDialog.dismiss();
                finish();
            }

            @Override
            public void cancle() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setMessage("确定退出本次编辑？");
        confirmDialog.setConfirm("退出");
        confirmDialog.setCancle("取消");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        HttpObserverUi.ensureRegistered(this);
        // Both lists are redrawn on every resume, so changes made to the static lists while
        // another screen was in front are shown.
        initImgList();
        initVoiceList();
    }

    public void initImgList() {
        imageAdapter.notifyDataSetChanged();
    }

   //初始化音频列表
    public void initVoiceList() {
        if (volArl.size() > 0) {
            voiceList.removeAllViews();
            volNum = 0;
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(132, 132);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.width = 132;
            params.height = 132;
            params.rightMargin = 20;
            params.topMargin = 10;
            params.bottomMargin = 10;
            addVoiceBtn = new ImageView(this);
            addVoiceBtn.setLayoutParams(params);
            addVoiceBtn.setOnClickListener(this);
            addVoiceBtn.setImageResource(R.drawable.ic_health_voice_update);
            voiceList.addView(addVoiceBtn);
            for (int i = 0; i < volArl.size(); i++) {
                RoundedImageView view = new RoundedImageView(this);
                FlowLayout.LayoutParams para = new FlowLayout.LayoutParams(132, 132);
                para.gravity = Gravity.CENTER_VERTICAL;
                para.width = 132;
                para.height = 132;
                para.rightMargin = 20;
                para.topMargin = 10;
                para.bottomMargin = 10;
                // The tag keeps the clip's index in volArl; it is passed as NUM to the playback
                // screen.
                view.setTag(i);
                view.setLayoutParams(para);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setCornerRadius(5);
                voiceList.addView(view, volNum);
                volNum = volNum + 1;
                view.setImageResource(R.drawable.ic_health_voice_updated);
                view.setOnClickListener(v-> {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DietUploadVoicePlayActivity.class);
                    intent.putExtra("com.nu.extra.from.page", "DietUploadWithPhotoAndVoiceActivity");
                    intent.putExtra("NUM", (int) view.getTag());
                    startActivity(intent);
                });
                // volNum passes 8 after the ninth clip, so the add button is hidden once nine
                // clips are shown.
                if (volNum > 8) {
                    addVoiceBtn.setVisibility(View.GONE);
                }
            }
        } else {
            voiceList.removeAllViews();
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(132, 132);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.width = 132;
            params.height = 132;
            params.rightMargin = 20;
            params.topMargin = 10;
            params.bottomMargin = 10;
            addVoiceBtn = new ImageView(this);
            addVoiceBtn.setLayoutParams(params);
            addVoiceBtn.setOnClickListener(this);
            addVoiceBtn.setImageResource(R.drawable.ic_health_voice_update);
            voiceList.addView(addVoiceBtn);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == addImgBtn) {
            getImage(view);
        } else if (view == addVoiceBtn) {
            // Recording needs RECORD_AUDIO; when it is missing, the record area is shown from the
            // permission callback instead of right away.
            if (!PmsRequests.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
                PmsRequests.request(this, new PmsCallBackListener() {
                    @Override
                    public void onResult() {
                        //长按录音
                        submit.setVisibility(View.GONE);
                        soundRecordView.setVisibility(View.VISIBLE);
                    }
                }, Manifest.permission.RECORD_AUDIO);
            } else {
                //长按录音
                submit.setVisibility(View.GONE);
                soundRecordView.setVisibility(View.VISIBLE);
            }
        }
    }

    //提交
    public void submit(View view) {
        // The voice row always holds the add button, so a child count of 1 or less means no clips.
        // Submission needs at least one of text, image or voice.
        if (StringUtils.isEmpty(editText.getText().toString().trim())&&imgArl.size()<1&&voiceList.getChildCount()<=1) {
            ToastUtils.showLong(mContext, "请至少在文字、照片、语音中输入一项");
            return;
        }else {
              //提交前计算最终的内容
            waitToUploadImgarl=new ArrayList<>();
            // Only local paths still need uploading; entries already holding a server URL are
            // skipped, so a retry after a failed upload does not resend images that went up
            // earlier.
            for(int i=0;i<imgArl.size();i++) {
                if (!imgArl.get(i).contains("foodlog.example/p")) {
                    waitToUploadImgarl.add(imgArl.get(i));
                }
            }
            uploadNum = 0;
            // Starts the sequential upload chain with the first local image; update() uploads the
            // rest. With no local images the record is saved directly.
            if(waitToUploadImgarl.size()>0){
                uploadImage(String.valueOf(waitToUploadImgarl.get(0)));
            }else {
                addResultToJsonArray();
            }
        }
    }

    @Override
    public void recordFinish(String filePath, int duration, long fileSize, boolean discarded) {
        submit.setVisibility(View.VISIBLE);
        if (duration < 1){
            ToastUtils.show(mContext,"录音时间太短");
            return;
        }
        if (fileSize == 0){
            ToastUtils.show(mContext,"录音失败,请检查录音权限是否被禁用");
            return;
        }
        if (!discarded) {
            submit.setVisibility(View.VISIBLE);
            VoiceUnit vUnit = new VoiceUnit();
            vUnit.setDuration(duration);
            vUnit.setFileSize(fileSize);
            // The clip is added to volArl only after the upload returns a URL, so volArl never
            // holds local paths from this screen; an empty URL shows an error and closes the
            // record area.
            FileResManager.getInstance().put(filePath, FileResManager.FileType.FT_MP3, new FileResManager.UploadListener() {
                @Override
                public void onUploadEnd(int code, String url, String thUrl, String id) {
                    if (!TextUtils.isEmpty(url)) {
                        soundRecordView.setVisibility(View.GONE);
                        vUnit.setFilePath(url);
                        volArl.add(vUnit);
                        initVoiceList();
                    } else {
                        ToastUtils.show(mContext, "录音失败，请重新录音");
                        soundRecordView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void uploadImage( String filePath) {
        // The file is decoded through BitmapUtil with 720 and 1280 as arguments and sent as JPEG
        // bytes; if decoding fails the chain stops here with a toast.
        Bitmap bmp = BitmapUtil.getBitmap2(filePath, 720, 1280);
        if (bmp == null) {
            ToastUtils.showLong(mContext, "图片处理失败");
            return;
        }
        byte[] bytes = BitmapUtil.bitmap2Bytes(bmp);
        ActivityProgressUi.show(this, "正在上传照片");
        uploadTask = new UploadTask(bytes);
        uploadTask.setFrom("110");
        uploadTask.mimeType = "image/jpeg";
        HttpTasks.send(this, uploadTask);
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof UploadTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                uploadNum++;
                UploadTask uplTask = (UploadTask) task;
                ImageUnit imgUnit = new ImageUnit();
                imgUnit.url = uplTask.url;
                imgUnit.thumb = uplTask.thUrl;
                imgUnit.size = uplTask.sz;
                // New upload metadata is appended, so images from the intent come first, then
                // uploads in upload order.
                imgUploadedArl.add(imgUnit);
                 if(waitToUploadImgarl!=null){
                     // Finds the local path just uploaded and swaps in its URL. With
                     // waitToUploadImgarl [a, b], the first OK makes uploadNum 1, replaces a in
                     // imgArl, then uploads b; the second OK makes it 2, equal to the size, so the
                     // record is saved.
                     int pos = imgArl.indexOf(waitToUploadImgarl.get(uploadNum - 1));
                     if (pos >= 0) {
                         imgArl.set(pos, uplTask.url);
                     }
                     if(uploadNum<waitToUploadImgarl.size()){
                         uploadImage( String.valueOf(waitToUploadImgarl.get(uploadNum)));
                     }else {
                         ActivityProgressUi.cancel(this);
                         addResultToJsonArray();
                     }
                 }
            } else {
                // A failed upload ends the chain; images uploaded before it already have URLs in
                // imgArl, so pressing submit again only uploads what remains.
                ActivityProgressUi.cancel(this);
                ToastUtils.showLong(mContext, "图片上传失败");
            }
        } else if (task instanceof SetUpdateEatingTask) {
            // Progress is dismissed either way; on failure no GetSignsTask is sent and the screen
            // stays open.
            ActivityProgressUi.cancel(this);
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                HttpTasks.send(this, new GetSignsTask(CommonUtils.getSelfInfo().userId + "", day));
            }
        } else if (task instanceof GetSignsTask) {
            // The activity closes after the refresh whatever its result code.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //相册数据
        if(resultCode == 103) {
            // The viewer sends back the edited image list, which replaces imgArl.
            imgArl = data.getStringArrayListExtra("ARL");
            //同步删除更新
            for(int i=imgUploadedArl.size()-1;i>=0;i--){
                ImageUnit tempImgUnit=imgUploadedArl.get(i);
                if(!imgArl.contains(tempImgUnit.url)){
                    imgUploadedArl.remove(tempImgUnit);
                 }
                }
            imageAdapter.notifyDataSetChanged();
        }
    }

    //最终提交
    public void addResultToJsonArray() {
        JSONObject jsonObj;
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObj = new JSONObject();
            // The record id is sent only when the DIETTYPE extra is "3"; otherwise no id is put in
            // the entry.
            if (dietType.equals("3")) {
                jsonObj.put("id", id_2);
            }
            jsonObj.put("quickreport",1);
            jsonObj.put("eating_type", DIET_TYPE);
            jsonObj.put("status","0");
            jsonObj.put("content", editText.getText().toString());
            JSONArray arrayPic = new JSONArray();
            JSONObject obj;
            for (int i = 0; i < imgUploadedArl.size(); i++) {
                 obj = new JSONObject();
                 obj.put("url", imgUploadedArl.get(i).getUrl());
                 obj.put("thumb", imgUploadedArl.get(i).getThumb());
                 obj.put("sz", imgUploadedArl.get(i).getSize());
                 arrayPic.put(obj);
            }
            jsonObj.put("pic", arrayPic);
            JSONArray arrayAudio = new JSONArray();
            // Each clip is sent as url, du and sz, the same keys onCreate reads from the VOICE
            // extra.
            for (int i = 0; i < volArl.size(); i++) {
                obj = new JSONObject();
                obj.put("url", volArl.get(i).filePath);
                obj.put("du", volArl.get(i).duration);
                obj.put("sz", volArl.get(i).fileSize);
                arrayAudio.put(obj);
            }
            jsonObj.put("audio", arrayAudio);
            jsonArray.put(jsonObj);
            ActivityProgressUi.show(this, "保存中");
            HttpTasks.send(this, new SetUpdateEatingTask(userId, day, getServerNeedsList(jsonArray,DIET_TYPE)));
        } catch (JSONException e) {
        }
    }

    /**
     * Turns entries into the shape sent to the server. Entries whose quickreport reads as "1" pass
     * through as they are; others are rebuilt from food fields. addResultToJsonArray always sets
     * quickreport to 1, so its single entry passes unchanged.
     */
    private JSONArray getServerNeedsList(JSONArray jsonArray,int eat_type) {
        JSONObject temp;
        JSONObject json;
        JSONArray serverNeedsList = new JSONArray();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                json = jsonArray.optJSONObject(i);
                // optString turns the integer 1 put by addResultToJsonArray into the string "1",
                // so the comparison matches.
                if(json.optString("quickreport").equals("1")){
                    try {
                        // Putting at index i keeps each output entry at the same position as its
                        // input.
                        serverNeedsList.put(i,json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        // Rebuilt entries read type, status and id from a nested "food" object and
                        // add the meal code and day.
                        temp = new JSONObject();
                        temp.put("id", json.optString("id"));
                        temp.put("foodname", json.optString("foodname"));
                        temp.put("foodunit", json.optString("foodunit"));
                        temp.put("foodweight", json.optString("foodweight"));
                        temp.put("foodheat", json.optString("foodheat"));
                        temp.put("eating_type", eat_type + "");
                        temp.put("food_type", json.optJSONObject("food").optString("type"));
                        temp.put("img", json.optString("img"));
                        temp.put("status", json.optJSONObject("food").optString("status"));
                        temp.put("eating_day", day);
                        temp.put("foodid", json.optJSONObject("food").optString("id"));
                        serverNeedsList.put(i, temp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return serverNeedsList;
    }

    /**
     * Draws the photo strip from imgArl with one extra slot at the end for adding an image.
     */
    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imgArl.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView( int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(getBaseContext());
            // Each call inflates a new item view and sets a 132 by 132 size with margins on the
            // image.
            View itemView = inflater.inflate(R.layout.item_diet_image, null);
            final RoundedImageView imageView = (RoundedImageView) itemView.findViewById(R.id.image);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(132, 132);
            params.width = 132;
            params.height = 132;
            params.rightMargin = 20;
            params.topMargin = 10;
            params.bottomMargin = 10;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setCornerRadius(5);
            // Positions past 19 show an empty placeholder with no click handler. With 20 images
            // the count is 21 and the add slot at index 20 falls here, so no more images can be
            // added from the strip.
            if (i > 19) {
                imageView.setImageResource(R.drawable.ic_null);
                return itemView;
            }
            // The slot after the last image opens the gallery or camera chooser.
            if (i == imgArl.size()) {
                imageView.setImageResource(R.drawable.ic_health_img_update);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getImage(view);
                    }
                });
            } else {
                String PicUrl=imgArl.get(i);
                // Server images are loaded through ImageDisplay; local files are decoded with
                // BitmapUtil, passing 400 and 400.
                if (PicUrl.contains("foodlog.example/p")) {
                    ImageDisplay.display(imageView, imgArl.get(i));
                }else {
                    imageView.setImageBitmap(BitmapUtil.getBitmap( String.valueOf(PicUrl), 400, 400));
                }
                // Opens the photo viewer with the whole list and the tapped index; its result is
                // handled in onActivityResult.
                itemView.setOnClickListener(v-> {
                    Intent intent1 = new Intent();
                    intent1.setClass(mContext, PhotoDetailActivity.class);
                    intent1.putExtra("ARL", imgArl);
                    intent1.putExtra("NUM", i);
                    startActivityForResult(intent1,103);
                });
            }
            return itemView;
        }
    }

    /**
     * Shows a chooser from R.array.getImage: item 0 opens the gallery, item 1 the camera.
     */
    public void getImage(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.getImage, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        openGallery();
                        break;
                    case 1:
                        openCamera();
                        break;
                }
            }
        });
        builder.show();
    }

    protected void openGallery() {
        // Appends the resolved path of each picked image and skips any without a path; the strip
        // is redrawn by initImgList in onResume.
        PicturePicker.openGalleryImageWithStorageRationale(this, 1, new MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> result) {
                if (result == null || result.isEmpty()) {
                    return;
                }
                for (PickedMedia media : result) {
                    if (TextUtils.isEmpty(media.getPath())) {
                        continue;
                    }
                        imgArl.add(CommonUtils.getRealPath(getBaseContext(), media));
                }
            }

            @Override
            public void onPermissionDenied(boolean neverAskAgain) {
                // neverAskAgain selects the message telling the user to grant the permission
                // manually.
                if (neverAskAgain) {
                    ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                } else {
                    ToastUtils.show(mContext, "获取权限失败");
                }
            }
        });
    }

    protected void openCamera() {
        // Appends only the first captured image and refreshes the strip right away.
        PicturePicker.openCameraImageWithRationale(this, new MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> result) {
                if (result == null || result.isEmpty()) {
                    return;
                }
                imgArl.add(CommonUtils.getRealPath(getBaseContext(), result.get(0)));
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPermissionDenied(boolean neverAskAgain) {
                if (neverAskAgain) {
                    ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                } else {
                    ToastUtils.show(mContext, "获取权限失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the observer added in onCreate.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    /**
     * One recorded voice clip: the server URL in filePath, its duration and its size in bytes,
     * sent as url, du and sz.
     */
    public static class VoiceUnit {
        String filePath;
        int duration = 0;
        long fileSize = 0;

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public String getFilePath() {
            return filePath;
        }

        public int getDuration() {
            return duration;
        }

        public long getFileSize() {
            return fileSize;
        }
    }

    /**
     * Server metadata for one uploaded image, filled from upload results or the IMAGE extra and
     * sent as url, thumb and sz.
     */
    class ImageUnit {
        String url;
        String thumb;
        long size;

        public String getUrl() {
            return url;
        }

        public String getThumb() {
            return thumb;
        }

        public long getSize() {
            return size;
        }
    }
}
