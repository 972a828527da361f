/*
 * Lists the user's feedback records page by page in a pull-to-refresh list and opens
 * FeedbackDetailActivity for a tapped record. The page field tracks the last requested page:
 * onRefresh resets it to 1, onLoadMore increments it, and both then call getFeedbackHistory. Each
 * response either replaces historyArray (page 1) or extends it, then points the single adapter at
 * it. A failed load-more rolls the page field back so the same page is requested again.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.JsonUtil;
import com.daltenex.widgets.xlistview.XListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class FeedbackHistoryActivity extends FragmentActivity implements XListView.IXListViewListener{
	protected Context mContext;
	private FeedBackHistoryAdapter feedBackHistoryAdapter;
	private JSONArray historyArray;
	private XListView xListView;
	/**
	 * One-based number of the most recently requested page, shared by the list callbacks and the
	 * failure rollback.
	 */
	private int page = 1;
	private int pageSize = 50;

    public FeedbackHistoryActivity() {
		historyArray = new JSONArray();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.mContext = this;
		setContentView(R.layout.activity_feedback_history);
		AppHeaderUi.setTitle(this,"建议反馈");
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		getFeedbackHistory(page, pageSize);
	}
	
	/**
	 * The page parameter shadows the field and is captured by the callback, so each response knows
	 * which page it answers even after the field has moved on.
	 */
	private void getFeedbackHistory(final int page, int pageSize) {
		Map<String,Object> paramMap = new HashMap<>();
		paramMap.put("pageNum", ""+page);
		paramMap.put("pageSize", ""+pageSize);
		CgmJsonTransport.getFeedbackHistory(JsonUtil.toJsonObject(paramMap),
				LifecycleJsonCallbacks.bindOwner(FeedbackHistoryActivity.this, new LegacyJsonFullCallback() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					org.json.JSONObject obj = CgmJsonHelper.toOrgJson(response.getJSONObject("obj"));
					// Both spinners are stopped, whichever gesture started the request.
					xListView.stopLoadMore();
					xListView.stopRefresh();
					// An answer for the first page starts a new list, so a refresh drops the rows
					// loaded before it.
					if(page == 1)
						historyArray = new JSONArray();
					if(obj.getJSONArray("rows").length() > 0) {
						for (int i = 0; i < obj.getJSONArray("rows").length(); i++) {
							try {
								org.json.JSONObject jsonObject = obj.getJSONArray("rows").getJSONObject(i);
								historyArray.put(jsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// The adapter is created once and then pointed at the whole accumulated array on every response.
					if (feedBackHistoryAdapter == null) {
						feedBackHistoryAdapter = new FeedBackHistoryAdapter(mContext,historyArray);
						xListView.setAdapter(feedBackHistoryAdapter);
					} else {
						feedBackHistoryAdapter.array = historyArray;
						feedBackHistoryAdapter.notifyDataSetChanged();
					}
					// a short page means there is nothing more to load
					if (obj.getJSONArray("rows").length() < pageSize) {
						xListView.setPullLoadEnable(false);
					} else {
						xListView.setPullLoadEnable(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Throwable err) {
				xListView.stopLoadMore();
				xListView.stopRefresh();
				// For example, if loading page 3 fails while the field is still 3, the field drops
				// back to 2 so the next pull asks for page 3 again. A failed first page, or a
				// failure overtaken by a refresh, leaves the field alone.
				if (page > 1 && FeedbackHistoryActivity.this.page == page)
					FeedbackHistoryActivity.this.page--;
			}

			@Override
			public void onToast(String msg) {}
		}));
	}
	@Override
	public void onRefresh() {
		page = 1;
		getFeedbackHistory(page, pageSize);
	}
	@Override
	public void onLoadMore() {
		page++;
		getFeedbackHistory(page, pageSize);
	}

	/**
	 * Binds each record's submit time, state text and content, and hands the whole record to the
	 * detail screen on tap.
	 */
	public class FeedBackHistoryAdapter extends BaseAdapter {
        private JSONArray array;
		private Context mContext;
		
		public FeedBackHistoryAdapter(Context context, JSONArray array) {
			this.array = array;
			this.mContext = context;
		}
		
		@Override
		public int getCount() {
			return array.length();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_history, parent, false);
			}
			TextView time = (TextView)convertView.findViewById(R.id.text1);
			TextView state = (TextView)convertView.findViewById(R.id.text2);
			TextView content = (TextView)convertView.findViewById(R.id.text3);
			try {
				org.json.JSONObject obj = array.getJSONObject(position);
				time.setText(obj.getString("submitTime"));
				// States 0, 1 and 2 each get a label; for any other value this view is not
				// written.
				if (obj.getInt("processState") == 0) {
					state.setText("未处理");
				} else if (obj.getInt("processState") == 1) {
					state.setText("处理中");
				} else if (obj.getInt("processState") == 2) {
					state.setText("已处理");
				}
				content.setText(obj.getString("content"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The listener is set on every bind so that it uses this row's current position. The
			// record is passed as JSON text under "fd", the key FeedbackDetailActivity reads.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,FeedbackDetailActivity.class);
					try {
						intent.putExtra("fd", array.getJSONObject(position).toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					startActivity(intent);
				}
			});
			
			return convertView;
		}
		
	}
}
