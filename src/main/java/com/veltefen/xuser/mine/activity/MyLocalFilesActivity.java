/*
 * Lets the user browse one directory of device storage, create folders, capture photos, videos and
 * audio into it, and send, rename or delete its files. The directory comes from the "path" extra,
 * and onResume calls freshlist, which reorders the listing into the files array (folders first,
 * each group oldest first) and installs a FilesAdapter to render it; tapping a folder starts
 * another instance of this activity on that folder. Sending reads the whole file into memory and
 * starts an UploadTask, whose result reaches update because onCreate registers this activity with
 * HttpTaskObserver; update then forwards an HTML message to contacts or, through a meeting-room
 * picker and onActivityResult, to a meeting room. The add-file popup is driven by the four entries
 * in mList, which AddFileListViewAdapter matches by title.
 */
package com.veltefen.xuser.mine.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.permission.PmsRequests;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomOfMineForSelectActivity;
import com.veltefen.xuser.message.forward.TimForwardHelper;
import com.veltefen.xuser.mine.FileUtils;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.SoundRecordArea;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MyLocalFilesActivity extends FragmentActivity implements HttpObserver {
    protected Context mContext;
    /**
     * Directory shown by this screen, taken from the "path" extra; the listing, new folders,
     * camera captures, audio copies and the text-file screen all use it as their base.
     */
    private String currentPath;
    private ListView listView;
    private EditeDialog editeDialog;
    private IConfirmDialog confirmDialog;
    /**
     * Listing of currentPath after freshlist reorders it: all directories first, then all other
     * entries, each group sorted by ascending modification time. FilesAdapter reads it directly by
     * position, and freshlist installs an adapter only when listFiles returned an array.
     */
    private File[] files;
    private FilesAdapter filesAdapter;
    private PopupWindow window;
    /**
     * Entries for the add-file popup, each a map with an "icon" drawable id and a "title"; the
     * titles double as the keys that AddFileListViewAdapter switches on, and the list size sets
     * the popup height.
     */
    private ArrayList<HashMap<String, Object>> mList;
    private SoundRecordArea soundRecordView;
    /**
     * Content URI handed to the camera app as EXTRA_OUTPUT, so the capture is written straight
     * into currentPath.
     */
    private Uri fileUri;
    /**
     * Filled in only by the meeting-room branch of update and read later in onActivityResult for
     * request code 3, so it has to be a field that outlives the picker activity.
     */
    private MsgHtml htmlMsg = (MsgHtml) MsgFactory.newMsg(MsgBase.CATEGORY_SINGLE, MsgBase.MT_HTML);
    /**
     * Size in bytes of the file chosen for sending; together with fileName and fileSize (its
     * formatted form) it is set when a send menu item is tapped and read when update receives the
     * upload result.
     */
    private long file_size = 0;
    private String fileName;
    private String fileSize;
    private int mSelect = 0;//1 发送给好友或群组 2 发送至会议室
    /**
     * Upload in flight; update compares tasks by identity against it so completions of other tasks
     * reported to the same observer are ignored, and clears it once handled.
     */
    private HttpTask mUploadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for HTTP task callbacks so update is invoked; onDestroy removes the
        // registration again.
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_local_files);
        AppHeaderUi.setTitle(this, "我的文件");
        // The listing is not loaded here but in onResume, which also runs after returning from a
        // capture, the text screen or a child folder, so the list is rebuilt each time the screen
        // comes back.
        currentPath = getIntent().getStringExtra("path");//初始路径
        listView = findViewById(R.id.listview);
        soundRecordView = findViewById(R.id.soundRecordArea);
        /**新建添加的几个item*/
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        // mList is emptied or created first so the four popup entries appear once each, in the
        // order video, picture, voice, text; these titles must match the case labels in
        // AddFileListViewAdapter exactly.
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("icon", R.drawable.ic_favorite_image);
        map1.put("title", "视频");
        mList.add(map1);
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("icon", R.drawable.ic_favorite_image);
        map2.put("title", "图片");
        mList.add(map2);
        HashMap<String, Object> map3 = new HashMap<>();
        map3.put("icon", R.drawable.ic_favorite_voice);
        map3.put("title", "语音");
        mList.add(map3);
        HashMap<String, Object> map4 = new HashMap<>();
        map4.put("icon", R.drawable.ic_favorite_text);
        map4.put("title", "文字");
        mList.add(map4);
    }

    /**
     * 刷新列表
     */
    private void freshlist() {
        // Without mounted external storage the screen shows a toast and closes itself; when
        // listFiles returns null (path missing, not a directory or unreadable) it only shows a
        // toast and leaves any previous adapter in place.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(currentPath);
            files = file.listFiles();
            if (files != null) {
                if (files.length > 0) {
                    // Directories are counted first so both group arrays can be sized exactly;
                    // file2 is everything else.
                    int dire = 0;
                    for (File file1 : files) {
                        if (file1.isDirectory()) {
                            dire++;
                        }
                    }
                    int file2 = files.length - dire;
                    File[] filee = new File[dire];
                    File[] filef = new File[file2];
                    // dirK and fileJ count down from the group sizes, so dire - dirK-- and file2 -
                    // fileJ-- yield 0, 1, 2 and so on in encounter order. Example: a listing [d1,
                    // f1, d2] gives dire 2 and file2 1; d1 goes to filee[2-2]=filee[0], f1 to
                    // filef[1-1]=filef[0], d2 to filee[2-1]=filee[1].
                    int dirK = dire, fileJ = file2;
                    for (File file1 : files) {
                        if (file1.isDirectory()) {
                            filee[dire - dirK--] = file1;
                        } else {
                            filef[file2 - fileJ--] = file1;
                        }
                    }

                    //按修改时间排序
                    //文件夹在前 文件在后
                    Arrays.sort(filee, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            // Both groups sort ascending by lastModified, oldest first. The long
                            // difference is reduced to -1, 0 or 1 rather than cast to int, because
                            // casting a large millisecond difference could flip its sign.
                            long diff = o1.lastModified() - o2.lastModified();
                            if (diff > 0)
                                return 1;
                            else if (diff == 0)
                                return 0;
                            else
                                return -1;
                        }

                        public boolean equals(Object obj) {
                            return true;
                        }
                    });
                    Arrays.sort(filef, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            long diff = o1.lastModified() - o2.lastModified();
                            if (diff > 0)
                                return 1;
                            else if (diff == 0)
                                return 0;
                            else
                                return -1;
                        }

                        public boolean equals(Object obj) {
                            return true;
                        }
                    });
                    // Writes the sorted groups back over the original array: indices 0 to dire-1
                    // hold folders and dire to length-1 hold the rest, so the example above
                    // becomes [older of d1/d2, newer of d1/d2, f1].
                    for (int i = 0; i < dire; i++) {
                        files[i] = filee[i];
                    }
                    for (int i = 0; i < file2; i++) {
                        files[dire + i] = filef[i];
                    }

                    // A new adapter bound to the rebuilt array is installed on every refresh.
                    filesAdapter = new FilesAdapter();
                    listView.setAdapter(filesAdapter);
                } else {
                    // An empty folder still gets an adapter, whose count is zero, so rows from a
                    // previous listing disappear before the empty-folder toast.
                    filesAdapter = new FilesAdapter();
                    listView.setAdapter(filesAdapter);
                    ToastUtils.showLong(mContext, "当前文件夹下没有文件");
                }
            } else {
                ToastUtils.showLong(mContext, "没有文件");
            }
        } else {
            ToastUtils.showLong(mContext, "没有SD卡");
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics page end here pairs with the page start in onResume under the same screen
        // name.
        UmengRegistry.analytics().onPageEnd("MyLocalFilesActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("MyLocalFilesActivity");
        // Refreshing here covers the first display and every return to the screen.
        freshlist();
    }

    @Override
    public void update(HttpTask task) {
        // Only the upload started from this activity's row menu is handled; the instanceof test
        // plus identity check filter out every other task delivered through the shared observer.
        // The progress dialog shown before sending is cancelled on success and failure alike.
        if (task instanceof UploadTask && task == mUploadTask) {
            mUploadTask = null;
            ActivityProgressUi.cancel(this);
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // mSelect 1 builds a fresh single-chat HTML message describing the uploaded file
                // (URL from the finished task, title the file name, intro the formatted size, size
                // in bytes) and hands it straight to the contact picker through forward.
                if (mSelect == 1) {
                    MsgHtml msgHtml = (MsgHtml) MsgFactory.newMsg(MsgBase.CATEGORY_SINGLE, MsgBase.MT_HTML);
                    msgHtml.status = 0;
                    msgHtml.flags = 0;
                    msgHtml.msgCategory = MsgBase.CATEGORY_SINGLE;
                    msgHtml.createTime = System.currentTimeMillis();
                    msgHtml.createId = CommonUtils.getSelfInfo().userId;
                    msgHtml.srcType = 1;
                    msgHtml.createType = 1;
                    msgHtml.srcId = CommonUtils.getSelfInfo().userId;
                    msgHtml.setUrl(((UploadTask) task).url);
                    msgHtml.setTitle(fileName);
                    msgHtml.setIcon("");
                    msgHtml.setIntro(fileSize);
                    msgHtml.setSize(file_size);
                    forward(msgHtml);
                } else if (mSelect == 2) {
                    // mSelect 2 fills the htmlMsg field as a group-category message instead,
                    // because the room is not known yet: the picker started with request code 3
                    // returns the room id to onActivityResult, which then forwards this same
                    // object.
                    htmlMsg.status = 0;
                    htmlMsg.flags = 0;
                    htmlMsg.msgCategory = MsgBase.CATEGORY_GROUP;
                    htmlMsg.createTime = System.currentTimeMillis();
                    htmlMsg.createId = CommonUtils.getSelfInfo().userId;
                    htmlMsg.srcType = 2;
                    htmlMsg.createType = 1;
                    htmlMsg.setUrl(((UploadTask) task).url);
                    htmlMsg.setTitle(fileName);
                    htmlMsg.setIcon("");
                    htmlMsg.setIntro(fileSize);
                    htmlMsg.setSize(file_size);
                    Intent intent = new Intent(this, HealthMeetingRoomOfMineForSelectActivity.class);
                    startActivityForResult(intent, 3);
                }
            } else {
                // On failure the task's own error message is shown and no message is built.
                ToastUtils.showLong(mContext, task.getErrorMsg());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 3 is the meeting-room picker started from update; a missing roomId
            // extra reads as 0. The return keeps a successful pick from reaching the capture cases
            // below.
            case 3:
                if (resultCode == RESULT_OK && data != null) {
                    int roomId = data.getIntExtra("roomId", 0);
                    TimForwardHelper.forwardToMeetingRoom(this, htmlMsg, roomId);
                    return;
                }
            // Codes 100 and 200 are the video and photo captures; the capture app has already
            // written to fileUri inside currentPath, so a refresh makes the new file appear in the
            // list.
            case 100:
                if (resultCode == RESULT_OK) {
                    ToastUtils.showLong(mContext, "录制成功");
                    freshlist();
                }
                break;
            case 200:
                if (resultCode == RESULT_OK) {
                    ToastUtils.showLong(mContext, "拍摄成功");
                    freshlist();
                }
                break;
        }
    }

    /**
     * 转发给联系人
     */
    private void forward(MsgHtml forward) {
        // Wraps the single message in a list because ContactActivityHelper.forward takes a
        // selection of messages.
        ArrayList<MsgBase> selected = new ArrayList<>();
        selected.add(forward);
        ContactActivityHelper.forward(this, selected, 1);
    }

    /**
     * 新建文件夹
     */
    public void addDirectory(View v) {
        // Creates currentPath + "/" + the entered name: with currentPath "/sdcard/docs" and input
        // "notes" the new folder is "/sdcard/docs/notes". The dialog is kept in a field because
        // its listener dismisses it through that field; the View argument is unused.
        editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {

            @Override
            public void ok(String str) {
                editeDialog.dismiss();
                FileUtils.createDir(currentPath + "/" + str);
                freshlist();
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
            }
        });
        editeDialog.setTitle("新建文件夹");
        editeDialog.setEdittxt("新建文件夹");
        editeDialog.setConfirm("确定");
        editeDialog.setCancle("取消");
        editeDialog.setKeybordType(2);
        editeDialog.show();
    }

    /**
     * 新建文件
     */
    public void addFile(View v) {
        // Inflates the popup fresh on each call and fills it from mList; the adapter's click
        // handler dismisses it through the window field. Width is half the value stored under
        // "com.veltefen.width", height is ((entries × 50) + 18) times the stored density value, so
        // four entries with a density of 3 give 218 × 3 = 654 pixels.
        View view = getLayoutInflater().inflate(R.layout.view_add_local_file_pop, null);
        ListView listView = view.findViewById(R.id.listview);
        AddFileListViewAdapter adapter = new AddFileListViewAdapter();
        listView.setAdapter(adapter);

        /**
         * 参数依次是：PopupWindow的view,宽n,高m,显示n*m的透明区域
         */
        window = new PopupWindow(view, (int) (PreferenceHelper.getFloat("com.veltefen.width") / 2), (int) (((mList.size() * 50) + 18) * PreferenceHelper.getFloat("com.veltefen.density")));
        // 动画效果
        window.setAnimationStyle(R.style.anim_time_select_pop);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // Focusable plus outside-touchable, with the background set above, lets a tap outside the
        // popup dismiss it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();

        View view2 = findViewById(R.id.linearLayout);
        // Anchored directly below the linearLayout view with no offset.
        window.showAsDropDown(view2, 0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 5, 6 and 7 repeat the actions of the video, photo and voice popup entries once
        // permission is granted, with only the first grant result checked; any other code goes to
        // the superclass.
        if (requestCode == 5) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                try {
                    //指定录制后的视频存储路径
                    fileUri = FileProvider.getUriForFile(this.getBaseContext(), "com.veltefen.xuser.provider", createMediaFile());
                    takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivityForResult(takeVideoIntent, 100);
            } else {
                ToastUtils.show(mContext, "申请权限失败");
            }
        } else if (requestCode == 6) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent takeImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    //下面这句指定调用相机拍照后的照片存储的路径
                    fileUri = FileProvider.getUriForFile(this.getBaseContext(), "com.veltefen.xuser.provider", createImageFile());
                    takeImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivityForResult(takeImageIntent, 200);
            } else {
                ToastUtils.show(mContext, "申请权限失败");
            }
        } else if (requestCode == 7) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                soundRecordView.setVisibility(View.VISIBLE);
                soundRecordView.setRecordListener(new SoundRecordArea.RecordListener() {
                    @Override
                    public void recordFinish(String filePath, int duration, long length, boolean cancel) {
                        // Results are checked in order: a duration below 1 shows "too short", zero
                        // length shows a recording-failure hint, a cancelled recording is dropped
                        // with the panel left visible; otherwise FileUtils.copyFile gets a
                        // timestamped "AUDIO_" .mp3 name, the recorder's path and currentPath,
                        // then the panel is hidden and the list refreshed.
                        if (duration < 1) {
                            ToastUtils.show(mContext, "录音时间太短");
                        } else if (length == 0) {
                            ToastUtils.show(mContext, "录音失败,请检查录音权限是否被禁用");
                        } else {
                            if (!cancel) {//没有取消录制
                                String fileName = "AUDIO_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp3";
                                /**复制*/
                                FileUtils.copyFile(fileName, filePath, currentPath);
                                soundRecordView.setVisibility(View.GONE);
                                freshlist();
                            }
                        }
                    }
                });
            } else {
                ToastUtils.show(mContext, "申请权限失败");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 将文件转换成Byte数组
     *
     * @return byte数组
     */
    private byte[] File2byte(String filePath) {
        // Reads the whole file into memory in 1024-byte chunks and returns the bytes, or null if
        // it cannot be opened or read; both send branches treat null as a read failure. A path
        // containing "Download/" is re-rooted to currentPath with its last segment:
        // "/a/Download/x.pdf" with currentPath "/b" reads "/b/x.pdf".
        byte[] buffer = null;
        try {
            File file = null;
            if (filePath.contains("Download/")) {//从download路径来
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                file = new File(currentPath + "/" + fileName);
            } else {
                file = new File(filePath);
            }
            // try-with-resources closes the input stream on every exit; the byte stream is closed
            // before its contents are copied out.
            try (FileInputStream fis = new FileInputStream(file)) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int n;
                while ((n = fis.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
                bos.close();
                buffer = bos.toByteArray();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Names a new video file in currentPath as "VEDIO_" plus a yyyyMMdd_HHmmss timestamp and
     * ".mp4", creating the directory first if it is missing; returns null when storage is not
     * mounted or the directory cannot be made. new File only builds the path, and the camera app
     * writes the file.
     */
    private File createMediaFile() throws IOException {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File filePath = new File(currentPath);
            if (!filePath.exists()) {
                if (!filePath.mkdirs()) {
                    return null;
                }
            }
            String tmpName = "VEDIO_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            return new File(filePath + File.separator + tmpName + ".mp4");
        }
        return null;
    }

    /**
     * Same scheme as createMediaFile, with an "IMAGE_" prefix and a ".jpeg" extension.
     */
    private File createImageFile() throws IOException {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File filePath = new File(currentPath);
            if (!filePath.exists()) {
                if (!filePath.mkdirs()) {
                    return null;
                }
            }
            String tmpName = "IMAGE_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            return new File(filePath + File.separator + tmpName + ".jpeg");
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Undoes the observer registration made in onCreate before the activity is torn down.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    /**
     * Renders the files array by position; getCount reads files.length each time, so it reflects
     * whatever freshlist last wrote. getItem and getItemId carry no data because getView indexes
     * files directly.
     */
    private class FilesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.length;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // When ListView hands back a recycled row, its ViewHolder comes from the view tag, so
            // findViewById runs only once per created row.
            final ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_mine_file, null);
                vh.typeImage = (ImageView) convertView.findViewById(R.id.avatar);
                vh.fileName = (TextView) convertView.findViewById(R.id.fileName);
                vh.fileSize = (TextView) convertView.findViewById(R.id.fileSize);
                vh.fileTime = (TextView) convertView.findViewById(R.id.fileTime);
                vh.more = (ImageView) convertView.findViewById(R.id.more);
                convertView.setTag(vh);//通过setTag(convertView初始化的元素)将view添加标签
            } else {
                vh = (ViewHolder) convertView.getTag();//位置item出现时，将之前保存的view取出，然后再进行初始化
            }
            File file = files[position];
            if (file.isDirectory()) {
                vh.typeImage.setImageResource(R.drawable.ic_mine_file_directory);
                long size = FileUtils.getFileSizes(file);
                vh.fileSize.setText(FileUtils.formatFileSize(size));
            } else {
                String fileType = FileUtils.getFileType(file.getAbsolutePath());
                switch (fileType) {
                    case "mp3":
                        vh.typeImage.setImageResource(R.drawable.ic_file_mp3);
                        break;
                    case "mp4":
                        vh.typeImage.setImageResource(R.drawable.ic_file_mp4);
                        break;
                    case "txt":
                        vh.typeImage.setImageResource(R.drawable.ic_file_txt);
                        break;
                    case "pdf":
                        vh.typeImage.setImageResource(R.drawable.ic_file_pdf);
                        break;
                    case "html":
                        vh.typeImage.setImageResource(R.drawable.ic_file_html);
                        break;
                    case "rar":
                    case "zip":
                        vh.typeImage.setImageResource(R.drawable.ic_file_rar);
                        break;
                    case "doc":
                    case "docx":
                        vh.typeImage.setImageResource(R.drawable.ic_file_word);
                        break;
                    case "ppt":
                    case "pptx":
                        vh.typeImage.setImageResource(R.drawable.ic_file_ppt);
                        break;
                    case "xls":
                    case "xlsx":
                        vh.typeImage.setImageResource(R.drawable.ic_file_excel);
                        break;
                    case "bmp":
                    case "jpg":
                    case "jpeg":
                    case "png":
                        ImageDisplay.display(vh.typeImage, "file://" + file.getPath());
                        break;
                    default:
                        vh.typeImage.setImageResource(R.drawable.ic_file_unknow);
                        break;
                }
                long size = FileUtils.getFileSize(file);
                vh.fileSize.setText(FileUtils.formatFileSize(size));
            }
            vh.fileName.setText(file.getName());
            // The date shown is the entry's lastModified formatted as yyyy/MM/dd in the device
            // locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            String formatTime = format.format(new Date(file.lastModified()));
            vh.fileTime.setText(formatTime);
            // The more button is hidden for folders, so the send, rename and delete menu below is
            // reachable only from rows that are not directories.
            if (file.isDirectory()) {
                vh.more.setVisibility(View.GONE);
            } else {
                vh.more.setVisibility(View.VISIBLE);
            }
            vh.more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Menu indices 0 to 3 are send to contact or group, send to meeting room,
                    // rename and delete. Both send branches store the name, byte size and
                    // formatted size for update, take the text after the last '.' as the type
                    // ("report.pdf" gives "pdf"), read the file with File2byte and start an
                    // UploadTask under a progress dialog; mSelect tells update which destination
                    // to use.
                    String[] items = {"发送给好友或群组", "发送至会议室", "重命名", "删除"};
                    new AlertDialog.Builder(MyLocalFilesActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                mSelect = 1;
                                fileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1, file.getAbsolutePath().length());
                                file_size = FileUtils.getFileSize(file);
                                fileSize = FileUtils.formatFileSize(file_size);
                                String type = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1, file.getAbsolutePath().length());
                                byte[] data = File2byte(file.getAbsolutePath());
                                if (data == null) {
                                    ToastUtils.showLong(mContext, "文件读取失败");
                                    return;
                                }
                                UploadTask task = new UploadTask(data);
                                task.setMimeType(type);
                                task.setFrom("118");
                                ActivityProgressUi.show(MyLocalFilesActivity.this, "发送中");
                                // mUploadTask is set before sending so update can recognise this
                                // task's completion.
                                mUploadTask = task;
                                HttpTasks.send(MyLocalFilesActivity.this, task);
                            } else if (which == 1) {
                                mSelect = 2;
                                fileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1, file.getAbsolutePath().length());
                                file_size = FileUtils.getFileSize(file);
                                fileSize = FileUtils.formatFileSize(file_size);
                                String type = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1, file.getAbsolutePath().length());
                                byte[] data = File2byte(file.getAbsolutePath());
                                if (data == null) {
                                    ToastUtils.showLong(mContext, "文件读取失败");
                                    return;
                                }
                                UploadTask task = new UploadTask(data);
                                task.setMimeType(type);
                                task.setFrom("118");
                                ActivityProgressUi.show(MyLocalFilesActivity.this, "发送中");
                                mUploadTask = task;
                                HttpTasks.send(MyLocalFilesActivity.this, task);
                            } else if (which == 2) {
                                // Rename opens the dialog prefilled with the current name, then
                                // passes the full current path and the entered name to
                                // FileUtils.chageFileName and refreshes.
                                editeDialog = new EditeDialog(MyLocalFilesActivity.this, new EditeDialog.DialogListener() {

                                    @Override
                                    public void ok(String str) {
                                        editeDialog.dismiss();
                                        FileUtils.chageFileName(file.getAbsolutePath(), str);
                                        freshlist();
                                    }

                                    @Override
                                    public void cancle() {
                                        editeDialog.dismiss();
                                    }
                                });
                                editeDialog.setTitle("重命名");
                                editeDialog.setText(file.getName());
                                editeDialog.setConfirm("确定");
                                editeDialog.setCancle("取消");
                                editeDialog.setKeybordType(2);
                                editeDialog.show();
                            } else if (which == 3) {
                                // Delete uses FileUtils.deleteFolder for folders and files alike
                                // and refreshes afterwards; only the confirmation text differs,
                                // naming the folder and its contents or the single file.
                                confirmDialog = PermissionUi.createConfirmDialog(MyLocalFilesActivity.this, new ConfirmDialogListener() {
                                    @Override
                                    public void ok() {
                                        confirmDialog.dismiss();
                                        FileUtils.deleteFolder(file.getAbsolutePath());
                                        freshlist();
                                    }

                                    @Override
                                    public void cancle() {
                                        confirmDialog.dismiss();
                                    }
                                });
                                if (file.isDirectory()) {
                                    confirmDialog.setMessage("确定要删除此文件夹及文件夹内文件？");
                                } else {
                                    confirmDialog.setMessage("确定要删除此文件？");
                                }
                                confirmDialog.setCancle("取消");
                                confirmDialog.setConfirm("确定");
                                confirmDialog.show();
                            }
                        }
                    }).

                            show();
                }
            });

            // Tapping a folder opens another MyLocalFilesActivity on it, so each level is its own
            // activity and Back returns to the parent listing; tapping a file starts the intent
            // from FileUtils.openFile, and any exception, such as no app able to handle it, is
            // printed and ignored.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (file.isDirectory()) {
                        Intent intent = new Intent(mContext, MyLocalFilesActivity.class);
                        intent.putExtra("path", file.getAbsolutePath());
                        startActivity(intent);
                    } else {
                        try {
                            startActivity(FileUtils.openFile(getBaseContext(), file));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Cached child views of one file row, stored as that row's tag.
     */
    private class ViewHolder {
        ImageView typeImage;
        TextView fileName;
        TextView fileSize;
        TextView fileTime;
        ImageView more;
    }

    /**
     * 添加文件菜单的适配器
     */
    class AddFileListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One popup row per mList entry; getItem returns the entry's map and getItemId its
            // position.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewItemHolder listViewItemHolder = null;
            // 如果缓存convertView为空，则需要创建View
            if (convertView == null) {
                convertView = LayoutInflater.from(MyLocalFilesActivity.this).inflate(R.layout.item_favorite_activity_list, null);
                listViewItemHolder = new ListViewItemHolder();
                // 将设计好的布局文件赋值给缓存View
                listViewItemHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
                listViewItemHolder.textView = (TextView) convertView.findViewById(R.id.title);
                // 将ViewHolder存储在View中（即将控件的引用添加到View中）
                convertView.setTag(listViewItemHolder);
            } else {
                // 因为每个Item会重复使用，已经初始化过的item就不需要再去初始化了，我们已经将上面设计好的布局文件赋值给了缓存view，并且也通过setTag将holder和内容绑到一起了。
                // 因此，我们可以直接使用holder，而不需要重新创建
                listViewItemHolder = (ListViewItemHolder) convertView.getTag();
            }
            HashMap<String, Object> item = mList.get(position);
            // Icon and title are read back with casts from the maps built in onCreate, so each
            // entry must hold an Integer under "icon" and a String under "title".
            final int LI = (Integer) item.get("icon");
            final String title = (String) item.get("title");
            // 从listViewItemHolder中获取其中排列的控件对象（即上面设计好的item_favorite_activity_list.xml中的控件）并加载数据
            listViewItemHolder.imageView.setImageResource(LI);
            listViewItemHolder.textView.setText(title);
            // Each row's click first dismisses the popup, then acts on the row's title.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    // Matching is by title text, so every case label must equal a title put in
                    // mList; a title matching no case only closes the popup. Photo and video pass
                    // the camera permission to PmsRequests, voice passes audio recording, and text
                    // opens FilesAddTxtActivity on currentPath, whose new file shows up through
                    // onResume.
                    switch (title) {
                        case "图片":
                            System.out.println("图片");
                            PmsRequests.request(MyLocalFilesActivity.this, () -> {
                                // Same capture setup as request code 6; the result returns to
                                // onActivityResult with code 200.
                                Intent takeImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                try {
                                    //下面这句指定调用相机拍照后的照片存储的路径
                                    fileUri = FileProvider.getUriForFile(MyLocalFilesActivity.this.getBaseContext(), "com.veltefen.xuser.provider", createImageFile());
                                    takeImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                startActivityForResult(takeImageIntent, 200);
                            }, new String[]{Manifest.permission.CAMERA});
                            break;
                        case "视频":
                            System.out.println("视频");
                            PmsRequests.request(MyLocalFilesActivity.this, () -> {
                                // Same capture setup as request code 5; the result returns to
                                // onActivityResult with code 100.
                                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                try {
                                    //指定录制后的视频存储路径
                                    fileUri = FileProvider.getUriForFile(MyLocalFilesActivity.this.getBaseContext(), "com.veltefen.xuser.provider", createMediaFile());
                                    takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                    takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                startActivityForResult(takeVideoIntent, 100);
                            }, new String[]{Manifest.permission.CAMERA});
                            break;
                        case "语音":
                            System.out.println("语音");
                            PmsRequests.request(MyLocalFilesActivity.this, () -> {
                                // Shows the recorder and installs the same result checks as
                                // request code 7.
                                soundRecordView.setVisibility(View.VISIBLE);
                                soundRecordView.setRecordListener(new SoundRecordArea.RecordListener() {
                                    @Override
                                    public void recordFinish(String filePath, int duration, long length, boolean cancel) {
                                        if (duration < 1) {
                                            ToastUtils.show(mContext, "录音时间太短");
                                        } else if (length == 0) {
                                            ToastUtils.show(mContext, "录音失败,请检查录音权限是否被禁用");
                                        } else {
                                            if (!cancel) {//没有取消录制
                                                String fileName = "AUDIO_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp3";
                                                /**复制*/
                                                FileUtils.copyFile(fileName, filePath, currentPath);
                                                soundRecordView.setVisibility(View.GONE);
                                                freshlist();
                                            }
                                        }
                                    }
                                });
                            }, new String[]{Manifest.permission.RECORD_AUDIO});
                            break;
                        case "文字":
                            System.out.println("文字");
                            Intent intent2 = new Intent(MyLocalFilesActivity.this, FilesAddTxtActivity.class);
                            intent2.putExtra("path", currentPath);
                            startActivity(intent2);
                            break;
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Cached icon and title views of one popup row, stored as that row's tag.
     */
    class ListViewItemHolder {
        ImageView imageView;
        TextView textView;
    }
}
