/*
 * Shows the files and folders of one meeting-room folder, loaded from the server page by page, and
 * lets the user create folders, upload a picked local file, and delete, move, rename, open,
 * forward or download entries. onResume, pull-down and pull-up each send a list request, and every
 * HTTP result comes back through update. Update fills roomFileUnits, which FileAdapter draws. It
 * also chains a finished upload into an add-file request, and it reloads the list after a
 * successful add, new folder, delete or rename. An upload runs in a fixed order: the picker result
 * gives a path, the path is read into bytes, and the bytes go out in an UploadTask. When that
 * succeeds, an AddHealthMeetingRoomFileTask registers the file using the returned address,
 * thumbnail and size. Tapping a folder opens a new instance of this screen with that folder's id
 * as pid.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.MediaType;
import com.common.core.permission.PmsRequests;
import com.common.core.picture.PickedMediaPathResolver;
import com.common.core.picture.PicturePicker;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.PDFReaderActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.FileDownloader;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.message.forward.TimForwardHelper;
import com.veltefen.xuser.mine.FileUtils;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.network.http.AddHealthMeetingRoomFileTask;
import com.veltefen.xuser.network.http.AddHealthMeetingRoomFolderTask;
import com.veltefen.xuser.network.http.DelHealthMeetingRoomFileTask;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomFileList2Task;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.RenameHealthMeetingRoomFileTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.xlistview.XListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives HTTP results from onCreate until onDestroy. As the XListView listener it turns pull
 * gestures into page requests, and as the click listener it handles the delete, move, new-folder
 * and upload buttons.
 */
public class HealthMeetingRoomUploadFilesActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener, View.OnClickListener {

    /**
     * Shared by the new-folder and rename dialogs. Each opening replaces it, and the dialog
     * listeners dismiss whichever dialog this field holds at that moment.
     */
    private EditeDialog editeDialog;

    private XListView fileListView;
    private FileAdapter fileAdapter;
    /**
     * Backing list of the adapter, kept in reply order. A page-1 reply replaces its contents and
     * later pages are appended to it.
     */
    private ArrayList<RoomFile> roomFileUnits = new ArrayList<RoomFile>();
    /**
     * The latest list request. update compares tasks by identity, so a reply to an older list
     * request that has since been replaced matches no branch and is dropped.
     */
    private GetHealthMeetingRoomFileList2Task fileListTask;

    /**
     * True while in edit mode. In that mode rows show checkboxes instead of the menu button, a row
     * tap does nothing, and the bottom bar shows delete and move instead of new folder and upload.
     */
    private boolean isEdit = false;
    /**
     * Read from the "com.nu.extra.groupid" extra and 0 when that extra is absent, which makes
     * onCreate stop early.
     */
    private int roomId;
    private MeetingRoom room;
    private TextView addFolderTxt;
    private TextView uploadFileTxt;
    private LinearLayout nomalLayout;
    private LinearLayout editLayout;
    /**
     * Page number of the most recent list request, starting at 1. update reads it to decide
     * whether a reply replaces the list or is appended to it.
     */
    private int page = 1;

    /**
     * Rows ticked in edit mode. RoomFile does not override equals, so contains and remove match
     * the exact instances held in roomFileUnits. A reload creates new instances, and freshView,
     * which reloads, also leaves edit mode.
     */
    private ArrayList<RoomFile> selectedRoomFiles = new ArrayList<RoomFile>();
    private TextView deleteFileTxt;
    private TextView moveFileTxt;
    /**
     * Id of the folder being shown, read from the "pid" extra and 0 when absent. It goes with
     * list, new-folder and add-file requests, so new entries land in this folder.
     */
    private int pid;

