/*
 * Lets the user browse a meeting room's folders and move a set of items, received as JSON array
 * text in the "object" extra, into the folder currently shown (the "pid" extra, 0 when absent).
 * File list pages are requested with GetHealthMeetingRoomFileList2Task. Every finished task comes
 * back through update(), because the activity registers itself with HttpTaskObserver. update()
 * appends each page to roomFileUnits, which FileAdapter renders. Tapping a folder replaces this
 * screen with a new instance for that folder, carrying the same payload. The move button sends
 * MoveHealthMeetingRoomFileTask for the current folder, and the screen closes when it succeeds.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.picture.PicturePicker;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.PDFReaderActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomUploadFilesActivity.RoomFile;
import com.veltefen.xuser.mine.FileUtils;
import com.veltefen.xuser.network.http.AddHealthMeetingRoomFolderTask;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomFileList2Task;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.MoveHealthMeetingRoomFileTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen state is shared between the list callbacks, update() and the adapter. roomFileUnits is
 * the only row source, and page tracks the last page that was requested.
 */
public class HealthMeetingRoomMoveFilesActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener,AdapterView.OnItemClickListener{

    private Context context;
    private XListView fileListView;
    private GetHealthMeetingRoomFileList2Task roomFileListTask;
    private FileAdapter fileAdapter;
    /**
     * Backing list for FileAdapter. It is cleared when a first-page result arrives or on
     * pull-to-refresh, and later pages are appended to it.
     */
    private ArrayList<RoomFile> roomFileUnits = new ArrayList<RoomFile>();
    private int roomId;
    /**
     * Raw JSON array text of the items being moved. It is passed unchanged to child folder screens
     * and parsed only when the move button is pressed.
     */
    private String object;
    private TextView moveTxt;
    /**
     * Id of the folder being shown. It is used as the listing parent, as the move destination and
     * as the parent of new folders.
     */
    private int pid;
    /**
     * One-based page counter. onLoadMore raises it before sending, and a failed result lowers it
     * again.
     */
    private int page = 1;
    private EditeDialog editeDialog;
    private UploadTask uploadTask;

