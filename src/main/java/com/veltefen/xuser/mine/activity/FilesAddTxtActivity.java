/*
 * Lets the user type a title and text, saves them as a .txt file in the directory given by the
 * "path" intent extra, and then closes the screen. rightTxtBtnClick builds the file path, and
 * saveFile writes the content there.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 本地txt文件
 *
 */
public class FilesAddTxtActivity extends FragmentActivity {
	protected Context mContext;
	private EditText contentEdit,titleEdit;
	private String currentPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		setContentView(R.layout.activity_local_txt_file_add);
		AppHeaderUi.setTitle(this,"新建文本文件");
		AppHeaderUi.setRightBtnTxt(this,"保存");
		contentEdit = (EditText) findViewById(R.id.editText);
		titleEdit = (EditText) findViewById(R.id.editText2);
		currentPath = getIntent().getStringExtra("path");
	}

	public void rightTxtBtnClick(View v) {
		// Saving is refused only when both fields are empty, so a title with no text still writes
		// an empty file.
		if (contentEdit.getText().length() == 0 && titleEdit.getText().length() == 0) {
			ToastUtils.show(mContext, "没有内容，无法保存");
			return;
		}
		// without a title the file is named after the current time
		String option1 = currentPath + "/" + "TXT_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".txt";
		String option2 = currentPath + "/" + titleEdit.getText().toString() + ".txt";
		// A typed title becomes the file name as it stands, so a title matching an existing file
		// overwrites that file.
		String filePath = TextUtils.isEmpty(titleEdit.getText()) ? option1 : option2;
		saveFile(contentEdit.getText().toString(), filePath);
	}

	public void saveFile(String content,String mSaveMessagePath) {
		try {
			File saveFile = new File(mSaveMessagePath);
			// Missing parent directories are created before the file itself.
			if (!saveFile.exists()) {
				File dir = new File(saveFile.getParent());
				dir.mkdirs();
				saveFile.createNewFile();
			}
			// Opening the stream truncates any existing content, and getBytes uses the platform
			// default charset.
			FileOutputStream fos = new FileOutputStream(saveFile);
			try {
				fos.write(content.getBytes());
			} finally {
				fos.close();
			}
			ToastUtils.show(mContext,"保存成功");
			finish();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