    /**
     * Set to the activity itself and used for toasts and for starting the move screen.
     */
    protected Context mContext;
    /**
     * Shows download progress for the long-press download. It is created in onCreate, so it exists
     * only when a group id was given.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the early return below, so the removal in onDestroy always has a
        // matching registration.
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_meeting_room_upload_file);
        AppHeaderUi.setTitle(this, "会议室文件");
        AppHeaderUi.setRightBtnTxt(this,"编辑");
        // Used only to resolve a picked content URI into a filesystem path in onActivityResult.
        context = getBaseContext();
        roomId = this.getIntent().getIntExtra("com.nu.extra.groupid", 0);
        pid = getIntent().getIntExtra("pid", 0);
        // Without a group id, nothing below runs and room, the views and fileAdapter stay null.
        // onResume checks the same condition before it touches any of them.
        if (roomId == 0) {
            return;
        }
        // Read from the local database. Its upload, add and share states decide whether the upload
        // entry, the new-folder entry and each row's menu button are shown.
        room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(roomId);
        progressDialog = new ProgressDialog(this);
        hintTxt = findViewById(R.id.hintTxt);
        fileListView = (XListView) this.findViewById(R.id.xListView);
        // With this listener, a pull-down calls onRefresh and a pull-up calls onLoadMore.
        fileListView.setXListViewListener(this);
        fileListView.setPullRefreshEnable(true);
        fileListView.setPullLoadEnable(true);
        nomalLayout = findViewById(R.id.nomalLayout);
        nomalLayout.setVisibility(View.VISIBLE);
        editLayout = findViewById(R.id.editLayout);
        editLayout.setVisibility(View.GONE);
        // These are the two layouts that freshView hides according to the room's states. They are
        // separate from the text views below, which receive the clicks.
        creatFile = findViewById(R.id.creatfile);
        uploadFile = findViewById(R.id.uploadfile);

        addFolderTxt = (TextView) findViewById(R.id.add);
        addFolderTxt.setOnClickListener(this);
        addFolderTxt.setClickable(true);
        uploadFileTxt = (TextView) findViewById(R.id.upload);
        uploadFileTxt.setOnClickListener(this);
        uploadFileTxt.setClickable(true);

        // setOnClickListener makes a view clickable, so setClickable(false) has to come after it
        // for delete and move to start disabled.
        deleteFileTxt = (TextView) findViewById(R.id.delete);
        deleteFileTxt.setOnClickListener(this);
        deleteFileTxt.setClickable(false);
        moveFileTxt = (TextView) findViewById(R.id.move);
        moveFileTxt.setOnClickListener(this);
        moveFileTxt.setClickable(false);

        // The adapter is an inner class that reads roomFileUnits, isEdit, room and
        // selectedRoomFiles straight from the activity, so it needs no constructor arguments.
        fileAdapter = new FileAdapter();
        fileListView.setAdapter(fileAdapter);
        fileListView.setPullLoadEnable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the move screen or a child folder reloads the
        // list and leaves edit mode. Without a group id onCreate bound no views and no room, so
        // the screen stays empty.
        if (roomId == 0) {
            return;
        }
        freshView();
    }

    /**
     * Puts the screen back into normal mode, applies the room's states to the entry points, and
     * requests page 1. It runs from onResume and after every successful add, new folder, delete or
     * rename. It does not empty roomFileUnits itself; the page-1 reply replaces the rows in
     * update.
     */
    private void freshView() {
        isEdit = false;
        AppHeaderUi.setRightBtnTxt(this,"编辑");
        nomalLayout.setVisibility(View.VISIBLE);
        addFolderTxt.setClickable(true);
        uploadFileTxt.setClickable(true);
        editLayout.setVisibility(View.GONE);
        deleteFileTxt.setClickable(false);
        moveFileTxt.setClickable(false);
        fileAdapter.notifyDataSetChanged();

        // A state of 2 hides the entry. Any other value leaves its visibility as it is, and
        // nothing here makes it visible again, so an entry once hidden stays hidden for this
        // instance.
        if (room.roomUploadState == 2) {
            uploadFile.setVisibility(View.GONE);
        }
        if (room.roomAddState == 2) {
            creatFile.setVisibility(View.GONE);
        }
        // The same arguments are used in onRefresh and onLoadMore. Only the page set afterwards
        // differs, and here the list is reloaded from page 1.
        page = 1;
        fileListTask = new GetHealthMeetingRoomFileList2Task(roomId, 1, pid, 20, 0);
        fileListTask.setPage(page);
        HttpTasks.send(this, fileListTask);
    }

    /**
     * Pull-down empties the list at once. If page 1 then comes back empty, update finds no rows
     * held and shows the hint text in place of the list.
     */
    public void onRefresh() {
        roomFileUnits.clear();
        fileAdapter.notifyDataSetChanged();
        page = 1;
        fileListTask = new GetHealthMeetingRoomFileList2Task(roomId, 1, pid, 20, 0);
        fileListTask.setPage(page);
        HttpTasks.send(this, fileListTask);
    }

    /**
     * Pull-up raises page before building the request, so the request and the reply handling in
     * update agree on which page is being loaded.
     */
    public void onLoadMore() {
        page = page + 1;
        fileListTask = new GetHealthMeetingRoomFileList2Task(roomId, 1, pid, 20, 0);
        fileListTask.setPage(page);
        HttpTasks.send(this, fileListTask);
    }


    /**
     * Shown in place of the list when the folder has no entries.
     */
    private TextView hintTxt;
    /**
     * The latest upload. update matches it by identity, so if a second file is picked before the
     * first upload returns, only the second one goes on to the add-file step.
     */
    private UploadTask uploadTask;
    private LinearLayout creatFile;
    private LinearLayout uploadFile;
    /**
     * The path resolved from the most recent pick. It is the input to the name and extension
     * parsing and to the byte read.
     */
    private String filePath;
    private Context context;
    /**
     * fileName and fileType are set from the picked path in onActivityResult and read again in
     * update once the upload succeeds, so they always describe the most recent pick.
     */
    private String fileName;
    private String fileType;
    /**
     * fileUrl, fileThumb and fileBytes are copied from the finished UploadTask and sent in the
     * add-file request.
     */
    private String fileUrl;
    private String fileThumb;
    private int fileBytes;

