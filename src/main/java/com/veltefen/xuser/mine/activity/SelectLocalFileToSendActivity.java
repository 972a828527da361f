/*
 * Browses one folder of external storage and uploads a chosen file, returning its details to the
 * caller. The folder comes from the "path" extra, and after the storage permission check
 * loadFileList shows its entries through FilesAdapter. Tapping a folder row opens another instance
 * of this screen for that folder with request code 1, so nested screens form a chain. A successful
 * send closes each screen in turn while passing the same result up. Tapping a file's send button
 * reads the file into memory and uploads it with UploadTask, and update hands back its size, name,
 * formatted size and url.
 */
package com.veltefen.xuser.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PmsCallBackListener;
import com.common.core.permission.PmsRequests;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.FileUtils;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SelectLocalFileToSendActivity extends FragmentActivity implements HttpObserver {
    protected Context mContext;

    private ListView listView;
    /**
     * Entries of currentPath as listed by loadFileList. FilesAdapter is only created once this is
     * non-null and non-empty, so getCount can read its length directly.
     */
    private File[] files;
    private String currentPath;
    private FilesAdapter filesAdapter;
    /**
     * Details of the file whose send button was tapped last, kept from the click until update
     * builds the result from them.
     */
    private String fileName, fileSize;
    private long file_size = 0;

    public IConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);

        mContext = this;
        setContentView(R.layout.activity_select_local_files);
        AppHeaderUi.setTitle(this, "我的文件");
        currentPath = getIntent().getStringExtra("path");

        listView = findViewById(R.id.listview);

        freshlist();
    }

    private void freshlist() {
        // With the permission already granted, the list loads at once; otherwise loading waits for
        // the request's callback.
        if (!PmsRequests.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PmsRequests.request(this, new PmsCallBackListener() {
                        @Override
                        public void onResult() {
                            loadFileList();
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            loadFileList();
        }
    }

    private void loadFileList() {
        // Without mounted external storage the screen shows a message and closes.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // listFiles returns null when the path is not a readable directory. Like an empty
            // folder, that only shows a message and leaves the list without an adapter.
            files = new File(currentPath).listFiles();
            if (files != null && files.length > 0) {
                filesAdapter = new FilesAdapter();
                listView.setAdapter(filesAdapter);
            } else {
                ToastUtils.showLong(mContext, "当前文件夹下没有文件");
            }
        } else {
            ToastUtils.showLong(mContext, "没有SD卡");
            finish();
        }
    }

    private class FilesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            // Rows are recycled: the holder keeps the child views found once at inflation. Every
            // field below is set again for each position, so a reused row shows nothing of its
            // previous file.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_mine_select_file, null);
                holder.typeImage = view.findViewById(R.id.avatar);
                holder.fileName = view.findViewById(R.id.fileName);
                holder.fileSize = view.findViewById(R.id.fileSize);
                holder.fileTime = view.findViewById(R.id.fileTime);
                holder.fileSend = view.findViewById(R.id.send);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            File file = files[position];
            // Folder rows get the folder icon, the size from getFileSizes and no send button, so
            // only plain files can be uploaded.
            if (file.isDirectory()) {
                holder.typeImage.setImageResource(R.drawable.ic_mine_file_directory);
                holder.fileSize.setText(FileUtils.formatFileSize(FileUtils.getFileSizes(file)));
                holder.fileSend.setVisibility(View.GONE);
            } else {
                String type = FileUtils.getFileType(file.getAbsolutePath());
                switch (type) {
                    case "mp4":
                        holder.typeImage.setImageResource(R.drawable.ic_file_mp4);
                        break;
                    case "mp3":
                        holder.typeImage.setImageResource(R.drawable.ic_file_mp3);
                        break;
                    case "jpg":
                    case "jpeg":
                    case "png":
                    case "bmp":
                        ImageDisplay.display(holder.typeImage, "file://" + file.getPath());
                        break;
                    case "txt":
                        holder.typeImage.setImageResource(R.drawable.ic_file_txt);
                        break;
                    case "html":
                        holder.typeImage.setImageResource(R.drawable.ic_file_html);
                        break;
                    case "pdf":
                        holder.typeImage.setImageResource(R.drawable.ic_file_pdf);
                        break;
                    case "doc":
                    case "docx":
                        holder.typeImage.setImageResource(R.drawable.ic_file_word);
                        break;
                    case "ppt":
                    case "pptx":
                        holder.typeImage.setImageResource(R.drawable.ic_file_ppt);
                        break;
                    case "xls":
                    case "xlsx":
                        holder.typeImage.setImageResource(R.drawable.ic_file_excel);
                        break;
                    case "zip":
                    case "rar":
                        holder.typeImage.setImageResource(R.drawable.ic_file_rar);
                        break;
                    default:
                        holder.typeImage.setImageResource(R.drawable.ic_file_unknow);
                        break;
                }
                holder.fileSize.setText(FileUtils.formatFileSize(FileUtils.getFileSize(file)));
                holder.fileSend.setVisibility(View.VISIBLE);
            }
            holder.fileName.setText(file.getName());
            // lastModified is in milliseconds. It is formatted as year/month/day with a four-digit
            // year.
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            holder.fileTime.setText(timeFormat.format(new Date(file.lastModified())));
            // The listener captures this row's file, so each bind replaces it with the file at the
            // current position.
            holder.fileSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String fileFullName = file.getAbsolutePath();
                    // For a path ending in "/docs/report.pdf", the name is "report.pdf" and the
                    // type is "pdf". The name is cut at the last separator and the type at the
                    // last dot.
                    fileName = fileFullName.substring(fileFullName.lastIndexOf("/") + 1, fileFullName.length());
                    file_size = FileUtils.getFileSize(file);
                    fileSize = FileUtils.formatFileSize(file_size);
                    String fileType = fileFullName.substring(fileFullName.lastIndexOf(".") + 1, fileFullName.length());
                    // A null result means the read failed, and nothing is uploaded.
                    byte[] data = File2byte(fileFullName);
                    if (data == null) {
                        ToastUtils.showLong(mContext, "文件读取失败");
                        return;
                    }
                    UploadTask uploadTask = new UploadTask(data);
                    // The from value and the mime type, which joins "image/" with the file
                    // extension, are set on the task before it is sent.
                    uploadTask.setFrom("118");
                    uploadTask.mimeType = "image/" + fileType;
                    // The progress dialog stays up until update sees this screen's UploadTask.
                    ActivityProgressUi.show(SelectLocalFileToSendActivity.this, "发送中");
                    HttpTasks.send(SelectLocalFileToSendActivity.this, uploadTask);
                }
            });

            // Clicks on a file row do nothing; only folder rows navigate.
            view.setOnClickListener(v -> {
                if (file.isDirectory()) {
                    Intent intent = new Intent(mContext, SelectLocalFileToSendActivity.class);
                    intent.putExtra("path", file.getAbsolutePath());
                    // The subfolder's screen returns a sent file's details, which onActivityResult
                    // passes on to this screen's caller.
                    startActivityForResult(intent, 1);
                }
            });
            return view;
        }
    }

    private class ViewHolder {
        ImageView typeImage;
        TextView fileName;
        TextView fileSize;
        TextView fileTime;
        TextView fileSend;
    }

    private byte[] File2byte(String filepath) {
        byte[] buffer = null;
        try {
            File file = null;
            // Paths containing "Download/" are read as the same file name directly under
            // currentPath; all others are read as given.
            if (filepath.contains("Download/")) {
                String fileName = filepath.substring(filepath.lastIndexOf("/") + 1, filepath.length());
                file = new File(currentPath + "/" + fileName);
            } else
                file = new File(filepath);

            // Reads the stream in 1024-byte chunks into memory, so the whole file ends up in one
            // array. try-with-resources closes the stream even when a read throws.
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
        // Stays null when the file is missing or a read fails, since both exceptions are only
        // logged.
        return buffer;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the subfolder request from the row click. A subfolder screen left with Back
        // returns no OK result, so this screen stays open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void update(HttpTask task) {
        // Only this screen's own upload: a parent folder's screen is still registered while a
        // subfolder's screen sends.
        if (task instanceof UploadTask && task.getCaller() == this) {
            ActivityProgressUi.cancel(SelectLocalFileToSendActivity.this);
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                Intent intent = new Intent();
                // Keys the caller reads: raw byte size, file name, formatted size and the uploaded
                // file's url.
                intent.putExtra("size", file_size);
                intent.putExtra("title", fileName);
                intent.putExtra("desc", fileSize);
                intent.putExtra("url", ((UploadTask) task).url);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else
                ToastUtils.showLong(mContext, task.getErrorMsg());
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the add in onCreate so the destroyed screen stops receiving task updates.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
