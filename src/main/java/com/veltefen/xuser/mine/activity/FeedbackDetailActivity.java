/*
 * Shows one submitted feedback record, passed in as a JSON string extra, and lets the user rate
 * how it was handled. onCreate fills the text views from that record and picks which panels to
 * show from its processState. It then requests the rating options and dislike reasons from the
 * server and wires them into a horizontal option strip and a reason grid. The chosen option id
 * (selectItem) and the chosen reason ids (selectReasons) are shared by both adapters, the click
 * listeners and onClick. When the submit button is pressed, onClick posts them together with the
 * record id and the typed text.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDetailActivity extends FragmentActivity implements View.OnClickListener {
	protected Context mContext;
	private TextView time,content,state,processTime,processResult,pingjiaContent;
	private LinearLayout linearLayout,linearLayout2,linearLayout3,linearLayout4;
	private HorizontalListView horizontalListView;
	private HorizontalListAdapter horizontalListAdapter;
	private GridView gridView;
	private EditText editText;
	private Button button;
	/**
	 * Taken from the record's id. It stays 0 when the extra is missing or cannot be parsed, and is
	 * then sent as feedBackId unchanged.
	 */
	private int feedbackId = 0;
	/**
	 * Id of the chosen rating option. The option whose id equals this value is drawn highlighted,
	 * and the value is submitted as evaluateId even if the user never taps an option.
	 */
	private int selectItem = 3;
	private JSONObject fdObj;
	/**
	 * Ids of the reasons the user has toggled on. GridAdapter reads them to decide highlighting,
	 * and onClick serializes them for submission.
	 */
	private ArrayList<Integer> selectReasons = new ArrayList<Integer>();
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.mContext = this;
		setContentView(R.layout.activity_feedback_detail);
		AppHeaderUi.setTitle(this,"建议反馈");
		// The views must be looked up before the record is bound to them below.
		init();
		// The extra holds one row of the history list as JSON text. Without it, the page keeps its
		// layout defaults but still loads the options below.
		String str = getIntent().getStringExtra("fd");
		if(!TextUtils.isEmpty(str)){
			try {
				// A missing key or a wrong type throws JSONException, which skips every later step
				// of this block, so the views after the failing key keep their layout state.
				fdObj = new JSONObject(str);
				feedbackId = fdObj.getInt("id");
				time.setText(fdObj.getString("submitTime"));
				content.setText(fdObj.getString("content"));
				// State 2 shows the processing time, result and rating panel; states above 2 show the
				// processing time, result and evaluation; states 0 and 1 hide both panels.
				if(fdObj.getInt("processState") == 0) {
					state.setText("未处理");
					linearLayout.setVisibility(View.GONE);
					linearLayout2.setVisibility(View.GONE);
				} else if(fdObj.getInt("processState") == 1) {
					state.setText("处理中");
					linearLayout.setVisibility(View.GONE);
					linearLayout2.setVisibility(View.GONE);
				} else if(fdObj.getInt("processState") == 2) {
					state.setText("已处理");
					linearLayout.setVisibility(View.VISIBLE);
					processTime.setText(fdObj.getString("processTime"));
					processResult.setText(fdObj.getString("processResult"));
					linearLayout2.setVisibility(View.VISIBLE);
				} else if(fdObj.getInt("processState") > 2) {
					state.setText("已完成");
					linearLayout.setVisibility(View.VISIBLE);
					linearLayout4.setVisibility(View.VISIBLE);
					processTime.setText(fdObj.getString("processTime"));
					processResult.setText(fdObj.getString("processResult"));
					// Values 1 to 4 put a rating label before evaluateContent, joined by a comma.
					// Any other value leaves the text view as it was laid out.
					switch (fdObj.getInt("evaluate")) {
					case 0:
						pingjiaContent.setText("未评价");
						break;
					case 1:
						pingjiaContent.setText("不满意"+","+fdObj.getString("evaluateContent"));
						break;
					case 2:
						pingjiaContent.setText("一般"+","+fdObj.getString("evaluateContent"));
						break;
					case 3:
						pingjiaContent.setText("满意"+","+fdObj.getString("evaluateContent"));
						break;
					case 4:
						pingjiaContent.setText("非常满意"+","+fdObj.getString("evaluateContent"));
						break;
					default:
						break;
					}
					linearLayout2.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs whether or not the record parsed, so the options and reasons load even for a record
		// without an id.
		CgmJsonTransport.getFeedbackReasons(LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {

			@Override
			public void onResponse(com.alibaba.fastjson.JSONObject response) {
				try {
					// The payload sits under "obj" and is converted to org.json so that the click
					// listeners below can read both arrays by index.
					JSONObject json = CgmJsonHelper.toOrgJson(response.getJSONObject("obj"));
					final JSONArray reasons = json.getJSONArray("reasons");
					final JSONArray evaluate = json.getJSONArray("evaluate");
					// The adapter reads selectItem on every getView, so redrawing is enough to
					// move the highlight.
					horizontalListAdapter = new HorizontalListAdapter(mContext, evaluate);
					horizontalListView.setAdapter(horizontalListAdapter);
					horizontalListView.setOnItemClickListener((parent, view, position, id) -> {
                        try {
                            // If this lookup throws, selectItem keeps its previous value, but the
                            // strip is still redrawn.
                            selectItem = evaluate.getJSONObject(position).getInt("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        horizontalListAdapter.notifyDataSetChanged();
                        // only the first evaluation option asks for reasons
                        if (position == 0) {
                            linearLayout3.setVisibility(View.VISIBLE);
                            // A new adapter and listener are built on every tap of the first
                            // option. selectReasons survives both this rebuild and the hiding
                            // below, so earlier choices stay highlighted and are still submitted.
                            final GridAdapter adapter = new GridAdapter(mContext, reasons);
                            gridView.setHorizontalSpacing(30);
                            gridView.setVerticalSpacing(30);
                            gridView.setAdapter(adapter);
                            gridView.setOnItemClickListener((parent1, view1, position1, id1) -> {
                                try {
                                    // A tap toggles the reason's id. For example, with [2]
                                    // selected, tapping id 5 gives [2, 5], and tapping id 2 again
                                    // gives [5].
                                    if (selectReasons.contains(reasons.getJSONObject(position1).getInt("id"))) {
                                        // Boxing to Integer selects the remove(Object) overload; a
                                        // raw int would remove by list index instead.
                                        selectReasons.remove(Integer.valueOf(reasons.getJSONObject(position1).getInt("id")));
                                    } else {
                                        selectReasons.add(reasons.getJSONObject(position1).getInt("id"));
                                    }
                                    adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                        } else {
                            linearLayout3.setVisibility(View.GONE);
                        }
                    });
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFail(Throwable error) {

			}

			@Override
			public void onToast(String toast) {

			}
		}));
	}
	
	/**
	 * Binds every view field once, and hides the reason grid and the evaluation panel until
	 * onCreate or an option tap shows them.
	 */
	private void init() {
		time = (TextView)findViewById(R.id.text1);
		content = (TextView)findViewById(R.id.text2);
		state = (TextView)findViewById(R.id.text3);
		processTime = (TextView)findViewById(R.id.text4);
		processResult = (TextView)findViewById(R.id.text5);
		pingjiaContent = (TextView)findViewById(R.id.text6);
		linearLayout = (LinearLayout)findViewById(R.id.linearLayout);
		linearLayout2 = (LinearLayout)findViewById(R.id.linearLayout2);
		linearLayout3 = (LinearLayout)findViewById(R.id.reason_layout);
		linearLayout3.setVisibility(View.GONE);
		linearLayout4 = (LinearLayout)findViewById(R.id.linearLayout3);
		linearLayout4.setVisibility(View.GONE);
		horizontalListView = (HorizontalListView)findViewById(R.id.horizon_listview);
		gridView = (GridView)findViewById(R.id.gridView);
		editText = (EditText)findViewById(R.id.editText);
		button = (Button)findViewById(R.id.btnSubmit);
		// The activity itself handles the click, and onClick tells the submit button apart by
		// reference.
		button.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v == button) {
			// The ids are sent as strings, and the nested reasons map carries the selected ids and
			// the typed text.
			Map<String,Object> paramMap = new HashMap<>();
			paramMap.put("feedBackId", ""+feedbackId);
			paramMap.put("evaluateId", ""+selectItem);
			Map<String,Object> reasons = new HashMap<>();
			System.out.println("--->>> selectReasons = " + selectReasons.toString());
			// ArrayList.toString gives text such as "[2, 5]", or "[]" when nothing is selected, so
			// all the ids travel as one string.
			reasons.put("ids", selectReasons.toString());
			System.out.println("--->>> editText = " + editText.getText().toString());
			reasons.put("plugin", editText.getText().toString());
			paramMap.put("reasons", reasons);
			CgmJsonTransport.setFeedbackEvaluate(JsonUtil.toJsonObject(paramMap), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {

				@Override
				public void onResponse(com.alibaba.fastjson.JSONObject response) {
					try {
						JSONObject obj = CgmJsonHelper.fullRootToOrgJson(response);
						// Code 0 means success, and the rating panel is then hidden. Any other
						// code only shows the server's message.
						if (obj.getInt("code") == 0) {
							ToastUtils.showLong(mContext, obj.getString("msg"));
							linearLayout2.setVisibility(View.GONE);
						} else {
							ToastUtils.show(mContext, obj.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFail(Throwable error) {
					ToastUtils.show(mContext, "提交失败");
				}

				@Override
				public void onToast(String toast) {
					ToastUtils.show(mContext, toast);
				}
			}));
		}
	}
	
	/**
	 * Draws the rating options in a single row and splits the available width evenly between them.
	 */
	public class HorizontalListAdapter extends BaseAdapter {

		private Context mContext;
        private JSONArray array;
        
        public HorizontalListAdapter(Context mContext, JSONArray arr){
			this.mContext = mContext;
			this.array = arr;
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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				// A new row is inflated on every call, so each row gets the width set just below.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_feedback, null);
				if (array.length() > 0) {
					// Each option's width is the stored screen width minus 64 density-scaled
					// units, divided by the option count. With width 1080 and density 3, four
					// options get (1080 - 192) / 4 = 222 pixels each. The length check above keeps
					// this division from dividing by zero.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(PreferenceHelper.getInt("com.veltefen.width") - (int) (64 * PreferenceHelper.getFloat("com.veltefen.density"))) / array.length(),
							LinearLayout.LayoutParams.MATCH_PARENT);
					convertView.setLayoutParams(params);
				}
				JSONObject obj = array.getJSONObject(position);
				ImageView img = (ImageView)convertView.findViewById(R.id.image);
				TextView title = (TextView)convertView.findViewById(R.id.title);
				title.setText(obj.getString("describe"));
				// The selected option shows its selectImage and dark text; the other options show
				// their image and grey text.
				if (selectItem == obj.getInt("id")) {
					Glide.with(mContext).load(obj.getString("selectImage")).into(img);
					title.setTextColor(Color.parseColor("#1a1a1a"));
				} else {
					Glide.with(mContext).load(obj.getString("image")).into(img);
					title.setTextColor(Color.parseColor("#ff999999"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
		
	}
	
	/**
	 * Draws the dislike reasons as toggle chips and reads the outer selectReasons to decide each
	 * chip's colours.
	 */
	class GridAdapter extends BaseAdapter{
		private Context mContext;
        private JSONArray array;
        
        public GridAdapter(Context mContext, JSONArray arr){
			this.mContext = mContext;
			this.array = arr;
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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dislike_reason, null);
			}
			// Every cell gets a fixed height of 76 pixels, whatever its text.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 76);
			convertView.setLayoutParams(params);
			TextView desc = (TextView) convertView.findViewById(R.id.desc);
			try {
				JSONObject obj = array.getJSONObject(position);
				desc.setText(obj.getString("reason"));
				// Rows are recycled, so both branches set the background and the text colour to
				// replace a previous cell's look.
				if (selectReasons.contains(obj.getInt("id"))) {
					desc.setBackgroundResource(R.drawable.shape_corner_21aeba_5);
					desc.setTextColor(Color.parseColor("#ffffff"));
				} else {
					desc.setBackgroundResource(R.drawable.shape_corner_f5f5f5_100_5);
					desc.setTextColor(Color.parseColor("#1a1a1a"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
		
	}

}