    @Override
    public void onClick(View v) {
        // Sends every selected row in a single DelHealthMeetingRoomFileTask. A folder entry (empty
        // url) carries id, createtime, creatorid and realname, and a file entry adds thumb, url
        // and filetype. The button is clickable only while the selection is non-empty. On success,
        // update calls freshView, which reloads the list and leaves edit mode.
        if (v == deleteFileTxt) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < selectedRoomFiles.size(); i++) {
                RoomFile roomFile = selectedRoomFiles.get(i);
                JSONObject obj = new JSONObject();
                try {
                    if (TextUtils.isEmpty(roomFile.url)){
                        obj.put("id",roomFile.id);
                        obj.put("createtime", roomFile.createtime);
                        obj.put("creatorid", roomFile.creatorid);
                        obj.put("realname", roomFile.creatorname);
                    }else {
                        obj.put("id", roomFile.id);
                        obj.put("createtime", roomFile.createtime);
                        obj.put("creatorid", roomFile.creatorid);
                        obj.put("realname", roomFile.creatorname);
                        obj.put("thumb", roomFile.thumb);
                        obj.put("url", roomFile.url);
                        obj.put("filetype", roomFile.filetype);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(obj);
            }
            HttpTasks.send(this, new DelHealthMeetingRoomFileTask(roomId, 1, array));
        } else if (v == moveFileTxt) {
            Intent intent = new Intent(mContext, HealthMeetingRoomMoveFilesActivity.class);
            intent.putExtra("com.nu.extra.groupid", roomId);
            JSONArray array = new JSONArray();
            for (int i = 0; i < selectedRoomFiles.size(); i++) {
                RoomFile roomFile = selectedRoomFiles.get(i);
                JSONObject obj = new JSONObject();
                try {
                    if (TextUtils.isEmpty(roomFile.url)){
                        obj.put("id",roomFile.id);
                        obj.put("createtime", roomFile.createtime);
                        obj.put("creatorid", roomFile.creatorid);
                        obj.put("realname", roomFile.creatorname);
                    }else {
                        obj.put("id", roomFile.id);
                        obj.put("createtime", roomFile.createtime);
                        obj.put("creatorid", roomFile.creatorid);
                        obj.put("realname", roomFile.creatorname);
                        obj.put("thumb", roomFile.thumb);
                        obj.put("url", roomFile.url);
                        obj.put("filetype", roomFile.filetype);
                        obj.put("filename", roomFile.name);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(obj);
            }
            intent.putExtra("object", array.toString());
            startActivity(intent);
        } else if (v == addFolderTxt) {
            // The dialog opens prefilled with the default name 新建文件夹 (New folder). OK sends the
            // typed text as the new folder's name under the current pid, and update reloads the
            // list on success.
            editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
                @Override
                public void ok(String text) {
                    editeDialog.dismiss();
                    HttpTasks.send(HealthMeetingRoomUploadFilesActivity.this, new AddHealthMeetingRoomFolderTask(roomId, 1, pid, text));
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
        } else if (v == uploadFileTxt) {
            // The picker opens only inside the callback of the media permission request. It
            // accepts any MIME type, limited to openable content, and its result comes back to
            // onActivityResult under request code 1.
            PmsRequests.requestMedia(this, MediaType.IMAGE_VIDEO_AUDIO, () -> {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 1);
            });
        }
    }

    /**
     * Switches edit mode on and off. The header's right text reads 编辑 (Edit) in normal mode and 取消
     * (Cancel) in edit mode. Entering edit mode empties the selection, so delete and move start
     * grey and unclickable until a row is ticked. Leaving it keeps the selection, and the next
     * entry into edit mode discards it.
     */
    public void rightTxtBtnClick(View view){
        if (isEdit){//取消
            isEdit = false;
            AppHeaderUi.setRightBtnTxt(this,"编辑");
            nomalLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            addFolderTxt.setClickable(true);
            uploadFileTxt.setClickable(true);
            deleteFileTxt.setClickable(false);
            moveFileTxt.setClickable(false);
            fileAdapter.notifyDataSetChanged();
        }else {//编辑
            selectedRoomFiles.clear();
            isEdit = true;
            AppHeaderUi.setRightBtnTxt(this,"取消");
            nomalLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            addFolderTxt.setClickable(false);
            uploadFileTxt.setClickable(false);
            fileAdapter.notifyDataSetChanged();
            if (selectedRoomFiles.size() > 0) {
                deleteFileTxt.setTextColor(Color.parseColor("#21aeba"));
                moveFileTxt.setTextColor(Color.parseColor("#21aeba"));
                deleteFileTxt.setClickable(true);
                moveFileTxt.setClickable(true);
            } else {
                deleteFileTxt.setTextColor(Color.parseColor("#999999"));
                moveFileTxt.setTextColor(Color.parseColor("#999999"));
                deleteFileTxt.setClickable(false);
                moveFileTxt.setClickable(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 5 this opens the same any-type picker as the upload button, under
        // request code 1, so onActivityResult treats the pick as an upload. super is called in
        // every case.
        if (requestCode == 5) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 1);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. A cancelled picker or a cancelled room choice does
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                final Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                // The content URI is turned into a filesystem path. A path that is not a readable
                // local file is turned away with a toast before any parsing.
                filePath = PickedMediaPathResolver.resolvePath(context, uri.toString());
                if (!CommonUtils.isReadableLocalFile(filePath)){
                    ToastUtils.show(mContext,"文件读取失败，请重新选择");
                    return;
                }
                // Take "/sdcard/docs/report.v2.pdf": the last slash sits before "report" and the
                // last dot before "pdf", which gives the name "report.v2.pdf" and the type "pdf".
                // A path like "/sdcard/my.dir/readme" has its last dot before its last slash and
                // is rejected, as is a path with no dot at all.
                int fileNameIndex = filePath.lastIndexOf("/");
                int fileTypeIndex = filePath.lastIndexOf(".");
                if (fileNameIndex < 0 || fileTypeIndex <= fileNameIndex) {
                    ToastUtils.show(mContext,"文件读取失败，请重新选择");
                    return;
                }
                fileName = filePath.substring(fileNameIndex + 1);
                fileType = filePath.substring(fileTypeIndex + 1);
                // The whole file is read into memory. A null result, from a missing file or a read
                // error, or an empty file is rejected, so zero-byte uploads never start.
                byte[] file = File2byte(filePath);
                if (file == null || file.length == 0) {
                    ToastUtils.show(mContext,"文件读取失败，请重新选择");
                    return;
                }
                // The extension is passed as the upload's MIME type. update picks up the upload's
                // result and then registers the file in the room.
                uploadTask = new UploadTask(file);
                uploadTask.setFrom("118");
                uploadTask.setMimeType(fileType);
                HttpTasks.send(this, uploadTask);
            }else if (requestCode == 3) {//转发结果
                if (resultCode == Activity.RESULT_OK && data != null) {
                    int meetingRoomId = data.getIntExtra("roomId",0);
                    TimForwardHelper.forwardToMeetingRoom(this, htmlMsg, meetingRoomId);
                }
            }
        }
    }

    /**
     * Reads the file fully into a byte array in 1024-byte chunks. Both exceptions are only logged,
     * so an unreadable or missing file gives null and callers have to check for it.
     */
    private byte[] File2byte(String filePath) {
        byte[] buffer = null;
        try {
            File file1 = null;
            // A path containing "Download/" is rebuilt as the external storage root plus
            // "/Download/" plus the rest of the path, subfolders included. For example,
            // ".../Download/sub/a.pdf" becomes <external root>/Download/sub/a.pdf.
            if (filePath.contains("Download/")){
                String fileNames = filePath.substring(filePath.indexOf("Download/") + "Download/".length());
                file1 = new File(Environment.getExternalStorageDirectory(),"/Download/"+fileNames);
            }else {
                file1 = new File(filePath);
            }
            // try-with-resources closes the input stream even when a read throws part way through.
            try (FileInputStream fis = new FileInputStream(file1)) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int n;
                // read returns -1 at end of file. Each pass writes only the n bytes actually read,
                // so a last chunk shorter than 1024 bytes is not padded.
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
     * Single entry point for HTTP results, told apart by task class. Results of other screens,
     * such as another folder's instance of this one, reach it too, so list and upload results are
     * taken only when they are this screen's own task. Every failure shows the task's error
     * message as a long toast.
     */
    public void update(HttpTask task) {
        if (task == fileListTask) {
            // Both pull indicators are stopped whether the request succeeded or failed, so neither
            // keeps spinning after a reply.
            fileListView.stopRefresh();
            fileListView.stopLoadMore();
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // The hint replaces the list only when no rows are held and the reply is empty. If
                // rows are already showing, an empty later page leaves them in place.
                if (roomFileUnits.size() == 0 && ((GetHealthMeetingRoomFileList2Task) task).roomFileArray.size() == 0) {
                    hintTxt.setVisibility(View.VISIBLE);
                    fileListView.setVisibility(View.GONE);
                } else {
                    hintTxt.setVisibility(View.GONE);
                    fileListView.setVisibility(View.VISIBLE);
                    // A page-1 reply replaces the held rows, so a refresh or reload shows no
                    // duplicates. Later pages are appended.
                    if (page == 1) {
                        roomFileUnits.clear();
                        fileListView.setPullLoadEnable(true);
                    }
                    GetHealthMeetingRoomFileList2Task carTask = (GetHealthMeetingRoomFileList2Task) task;
                    // An empty page turns pull-to-load off. A page-1 reply turns it on again.
                    if (carTask.roomFileArray.size() == 0) {
                        fileListView.setPullLoadEnable(false);
                    }
                    roomFileUnits.addAll(carTask.roomFileArray);
                    fileAdapter.notifyDataSetChanged();
                }
            } else {
                // A failed page is taken back, so the next pull-up asks for it again. For example,
                // if page 3 fails, page drops to 2 and the next onLoadMore requests 3. Page 1 is
                // never lowered.
                if (page > 1)
                    page--;
                ToastUtils.showLong(mContext,task.getErrorMsg());
            }
        } else if (task == uploadTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                UploadTask uploadTask = (UploadTask)task;
                fileThumb = uploadTask.thUrl;
                fileUrl = uploadTask.url;
                fileBytes = uploadTask.sz;
                JSONArray array = new JSONArray();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("bytes", fileBytes);
                    obj.put("filename", fileName);
                    obj.put("thumb", fileThumb);
                    obj.put("url", fileUrl);
                    obj.put("filetype", fileType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(obj);
                HttpTasks.send(this,new AddHealthMeetingRoomFileTask(roomId,1,pid,array));
            } else {
                ToastUtils.showLong(mContext,task.getErrorMsg());
            }
        }else if (task instanceof AddHealthMeetingRoomFileTask){
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                freshView();
            } else {
                ToastUtils.showLong(mContext,task.getErrorMsg());
            }
        }else if (task instanceof AddHealthMeetingRoomFolderTask){
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                freshView();
            } else {
                ToastUtils.showLong(mContext,task.getErrorMsg());
            }
        }else if (task instanceof DelHealthMeetingRoomFileTask){
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                freshView();
            } else {
                ToastUtils.showLong(mContext,task.getErrorMsg());
            }
        }else if (task instanceof RenameHealthMeetingRoomFileTask){
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                freshView();
            } else {
                ToastUtils.showLong(mContext,task.getErrorMsg());
            }
        }
    }

    /**
     * Draws roomFileUnits and sets each row's checkbox, menu-button, click and long-press
     * handlers. It reads isEdit, room and selectedRoomFiles from the activity, so calling
     * notifyDataSetChanged after changing any of them redraws every row.
     */
    private class FileAdapter extends BaseAdapter {
        public FileAdapter() {
        }

        public int getCount() {
            return roomFileUnits.size();
        }

        /**
         * getView reads roomFileUnits by position itself and handles clicks on each row view, so
         * no item object or id is supplied here.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // A new row is inflated and its child views are looked up once into a ViewHolder
            // stored as the row's tag. A recycled row takes its holder back from that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_mine_file, null);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                holder.typeImage = (ImageView) view.findViewById(R.id.avatar);
                holder.fileName = (TextView) view.findViewById(R.id.fileName);
                holder.fileSize = (TextView) view.findViewById(R.id.fileSize);
                holder.fileTime = (TextView) view.findViewById(R.id.fileTime);
                holder.more = (ImageView) view.findViewById(R.id.more);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // Every listener created below captures this entry. They are set again on each bind,
            // so a recycled row always acts on the entry it currently shows.
            final RoomFile fileUnit = roomFileUnits.get(position);
            if (isEdit){
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.more.setVisibility(View.GONE);
                // A recycled row shows whether its current item is selected. The old listener is
                // dropped first so this does not select or unselect the row's previous item.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(selectedRoomFiles.contains(fileUnit));
                final ViewHolder checkedHolder = holder;
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        checkedHolder.checkBox.setChecked(isChecked);
                        // After each change, the bottom buttons are recolored and made clickable
                        // only while at least one row is ticked: #21aeba when active and grey
                        // #999999 when not.
                        if (isChecked) {
                            selectedRoomFiles.add(fileUnit);
                        } else {
                            selectedRoomFiles.remove(fileUnit);
                        }
                        if (selectedRoomFiles.size() > 0) {
                            deleteFileTxt.setTextColor(Color.parseColor("#21aeba"));
                            moveFileTxt.setTextColor(Color.parseColor("#21aeba"));
                            deleteFileTxt.setClickable(true);
                            moveFileTxt.setClickable(true);
                        } else {
                            deleteFileTxt.setTextColor(Color.parseColor("#999999"));
                            moveFileTxt.setTextColor(Color.parseColor("#999999"));
                            deleteFileTxt.setClickable(false);
                            moveFileTxt.setClickable(false);
                        }
                    }
                });
            }else {
                // Outside edit mode the menu button is hidden when the room's share state is 2 and
                // shown for any other value.
                holder.checkBox.setVisibility(View.GONE);
                if (room.roomShareState == 2){
                    holder.more.setVisibility(View.GONE);
                }else {
                    holder.more.setVisibility(View.VISIBLE);
                }
            }
            // An empty url marks a folder, which gets the folder icon and no size line. Files get
            // a thumbnail if they are images and an icon by extension otherwise. The string switch
            // is case-sensitive, so "PDF" falls through to the unknown icon.
            if (TextUtils.isEmpty(fileUnit.url)){
                holder.typeImage.setImageResource(R.drawable.ic_mine_file_directory);
                holder.fileSize.setVisibility(View.GONE);
            }else {
                switch(fileUnit.filetype){
                    case "bmp":
                    case "png":
                    case "jpg":
                    case "jpeg":
                        ImageDisplay.display(holder.typeImage,fileUnit.thumb);
                        break;
                    case "doc":
                    case "docx":
                        holder.typeImage.setImageResource(R.drawable.ic_file_word);
                        break;
                    case "xls":
                    case "xlsx":
                        holder.typeImage.setImageResource(R.drawable.ic_file_excel);
                        break;
                    case "ppt":
                    case "pptx":
                        holder.typeImage.setImageResource(R.drawable.ic_file_ppt);
                        break;
                    case "pdf":
                        holder.typeImage.setImageResource(R.drawable.ic_file_pdf);
                        break;
                    case "txt":
                        holder.typeImage.setImageResource(R.drawable.ic_file_txt);
                        break;
                    case "html":
                        holder.typeImage.setImageResource(R.drawable.ic_file_html);
                        break;
                    case "mp3":
                        holder.typeImage.setImageResource(R.drawable.ic_file_mp3);
                        break;
                    case "mp4":
                        holder.typeImage.setImageResource(R.drawable.ic_file_mp4);
                        break;
                    case "rar":
                    case "zip":
                        holder.typeImage.setImageResource(R.drawable.ic_file_rar);
                        break;
                    default:
                        holder.typeImage.setImageResource(R.drawable.ic_file_unknow);
                        break;
                }
                holder.fileSize.setVisibility(View.VISIBLE);
                holder.fileSize.setText(FileUtils.formatFileSize(fileUnit.bytes));
            }
            holder.fileName.setText(fileUnit.name);
            holder.fileSize.setText(FileUtils.formatFileSize(fileUnit.bytes));
            // createtime and updatetime are in seconds and are multiplied by 1000 for Date. The
            // later of the two is shown as yy/MM/dd, so an entry changed after it was created
            // shows the day of its change.
            SimpleDateFormat f = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
            if (fileUnit.updatetime > fileUnit.createtime) {
                holder.fileTime.setText(f.format(new Date(fileUnit.updatetime * 1000)));
            } else {
                holder.fileTime.setText(f.format(new Date(fileUnit.createtime * 1000)));
            }

            // Folders get three choices: 移动 (move), 重命名 (rename) and 删除 (delete). Files get five,
            // with 发送给好友或群组 (send to friend or group) and 发送至会议室 (send to meeting room) placed
            // ahead of those three. The which index for the same action therefore differs between
            // the two menus.
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(fileUnit.url)) {
                        final String[] moreItems = new String[]{"移动", "重命名", "删除"};
                        new android.app.AlertDialog.Builder(HealthMeetingRoomUploadFilesActivity.this).setItems(moreItems,new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    Intent intent = new Intent(HealthMeetingRoomUploadFilesActivity.this,HealthMeetingRoomMoveFilesActivity.class);
                                    intent.putExtra("com.nu.extra.groupid", roomId);
                                    JSONArray array = new JSONArray();
                                    JSONObject obj = new JSONObject();
                                    try {
                                        if (TextUtils.isEmpty(fileUnit.url)){
                                            obj.put("id",fileUnit.id);
                                            obj.put("createtime", fileUnit.createtime);
                                            obj.put("creatorid", fileUnit.creatorid);
                                            obj.put("realname", fileUnit.creatorname);
                                        }else {
                                            obj.put("id", fileUnit.id);
                                            obj.put("createtime", fileUnit.createtime);
                                            obj.put("creatorid", fileUnit.creatorid);
                                            obj.put("realname", fileUnit.creatorname);
                                            obj.put("thumb", fileUnit.thumb);
                                            obj.put("url", fileUnit.url);
                                            obj.put("filetype", fileUnit.filetype);
                                            obj.put("filename", fileUnit.name);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    array.put(obj);
                                    intent.putExtra("object", array.toString());
                                    startActivity(intent);
                                } else if (which == 1) {
                                    // The rename dialog starts with the current name. OK sends the
                                    // entry's identifying fields together with the typed text as
                                    // the new name, and update reloads the list on success.
                                    editeDialog = new EditeDialog(HealthMeetingRoomUploadFilesActivity.this, new EditeDialog.DialogListener() {
                                        @Override
                                        public void ok(String text) {
                                            editeDialog.dismiss();
                                            JSONObject obj = new JSONObject();
                                            try {

                                                if (TextUtils.isEmpty(fileUnit.url)){
                                                    obj.put("id",fileUnit.id);
                                                    obj.put("createtime", fileUnit.createtime);
                                                    obj.put("creatorid", fileUnit.creatorid);
                                                    obj.put("realname", fileUnit.creatorname);
                                                }else {
                                                    obj.put("id", fileUnit.id);
                                                    obj.put("createtime", fileUnit.createtime);
                                                    obj.put("creatorid", fileUnit.creatorid);
                                                    obj.put("realname", fileUnit.creatorname);
                                                    obj.put("thumb", fileUnit.thumb);
                                                    obj.put("url", fileUnit.url);
                                                    obj.put("filetype", fileUnit.filetype);
                                                    obj.put("filename", fileUnit.name);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            HttpTasks.send(HealthMeetingRoomUploadFilesActivity.this, new RenameHealthMeetingRoomFileTask(roomId, 1, obj,text));
                                        }

                                        @Override
                                        public void cancle() {
                                            editeDialog.dismiss();
                                        }
                                    });
                                    editeDialog.setTitle("重命名");
                                    editeDialog.setText(fileUnit.name);
                                    editeDialog.setConfirm("确定");
                                    editeDialog.setCancle("取消");
                                    editeDialog.setKeybordType(2);
                                    editeDialog.show();
                                } else if (which == 2) {
                                    JSONArray array = new JSONArray();
                                    JSONObject obj = new JSONObject();
                                    try {
                                        if (TextUtils.isEmpty(fileUnit.url)){
                                            obj.put("id",fileUnit.id);
                                            obj.put("createtime", fileUnit.createtime);
                                            obj.put("creatorid", fileUnit.creatorid);
                                            obj.put("realname", fileUnit.creatorname);
                                        }else {
                                            obj.put("id", fileUnit.id);
                                            obj.put("createtime", fileUnit.createtime);
                                            obj.put("creatorid", fileUnit.creatorid);
                                            obj.put("realname", fileUnit.creatorname);
                                            obj.put("thumb", fileUnit.thumb);
                                            obj.put("url", fileUnit.url);
                                            obj.put("filetype", fileUnit.filetype);
                                            obj.put("filename", fileUnit.name);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    array.put(obj);
                                    // Sends a one-entry array in the same request type as the bulk
                                    // delete, here with filename included for files.
                                    HttpTasks.send(HealthMeetingRoomUploadFilesActivity.this, new DelHealthMeetingRoomFileTask(roomId, 1, array));
                                }
                            }
                        }).show();
                    } else {
                        final String[] moreItems = new String[]{"发送给好友或群组","发送至会议室", "移动", "重命名", "删除"};
                        new android.app.AlertDialog.Builder(HealthMeetingRoomUploadFilesActivity.this).setItems(moreItems,new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    // Builds a new single-chat HTML message owned by the current
                                    // user. It points at the file's url, uses the name as its
                                    // title and the formatted size as its intro, and is passed to
                                    // forward.
                                    MsgHtml html = (MsgHtml) MsgFactory.newMsg(1, 5);
                                    html.status = 0;
                                    html.flags = 0;
                                    html.msgCategory = MsgBase.CATEGORY_SINGLE;
                                    html.createTime = System.currentTimeMillis();
                                    html.createId = CommonUtils.getSelfInfo().userId;
                                    html.srcType = 1;
                                    html.createType = 1;
                                    html.srcId = CommonUtils.getSelfInfo().userId;
                                    html.setUrl(fileUnit.url);
                                    html.setTitle(fileUnit.name);
                                    html.setIcon("");
                                    html.setIntro(FileUtils.formatFileSize(fileUnit.bytes));
                                    html.setSize(fileUnit.bytes);
                                    forward(html);
                                } else if (which == 1) {
                                    // Fills the activity's shared htmlMsg instead of a new
                                    // message, because the target room is known only when the
                                    // picker returns to onActivityResult with request code 3.
                                    // Choosing this item again overwrites the same message.
                                    htmlMsg.status = 0;
                                    htmlMsg.flags = 0;
                                    htmlMsg.msgCategory = MsgBase.CATEGORY_GROUP;
                                    htmlMsg.createTime = System.currentTimeMillis();
                                    htmlMsg.createId = CommonUtils.getSelfInfo().userId;
                                    htmlMsg.srcType = 2;
                                    htmlMsg.createType = 1;
                                    htmlMsg.setUrl(fileUnit.url);
                                    htmlMsg.setTitle(fileUnit.name);
                                    htmlMsg.setIcon("");
                                    htmlMsg.setIntro(FileUtils.formatFileSize(fileUnit.bytes));
                                    htmlMsg.setSize(fileUnit.bytes);
                                    Intent intent = new Intent(HealthMeetingRoomUploadFilesActivity.this, HealthMeetingRoomOfMineForSelectActivity.class);
                                    startActivityForResult(intent,3);
                                } else if (which == 2) {
                                    Intent intent = new Intent(HealthMeetingRoomUploadFilesActivity.this,HealthMeetingRoomMoveFilesActivity.class);
                                    intent.putExtra("com.nu.extra.groupid", roomId);
                                    JSONArray array = new JSONArray();
                                    JSONObject obj = new JSONObject();
                                    try {
                                        if (TextUtils.isEmpty(fileUnit.url)){
                                            obj.put("id",fileUnit.id);
                                            obj.put("createtime", fileUnit.createtime);
                                            obj.put("creatorid", fileUnit.creatorid);
                                            obj.put("realname", fileUnit.creatorname);
                                        }else {
                                            obj.put("id", fileUnit.id);
                                            obj.put("createtime", fileUnit.createtime);
                                            obj.put("creatorid", fileUnit.creatorid);
                                            obj.put("realname", fileUnit.creatorname);
                                            obj.put("thumb", fileUnit.thumb);
                                            obj.put("url", fileUnit.url);
                                            obj.put("filetype", fileUnit.filetype);
                                            obj.put("filename", fileUnit.name);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    array.put(obj);
                                    intent.putExtra("object", array.toString());
                                    startActivity(intent);
                                } else if (which == 3) {
                                    editeDialog = new EditeDialog(HealthMeetingRoomUploadFilesActivity.this, new EditeDialog.DialogListener() {
                                        @Override
                                        public void ok(String text) {
                                            editeDialog.dismiss();
                                            JSONObject obj = new JSONObject();
                                            try {
                                                if (TextUtils.isEmpty(fileUnit.url)){
                                                    obj.put("id",fileUnit.id);
                                                    obj.put("createtime", fileUnit.createtime);
                                                    obj.put("creatorid", fileUnit.creatorid);
                                                    obj.put("realname", fileUnit.creatorname);
                                                }else {
                                                    obj.put("id", fileUnit.id);
                                                    obj.put("createtime", fileUnit.createtime);
                                                    obj.put("creatorid", fileUnit.creatorid);
                                                    obj.put("realname", fileUnit.creatorname);
                                                    obj.put("thumb", fileUnit.thumb);
                                                    obj.put("url", fileUnit.url);
                                                    obj.put("filetype", fileUnit.filetype);
                                                    obj.put("filename", fileUnit.name);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            HttpTasks.send(HealthMeetingRoomUploadFilesActivity.this, new RenameHealthMeetingRoomFileTask(roomId, 1, obj,text));
                                        }

                                        @Override
                                        public void cancle() {
                                            editeDialog.dismiss();
                                        }
                                    });
                                    editeDialog.setTitle("重命名");
                                    editeDialog.setText(fileUnit.name);
                                    editeDialog.setConfirm("确定");
                                    editeDialog.setCancle("取消");
                                    editeDialog.setKeybordType(2);
                                    editeDialog.show();
                                } else if (which == 4) {
                                    JSONArray array = new JSONArray();
                                    JSONObject obj = new JSONObject();
                                    try {
                                        if (TextUtils.isEmpty(fileUnit.url)){
                                            obj.put("id",fileUnit.id);
                                            obj.put("createtime", fileUnit.createtime);
                                            obj.put("creatorid", fileUnit.creatorid);
                                            obj.put("realname", fileUnit.creatorname);
                                        }else {
                                            obj.put("id", fileUnit.id);
                                            obj.put("createtime", fileUnit.createtime);
                                            obj.put("creatorid", fileUnit.creatorid);
                                            obj.put("realname", fileUnit.creatorname);
                                            obj.put("thumb", fileUnit.thumb);
                                            obj.put("url", fileUnit.url);
                                            obj.put("filetype", fileUnit.filetype);
                                            obj.put("filename", fileUnit.name);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    array.put(obj);
                                    HttpTasks.send(HealthMeetingRoomUploadFilesActivity.this, new DelHealthMeetingRoomFileTask(roomId, 1, array));
                                }
                            }
                        }).show();
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // In edit mode a row tap does nothing, and selection goes through the checkbox
                    // alone.
                    if (!isEdit) {
                        if (TextUtils.isEmpty(fileUnit.url)) {
                            // Opens a new instance of this screen for the folder, in the same room
                            // and with the folder's id as pid, so nested folders stack up as
                            // activities. Going back resumes this instance, which then reloads.
                            Intent intent = new Intent(HealthMeetingRoomUploadFilesActivity.this, HealthMeetingRoomUploadFilesActivity.class);
                            intent.putExtra("com.nu.extra.groupid", roomId);
                            intent.putExtra("pid",fileUnit.id);
                            startActivity(intent);
                        }else {
                            // Picks a viewer by extension. Images open in a direct preview, and
                            // Office formats open in HealthMeetingRoomWebViewActivity along with
                            // their type and size. pdf goes to PDFReaderActivity and any other
                            // type to WebViewActivity.
                            switch(fileUnit.filetype){
                                case "jpg":
                                case "jpeg":
                                case "bmp":
                                case "png":
                                    PicturePicker.previewImage(HealthMeetingRoomUploadFilesActivity.this,fileUnit.url);
                                    break;
                                case "doc":
                                case "docx":
                                case "xls":
                                case "xlsx":
                                case "ppt":
                                case "pptx":
                                    Intent intent = new Intent(HealthMeetingRoomUploadFilesActivity.this, HealthMeetingRoomWebViewActivity.class);
                                    intent.putExtra("com.nu.extra.url", fileUnit.url);
                                    intent.putExtra("com.nu.extra.title", fileUnit.name);
                                    intent.putExtra("FILETYPE", fileUnit.filetype);
                                    intent.putExtra("SIZE", fileUnit.bytes);
                                    startActivity(intent);
                                    break;
                                case "pdf":
                                    intent = new Intent(HealthMeetingRoomUploadFilesActivity.this, PDFReaderActivity.class);
                                    intent.putExtra("com.nu.extra.url", fileUnit.url);
                                    intent.putExtra("TITLE", "文件");
                                    intent.putExtra("ID", fileUnit.name);
                                    startActivity(intent);
                                    break;
                                default:
                                    intent = new Intent(HealthMeetingRoomUploadFilesActivity.this, WebViewActivity.class);
                                    intent.putExtra("com.nu.extra.url", fileUnit.url);
                                    intent.putExtra("TITLE", fileUnit.name);
                                    intent.putExtra("SIZE", fileUnit.bytes);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    }
                }
            });
            // Offers 删除 (delete) and 下载 (download) on any row, folders included. Unlike the row
            // tap, the long press is not blocked in edit mode.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final String[] moreItems = new String[]{"删除", "下载"};
                    new android.app.AlertDialog.Builder(HealthMeetingRoomUploadFilesActivity.this).setItems(moreItems,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                JSONArray array = new JSONArray();
                                JSONObject obj = new JSONObject();
                                try {

                                    if (TextUtils.isEmpty(fileUnit.url)){
                                        obj.put("id",fileUnit.id);
                                        obj.put("createtime", fileUnit.createtime);
                                        obj.put("creatorid", fileUnit.creatorid);
                                        obj.put("realname", fileUnit.creatorname);
                                    }else {
                                        obj.put("id", fileUnit.id);
                                        obj.put("createtime", fileUnit.createtime);
                                        obj.put("creatorid", fileUnit.creatorid);
                                        obj.put("realname", fileUnit.creatorname);
                                        obj.put("thumb", fileUnit.thumb);
                                        obj.put("url", fileUnit.url);
                                        obj.put("filetype", fileUnit.filetype);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                array.put(obj);
                                HttpTasks.send(HealthMeetingRoomUploadFilesActivity.this, new DelHealthMeetingRoomFileTask(roomId, 1, array));
                            }else if (which == 1){
                                // jpeg, jpg and bmp files are saved to the gallery from their url.
                                // Every other type, png included, goes through FileDownloader
                                // under the entry's name. The progress dialog is shown on progress
                                // callbacks and dismissed when the download finishes or fails.
                                if (fileUnit.filetype.equals("jpeg") || fileUnit.filetype.equals("jpg") || fileUnit.filetype.equals("bmp")) {
                                    if (!TextUtils.isEmpty(fileUnit.url)) {
                                        GalleryHelper helper = new GalleryHelper();
                                        helper.saveNetImage2Gallery(fileUnit.url);
                                    }
                                }else {
                                    FileDownloader fileDownloader = FileDownloader.createInstance(new FileDownloader.FileDownListener() {
                                        @Override
                                        public void onDownFinish(File file) {
                                            progressDialog.dismiss();
                                            ToastUtils.show(mContext,"下载完成");
                                        }

                                        @Override
                                        public void onProgress(int progress) {
                                            progressDialog.show();
                                            progressDialog.setProgress(progress);
                                        }

                                        @Override
                                        public void onDownloadFialed(int errorcode) {
                                            progressDialog.dismiss();
                                            ToastUtils.show(mContext,"下载失败，错误代码" + errorcode);
                                        }
                                    },HealthMeetingRoomUploadFilesActivity.this.getBaseContext());
                                    fileDownloader.download(fileUnit.url, fileUnit.name);
                                }
                            }
                        }
                    }).show();
                    // Returning true consumes the long press, so the row's click handler does not
                    // also run when the finger lifts.
                    return true;
                }
            });
            return view;
        }
    }

    /**
     * Keeps a row's child views so that a recycled row skips findViewById. It is stored as the row
     * view's tag.
     */
    private class ViewHolder {
        CheckBox checkBox;
        ImageView typeImage;
        TextView fileName;
        TextView fileSize;
        TextView fileTime;
        ImageView more;
    }

    /**
     * Groups a list of ImageUnit entries with creator and time fields. The list on this screen is
     * built from RoomFile, not from this type.
     */
    public static class RoomFileUnit {
        public int id;
        public String desc;
        public int groupId;
        public ArrayList<ImageUnit> files = new ArrayList<ImageUnit>();
        public int fileCreaterId;
        public String createrPhoto;
        public String createrName;
        public long creatTime;
        public long updateTime;
        public int type;
        public int status;
    }

    /**
     * One entry from the list reply. An empty url marks a folder, and for folders getView ignores
     * thumb and filetype. createtime and updatetime are seconds since the epoch, as getView's
     * conversion shows, and bytes is the size that FileUtils.formatFileSize turns into text.
     */
    public static class RoomFile {
        public int id;
        public long createtime;
        public int creatorid;
        public String creatorname;
        public String thumb;
        public String url;
        public String filetype;
        public String name;
        public long updatetime;
        public long bytes;
    }

    /**
     * One file inside a RoomFileUnit's list, with its name, extension, size in bytes, thumbnail
     * and address.
     */
    public static class ImageUnit {
        public String fileName;
        public String fileType;
        public long fileBytes;
        public String fileThumb;
        public String fileUrl;
    }

    /**
     * Wraps the single message in the list that ContactActivityHelper.forward takes, passing 1 as
     * its third argument.
     */
    private void forward(MsgHtml msg) {
        ArrayList<MsgBase> msgs = new ArrayList<>();
        msgs.add(msg);
        ContactActivityHelper.forward(this, msgs,1);
    }

    /**
     * Created once with the activity and reused. The 发送至会议室 menu item fills it, and
     * onActivityResult with request code 3 sends it to the chosen room, so those two steps must
     * run in that order.
     */
    private MsgHtml htmlMsg = (MsgHtml) MsgFactory.newMsg(1, 5);
    @Override
    protected void onDestroy() {
        // Unregisters so that a destroyed screen stops receiving HTTP results. This pairs with the
        // registration at the top of onCreate.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
