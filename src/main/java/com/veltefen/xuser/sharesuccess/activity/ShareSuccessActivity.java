/*
 * Shows a grid of the user's shared cases and opens a popup for starting a new one. onResume
 * requests the first page from the server. The activity stays registered with HttpTaskObserver
 * from onCreate to onDestroy and receives the finished task in update, which swaps in the task's
 * image array and refreshes the grid. GridAdapter reads the activity's imgAry field directly, so
 * replacing that field is what changes the grid. Tapping a cell opens SuccessShowActivity with
 * that entry's id and url; the popup leads to the single-image or double-image editor.
 */
package com.veltefen.xuser.sharesuccess.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetPersonalSuccessThinTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.sharesuccess.SquareLayout;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareSuccessActivity extends FragmentActivity implements HttpObserver{
	private Button addNew;
	protected Context mContext;
	private GridView gridView;
	PopupWindow window;
	/**
	 * Shared with GridAdapter, which reads it on every getCount and getView call; update replaces
	 * the reference instead of filling it.
	 */
	private JSONArray imgAry = new JSONArray();
	/**
	 * Paging arguments for the fetch in onResume; page stays 1 in this class, so each request asks
	 * for the first 20 entries.
	 */
	private int page = 1;
	private int DEFAULT_NUM = 20;
	private GridAdapter gridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Registers for finished HTTP tasks before the first request goes out in onResume; the
		// matching remove in onDestroy stops update from being called afterwards.
		HttpTaskObserver.add(this);
		this.setContentView(R.layout.activity_share_success);
		AppHeaderUi.setTitle(this, "案例分享");

		gridView = (GridView) findViewById(R.id.gridView);
		gridAdapter = new GridAdapter(imgAry);
		gridView.setAdapter(gridAdapter);
		addNew = (Button) findViewById(R.id.add_new);
		addNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate( 
						R.layout.activity_template_select, null);
				// A new full-screen popup is built on each tap and window points to the latest
				// one; the listeners below dismiss it through that field.
				window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				window.setContentView(view);
				// 获取焦点  
				window.setFocusable(true);  
				window.setTouchable(true);

	            // Outside touches do not dismiss it; the cancel text or a template choice closes
	            // it in code.
	            window.setOutsideTouchable(false);

				// 设置弹出窗体的背景
				ColorDrawable dw = new ColorDrawable(0xb0000000); 
				window.setBackgroundDrawable(dw);

				window.setAnimationStyle(R.style.anim_time_select_pop);
				// The add_new view serves only as the anchor; Gravity.BOTTOM with zero offsets
				// places the popup at the bottom of the screen.
				window.showAtLocation((View) findViewById(R.id.add_new), Gravity.BOTTOM, 0, 0);

				TextView cancel_button = (TextView) view.findViewById(R.id.cancel);
				cancel_button.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						window.dismiss();
					}
				});

				ImageView singleImg = (ImageView) view.findViewById(R.id.single_img);
				ImageView doubleImg = (ImageView) view.findViewById(R.id.double_img);

				singleImg.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getBaseContext(),SingleEditActivity.class));
						window.dismiss();
					}
				});

				doubleImg.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getBaseContext(),DoubleEditActivity.class));
						window.dismiss();
					}
				});

				window.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {

					}
				});
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including returns from an editor or the detail screen, so the grid
		// is fetched again each time the page becomes visible.
		UmengRegistry.analytics().onPageStart("ShareSuccessActivity"); 
		//获取照片
		HttpTasks.send(this, new GetPersonalSuccessThinTask(page,DEFAULT_NUM));
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengRegistry.analytics().onPageEnd("ShareSuccessActivity");

	}
	
	@Override
	public void update (HttpTask task) {
		// Other task types can arrive here too and are ignored.
		if(task instanceof GetPersonalSuccessThinTask){
			if(task.getResultCode() == HttpTask.ResultCode.OK){
				// Replacing the field is enough because the adapter reads imgAry on each call, and
				// notifyDataSetChanged makes the grid ask again for the count and views. On
				// failure the previous array stays on screen.
				imgAry = ((GetPersonalSuccessThinTask)task).imgArray;
				gridAdapter.notifyDataSetChanged();
			}
			else{
				ToastUtils.show(mContext, "获取案例历史失败");
			}
		}
	}

	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
	
	/**
	 * Each cell's data is read straight from the JSON array in getView; getItem and getItemId
	 * return constants.
	 */
	private class GridAdapter extends BaseAdapter{
		public GridAdapter(JSONArray imgAry){
			// Writes the array into the activity's field; the adapter keeps no copy of its own.
			ShareSuccessActivity.this.imgAry = imgAry;
		}
		
		@Override
		public int getCount() {
			return imgAry.length();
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
			// A fresh square cell and image view are built on every call; convertView is not
			// reused.
			SquareLayout layout = new SquareLayout(getBaseContext());

			ImageView imageView  = new ImageView(getBaseContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			layout.addView(imageView);

			try {
				// Each entry needs the string fields id and f_url. If either is missing, the
				// JSONException is printed and an empty square with no click listener is returned.
				final String id = imgAry.getJSONObject(position).getString("id");
				final String url = imgAry.getJSONObject(position).getString("f_url");
				ImageDisplay.display(imageView, url);

				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The id and url captured for this position travel as extras to the detail
						// screen.
						Intent intent = new Intent();
						intent.setClass(getBaseContext(),SuccessShowActivity.class);
						intent.putExtra("id", id);
						intent.putExtra("url", url);
						startActivity(intent);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return layout;
		}

	}
}