    @Override
    protected void onCreate(Bundle saveInstanceBundle){
        super.onCreate(saveInstanceBundle);
        // Registration must come before any request so results reach update(); onDestroy removes
        // it again.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_meeting_room_move_file);
        AppHeaderUi.hideLeftBtn(this);
        AppHeaderUi.setTitle(this,"移动文件");
        AppHeaderUi.setRightBtnTxt(this,"取消");

        context = this.getBaseContext();
        roomId = getIntent().getIntExtra("com.nu.extra.groupid", 0);

        pid = getIntent().getIntExtra("pid", 0);
        object = getIntent().getStringExtra("object");
        // Without a group id the method returns before any view is looked up, so fileListView and
        // fileAdapter stay null; onResume repeats this check.
        if (roomId == 0){
            return;
        }
        fileListView = findViewById(R.id.xListView);
        fileListView.setXListViewListener(this);
        fileListView.setPullRefreshEnable(true);
        fileListView.setPullLoadEnable(true);
        moveTxt = findViewById(R.id.move);
        moveTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the text does not parse, the stack trace is printed and the request is sent
                // with a null array.
                JSONArray obje = null;
                try {
                    obje = new JSONArray(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The destination is pid, the folder this screen currently lists.
                HttpTasks.send(HealthMeetingRoomMoveFilesActivity.this, new MoveHealthMeetingRoomFileTask(roomId,1,pid,obje));
            }
        });
        fileAdapter = new FileAdapter();
        fileListView.setAdapter(fileAdapter);
        fileListView.setPullLoadEnable(true);
        fileListView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Refetches whenever the screen becomes visible. freshView reloads from the first page.
        // Without a group id onCreate wired no views, so there is no list to fill.
        if (roomId == 0){
            return;
        }
        freshView();
    }

    private void freshView(){
        // Unlike onRefresh, the old rows are not cleared here; they stay visible until update()
        // sees a page-1 result and clears the list then.
        page = 1;
        roomFileListTask = new GetHealthMeetingRoomFileList2Task(roomId,1,pid,20,1);
        roomFileListTask.setPage(page);
        HttpTasks.send(this, roomFileListTask);
    }
    @Override
    public void onRefresh() {
        // The list is emptied immediately so the pull-to-refresh shows no stale rows while the
        // first page loads.
        roomFileUnits.clear();
        fileAdapter.notifyDataSetChanged();
        page = 1;
        roomFileListTask = new GetHealthMeetingRoomFileList2Task(roomId,1,pid,20,1);
        roomFileListTask.setPage(page);
        HttpTasks.send(this, roomFileListTask);
    }

    @Override
    public void onLoadMore() {
        roomFileListTask = new GetHealthMeetingRoomFileList2Task(roomId,1,pid,20,1);
        // Pre-increment sends the next page: with page at 1, page 2 is requested and page becomes
        // 2. If that request fails, update() sets page back to 1.
        roomFileListTask.setPage(++page);
        HttpTasks.send(this, roomFileListTask);
    }
    public void rightTxtBtnClick(View view){
        finish();
    }

    /**
     * Callback for finished HTTP tasks; handles the result of each task type.
     *
     * @param httpTask
     */
    @Override
    public void update(HttpTask httpTask) {
        // Results are routed by task type; each branch handles success and shows the server's
        // error message on failure.
        if (httpTask instanceof GetHealthMeetingRoomFileList2Task){
            if(httpTask.getResultCode() == HttpTask.ResultCode.OK){
                fileListView.setVisibility(View.VISIBLE);
                // A first-page result replaces the list and turns load-more back on, since it may
                // have been switched off after an earlier empty page.
                if (page==1){
                    roomFileUnits.clear();
                    fileListView.setPullLoadEnable(true);
                }
                GetHealthMeetingRoomFileList2Task getHealthMeetingRoomFileList2Task = (GetHealthMeetingRoomFileList2Task) httpTask;

                // An empty page marks the end of the data, so load-more is switched off until the
                // next first-page result.
                if (getHealthMeetingRoomFileList2Task.roomFileArray.size() == 0){
                    fileListView.setPullLoadEnable(false);
                }
                fileListView.stopRefresh();
                fileListView.stopLoadMore();
                roomFileUnits.addAll(getHealthMeetingRoomFileList2Task.roomFileArray);
                fileAdapter.notifyDataSetChanged();
            } else {
                fileListView.stopRefresh();
                fileListView.stopLoadMore();
                // Rolls back the increment made by onLoadMore, so a retry asks for the same page.
                // For example, if loading page 3 fails, page returns to 2 and the next pull asks
                // for page 3 again; page never drops below 1.
                if (page > 1)
                    page--;
                ToastUtils.showLong(this, httpTask.getErrorMsg());
            }
        }else if (httpTask instanceof AddHealthMeetingRoomFolderTask){
            if (httpTask.getResultCode() == HttpTask.ResultCode.OK){
                // After a folder is created the list is fetched again from the first page so the
                // new folder appears.
                freshView();
            }
            else {
                ToastUtils.showLong(this, httpTask.getErrorMsg());
            }
        }else if (httpTask instanceof MoveHealthMeetingRoomFileTask){
            if (httpTask.getResultCode() == HttpTask.ResultCode.OK){
                // A completed move closes this folder screen.
                finish();
            }else {
                ToastUtils.showLong(this, httpTask.getErrorMsg());
            }
        }
    }

    /**
     * Rows are read straight from roomFileUnits. getItem returns null and getItemId returns 0, so
     * onItemClick looks items up by position instead.
     */
    private class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return roomFileUnits.size();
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View uiView = view;
            ViewHolder uiViewHolder;
            // A recycled row already carries its ViewHolder in its tag, so the findViewById
            // lookups run only when a row is first inflated.
            if (uiView == null) {
                uiViewHolder = new ViewHolder();
                uiView = LayoutInflater.from(HealthMeetingRoomMoveFilesActivity.this.getBaseContext()).inflate(R.layout.item_mine_file, null);
                uiViewHolder.typeImage = uiView.findViewById(R.id.avatar);
                uiViewHolder.fileName = uiView.findViewById(R.id.fileName);
                uiViewHolder.fileSize = uiView.findViewById(R.id.fileSize);
                uiViewHolder.fileTime = uiView.findViewById(R.id.fileTime);
                uiViewHolder.more = uiView.findViewById(R.id.more);
                uiView.setTag(uiViewHolder);
            }
            else {
                uiViewHolder = (ViewHolder) uiView.getTag();
            }

            RoomFile RoomFile = roomFileUnits.get(i);
            // An empty url marks a folder: it gets the folder icon and no size. Anything with a
            // url is treated as a file.
            if (TextUtils.isEmpty(RoomFile.url)) {
                uiViewHolder.typeImage.setImageResource(R.drawable.ic_mine_file_directory);
                uiViewHolder.fileSize.setVisibility(View.GONE);
            }
            else {
                // A switch on a String throws NullPointerException when the value is null, so
                // every entry with a url must have a filetype.
                switch(RoomFile.filetype) {
                    case "doc":
                    case "docx":
                        uiViewHolder.typeImage.setImageResource(R.drawable.ic_file_word);
                        break;
                    case "xls":
                    case "xlsx":
                        uiViewHolder.typeImage.setImageResource(R.drawable.ic_file_excel);
                        break;
                    case "ppt":
                    case "pptx":
                        uiViewHolder.typeImage.setImageResource(R.drawable.ic_file_ppt);
                        break;
                    case "rar":
                    case "zip":
                        uiViewHolder.typeImage.setImageResource(R.drawable.ic_file_rar);
                        break;
                    case "txt":
                        uiViewHolder.typeImage.setImageResource(R.drawable.ic_file_txt);
                        break;
                    case "html":
                        uiViewHolder.typeImage.setImageResource(R.drawable.ic_file_html);
                        break;
                    case "pdf":
                        uiViewHolder.typeImage.setImageResource(R.drawable.ic_file_pdf);
                        break;
                    case "mp4":
                        uiViewHolder.typeImage.setImageResource(R.drawable.ic_file_mp4);
                        break;
                    case "mp3":
                        uiViewHolder.typeImage.setImageResource(R.drawable.ic_file_mp3);
                        break;
                    case "jpg":
                    case "jpeg":
                    case "png":
                    case "bmp":
                        // Image types show their server thumbnail instead of a fixed type icon.
                        ImageDisplay.display(uiViewHolder.typeImage, RoomFile.thumb);
                        break;
                    default:
                        uiViewHolder.typeImage.setImageResource(R.drawable.ic_file_unknow);
                        break;
                }
                uiViewHolder.fileSize.setVisibility(View.VISIBLE);
                uiViewHolder.fileSize.setText(FileUtils.formatFileSize(RoomFile.bytes));
            }
            uiViewHolder.fileName.setText(RoomFile.name);
            // The size text is set for every row, but it stays hidden for folders because their
            // size view was set to GONE above.
            uiViewHolder.fileSize.setText(FileUtils.formatFileSize(RoomFile.bytes));

            //Show updated or created time
            SimpleDateFormat  formatter=new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
            // The later of the two timestamps is shown, so an edited item shows its edit date. The
            // values are in seconds and Date expects milliseconds; the L suffix keeps the
            // multiplication in long arithmetic, so a value around 1.7 billion seconds does not
            // wrap as it would in int.
            if (RoomFile.updatetime>RoomFile.createtime){
                uiViewHolder.fileTime.setText(formatter.format(new Date(RoomFile.updatetime*1000L)));
            }else {
                uiViewHolder.fileTime.setText(formatter.format(new Date(RoomFile.createtime*1000L)));
            }
            // The per-row action button is hidden on this screen.
            uiViewHolder.more.setVisibility(View.GONE);
            return uiView;
        }
    }

    private class ViewHolder {
        ImageView typeImage;
        TextView fileName;
        TextView fileSize;
        TextView fileTime;
        ImageView more;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions run one ahead of roomFileUnits indexes, so position 1 maps to the first
        // entry.
        RoomFile roomFile = roomFileUnits.get(position-1);
        if (TextUtils.isEmpty(roomFile.url)){
            // Opening a folder starts a fresh picker for that folder with the same group and
            // payload. finish() keeps only one picker on the back stack.
            Intent intent = new Intent(this, HealthMeetingRoomMoveFilesActivity.class);
            intent.putExtra("com.nu.extra.groupid", roomId);
            intent.putExtra("pid", roomFile.id);
            intent.putExtra("object", object);
            startActivity(intent);
            finish();
        }else {
            // Files are routed by type: images go to the image preview, Office documents to the
            // meeting room web view, PDFs to the PDF reader, and everything else to the general
            // web view.
            if (roomFile.filetype.equals("jpg") || roomFile.filetype.equals("jpeg") || roomFile.filetype.equals("bmp") || roomFile.filetype.equals("png")) {
                PicturePicker.previewImage(this, roomFile.url);
            }else if(roomFile.filetype.equals("doc") || roomFile.filetype.equals("docx") || roomFile.filetype.equals("xls") || roomFile.filetype.equals("xlsx") || roomFile.filetype.equals("ppt") || roomFile.filetype.equals("pptx")){
                Intent intent = new Intent(this, HealthMeetingRoomWebViewActivity.class);
                intent.putExtra("com.nu.extra.url", roomFile.url);
                intent.putExtra("com.nu.extra.title", roomFile.name);
                intent.putExtra("FILETYPE", roomFile.filetype);
                startActivity(intent);
            }else if (roomFile.filetype.equals("pdf")){
                Intent intent = new Intent(this, PDFReaderActivity.class);
                intent.putExtra("com.nu.extra.url", roomFile.url);
                intent.putExtra("TITLE", "文件");
                intent.putExtra("ID", roomFile.name);
                startActivity(intent);
            }else {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("com.nu.extra.url", roomFile.url);
                intent.putExtra("TITLE", roomFile.name);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens a name dialog. Confirming creates the folder under the current pid, and the
     * AddHealthMeetingRoomFolderTask branch of update() then reloads the first page so the new
     * folder appears.
     */
    public void addNewDireCtory(View view) {
        editeDialog = new EditeDialog(this, new EditeDialog.DialogListener() {
            @Override
            public void ok(String tag) {
                editeDialog.dismiss();
                HttpTasks.send(HealthMeetingRoomMoveFilesActivity.this, new AddHealthMeetingRoomFolderTask(roomId, 1, pid,tag));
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


    @Override
    protected void onDestroy() {
        // Unregisters this activity so no later task result is delivered to it after it is
        // destroyed.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
