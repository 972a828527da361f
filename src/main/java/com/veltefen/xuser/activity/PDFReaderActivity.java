/*
 * Shows a PDF named by the intent extras. If a file named after the ID extra already exists in the
 * shared Download folder, it is shown directly. Otherwise it is downloaded from the URL extra with
 * FileDownloader, and the PDF view loads the file the downloader reports when it finishes. The
 * destroyed flag makes download callbacks that arrive after onDestroy return without touching the
 * view or the progress dialog.
 */
package com.veltefen.xuser.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.FileDownloader;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.utils.ToastUtils;

import java.io.File;

public class PDFReaderActivity extends FragmentActivity {

    protected Context mContext;
    private PDFView pdfView;
    private String url;
    private String title;
    private String profileId;
    private boolean destroyed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        setContentView(R.layout.activity_pdf_read);
        // The header title is changed only when the "TITLE" extra is non-empty.
        title=getIntent().getStringExtra("TITLE");
        url=getIntent().getStringExtra("com.nu.extra.url");
        profileId=getIntent().getStringExtra("ID");
        if(!TextUtils.isEmpty(title)){
            AppHeaderUi.setTitle(this, title);
        }
        pdfView=(PDFView)findViewById(R.id.pdfView);
        // Built by string concatenation, so a missing "ID" extra looks for a file literally named
        // "null".
        File file = new File(Environment.getExternalStorageDirectory()+"/Download/"+profileId);
       if(file.exists()){
           Uri path = Uri.fromFile(file);
           // Opens at the first page with double-tap zoom and annotation rendering enabled.
           pdfView.fromUri(path)
                   .defaultPage(0)
                   .enableDoubletap(true)
                   .enableAnnotationRendering(true)
                   .enableDoubletap(true)
                   .load();
       }else{
           // The progress dialog stays up until one of the download callbacks or onDestroy cancels
           // it.
           ActivityProgressUi.show(this,"下载中，请稍后");
           FileDownloader.createInstance(new FileDownloader.FileDownListener() {
               @Override
               public void onProgress(int progress) {

               }

               @Override
               public void onDownFinish(File file) {
                   if (destroyed) return;
                   ActivityProgressUi.cancel(PDFReaderActivity.this);
                   ToastUtils.show(mContext, "下载完成");
                   Uri path = Uri.fromFile(file);
                   pdfView.fromUri(path)
                           .defaultPage(0)
                           .enableDoubletap(true)
                           .enableAnnotationRendering(true)
                           .enableDoubletap(true)
                           .load();
               }

               @Override
               public void onDownloadFialed(int i) {
                   if (destroyed) return;
                   ActivityProgressUi.cancel(PDFReaderActivity.this);
                   ToastUtils.show(mContext, "下载失败，错误代码" + i);
               }
           },getBaseContext()).download(url,profileId);
       }
    }

    @Override
    protected void onDestroy() {
        // The flag is set before teardown so download callbacks arriving later return early;
        // progress is cancelled here in case a download is still running.
        destroyed = true;
        ActivityProgressUi.cancel(this);
        super.onDestroy();
    }

}
