/*
 * Fetches the current user's tool list and shows it as a grid of icon-and-title cells. Tapping a
 * cell passes that item's JSON to LocalJumpUtils.jumpView. The request is sent once in onCreate.
 * update() builds a GridViewAdapter over the returned array only when the array is non-null and
 * has at least one item, then sizes the grid. GuideToolAdapter binds items of the same shape to a
 * different row layout. The observer registration is added in onCreate and removed in onDestroy.
 */
package com.veltefen.xuser.guide.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetUserToolsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideToolsActivity extends FragmentActivity implements HttpObserver {
	protected Context mContext;
	private GridViewAdapter gridViewAdapter;
	private GuideToolAdapter guideToolAdapter;

	private GridView mGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the request below is sent, so the reply reaches update().
		HttpTaskObserver.add(this);
		mContext = this;
		setContentView(R.layout.activity_guide_tools);

		AppHeaderUi.setTitle(this, "工具");
		mGridView = (GridView) findViewById(R.id.gridView);
		// The request is keyed by the user id from CommonUtils.getSelfInfo().
		HttpTasks.send(this, new GetUserToolsTask(CommonUtils.getSelfInfo().userId));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof GetUserToolsTask) {
			// Failed results are ignored here without any message.
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				JSONArray toolsArrays = ((GetUserToolsTask) task).itemAry;
				// A null or empty array leaves the grid without an adapter. The grid height is set
				// after the adapter is attached.
				if(toolsArrays!=null && toolsArrays.length() >0){
					gridViewAdapter = new GridViewAdapter(toolsArrays);
					mGridView.setAdapter(gridViewAdapter);
					CommonUtils.setListViewHeightBasedOnChildren(mGridView);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

	/**
	 * Serves cells straight from the JSON array. The count is the array length.
	 */
	public class GridViewAdapter extends BaseAdapter {
		public JSONArray gridAry;

		private GridViewAdapter(JSONArray gridAry) {
			super();
			this.gridAry = new JSONArray();
			this.gridAry = gridAry;
		}

		@Override
		public int getCount() {
			return gridAry.length();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused, so the icon, title and click listener are set again on
			// every bind.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.item_guide_menu, null);
			}

			ImageView menuImgView = (ImageView) convertView.findViewById(R.id.image);
			TextView menuTxt = (TextView) convertView.findViewById(R.id.text);

			try {
				// Each item needs an int "scene_type" and a "scene_info" object with "icon" and
				// "title". The first missing key ends binding at that point; the exception is
				// printed and the view is still returned.
				final JSONObject object = gridAry.getJSONObject(position);
				// throws if the item has no scene type
				object.getInt("scene_type");
				final JSONObject sceneObj = object.getJSONObject("scene_info");
				String icon = sceneObj.getString("icon");
				ImageDisplay.display(menuImgView, icon);
				String title = sceneObj.getString("title");
				menuTxt.setText(title);

				// The tap passes the whole item, not just scene_info, to jumpView.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						LocalJumpUtils.jumpView(mContext, object);
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Binds the same item fields as GridViewAdapter but uses the item_guide_tool layout. It
	 * inflates a new view on every call and uses the activity as the jump context.
	 */
	private class GuideToolAdapter extends BaseAdapter {
		private JSONArray mToolsArray;

		public GuideToolAdapter(JSONArray mToolsArray) {
			this.mToolsArray = mToolsArray;
		}

		@Override
		public int getCount() {
			return mToolsArray.length();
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
			// convertView is never reused here, so every row is built from scratch.
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_guide_tool, null);
			ImageView iconView = (ImageView) view.findViewById(R.id.tool_image);
			TextView titleView = (TextView) view.findViewById(R.id.tool_title);

			try {
				final JSONObject object = mToolsArray.getJSONObject(position);
				// throws if the item has no scene type
				object.getInt("scene_type");
				final JSONObject sceneObj = object.getJSONObject("scene_info");
				String icon = sceneObj.getString("icon");
				ImageDisplay.display(iconView, icon);
				String title = sceneObj.getString("title");
				titleView.setText(title);

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						LocalJumpUtils.jumpView(GuideToolsActivity.this, object);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return view;
		}
	}

}
