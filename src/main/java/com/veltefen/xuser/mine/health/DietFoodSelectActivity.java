/*
 * Screen for choosing foods for one meal on one day, with three panes under a shared header:
 * category tabs over a paged food list, the user's own added foods, and a search pane. Requests go
 * out through HttpTasks, and the results arrive in update(), which picks what to redraw by the
 * task's class. The adapters render the static arrays foodStyle, foodDetail, userFood and
 * searchedFood. onResume picks the meal's records from HealthDiaryActivity by meal name, and every
 * item click compares food ids against those records to decide whether the detail screen opens an
 * existing record or a new one.
 */
package com.veltefen.xuser.mine.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.picture.PicturePicker;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.DelFoodTask;
import com.veltefen.xuser.network.http.GetFoodTypeDetailTask;
import com.veltefen.xuser.network.http.GetFoodTypeTask;
import com.veltefen.xuser.network.http.GetUserFoodTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpObserverUi;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SearchFoodTask;
import com.veltefen.xuser.network.http.SetTodayFoodStatusTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.StringParser;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.TagRadioButton;
import com.daltenex.widgets.xlistview.XListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives request results through HttpObserver.update(). It is registered in onCreate and removed
 * in onDestroy, so results stop arriving once the screen is gone.
 */
public class DietFoodSelectActivity extends FragmentActivity implements HttpObserver, View.OnClickListener, RadioGroup.OnCheckedChangeListener, XListView.IXListViewListener {
	protected Context mContext;
	private String day;// 日期
	private String name;// 餐次名称
	private String userId;// 用户ID
	private RelativeLayout searchFoodLayout;
	private TextView cancleSearch;
	private LinearLayout cancleEat;
	private TextView cancleEatText;
	private ImageView cancleEatImg;
	private LinearLayout foodDetailLayout;
	private LinearLayout foodAddedLayout;
	private RelativeLayout foodSearchedLayout;
	private EditText searchFood;
	private TagRadioButton foodStyleList;
	private XListView foodDetailList;
	private ListView foodAddedList; // 我加过的食物
	private ListView searchedFoodList;// 搜索后的食物列表
	private ImageView leftImg;
	private ImageView rightImg;
	private ImageView leftPoint;
	private ImageView rightPoint;
	private RadioGroup radioGroup;
	private SimpleAdapter simpleAdapter;
	
	private JSONArray foodSelectArray;
	private LinearLayout noResultLayout;
	private TextView noSearchResultTextView;
	/**
	 * Scratch flag recomputed on each list click; it records whether the tapped food already has a
	 * record in this meal.
	 */
	private boolean isExist = false;
	/**
	 * One-based page of the current category. onCheckedChanged resets it to 1 and onLoadMore adds
	 * one for each further page.
	 */
	private int page = 1;
	/**
	 * Page size for category food requests.
	 */
	private int REQUEST_NUM = 20;
	/**
	 * Id of the checked category, read from the tab's tag when the selection changes.
	 */
	private String tagString = "";

	/**
	 * One instance is reused for every page request, so its page, size and tag settings persist
	 * between sends; setLeftList reads its isMore and currentPosition fields after each response.
	 */
	private GetFoodTypeDetailTask getFoodTypeDetailTask = new GetFoodTypeDetailTask();
	private TextWatcher editWatcher;
	/**
	 * Carries every search-box change as a string into the debounced search pipeline built in
	 * onCreate.
	 */
	private PublishSubject publishSubject;
	/**
	 * Captured in onSubscribe so onDestroy can end the search pipeline.
	 */
	private Disposable searchDisposable;

	// 食物分类的数据结构
	public static JSONArray foodStyle = new JSONArray();
	// 每个分类里对应的食物具体信息
	public static JSONArray foodDetail = new JSONArray();
	// 自己加过的食物
	public static JSONArray userFood = new JSONArray();
	// 引用搜索后的食物信息
	public static JSONArray searchedFood = new JSONArray();

	/**
	 * Static handle to the live screen, set in onCreate and cleared only by the same instance.
	 */
	public static DietFoodSelectActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any request is sent, so even the first category response reaches
		// update().
		HttpTaskObserver.add(this);
		mContext = this;
		setContentView(R.layout.activity_diet_food_select);
		instance = this;
		// 获取上个页面传递过来的值
		Intent intent = getIntent();
		day = intent.getStringExtra("DAY");
		name = intent.getStringExtra("DIET");
		userId = intent.getStringExtra("USERID");
		// The header title is the meal name passed in the DIET extra.
		AppHeaderUi.setTitle(this, name);
		// 创建消息发射器
		publishSubject = PublishSubject.create();
		// The watcher is attached only while the search pane is open; see setSearchClickedLayout
		// and the cancel animation.
		editWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			/**
			 * 当editText发生变化时，我们就可以向订阅者发送数据信息了（发射出编辑框里面的文本信息）
			 * 从而订阅者接受到对应的字符串信息
			 */
			public void afterTextChanged(Editable s) {
				// Clearing the box empties the results at once and sends no request. Empty
				// text still reaches the subject but is filtered out before any request.
				if (s.toString().equals("")) {
					searchedFood = new JSONArray();
					setSearchedList();
				}
				// Every change is pushed, including empty text. For example, typing "a", "ap" and
				// "app" within 600 ms reaches the request step once, as "app".
				publishSubject.onNext(s.toString());
			}
		};

		/**
		 * PublishSubject只把订阅之后发射的消息发给订阅者，
		 * 所以要先订阅，再发射消息
		 */
		publishSubject.distinctUntilChanged()
				.debounce(600, TimeUnit.MILLISECONDS)
				.filter(s -> !"".equals(s))
				// 在主线程中执行
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Object>() {
					// Keeps the subscription handle. Because the subscription is made before any
					// text is emitted, no search string is lost, since a PublishSubject only
					// delivers to current subscribers.
					public void onSubscribe(Disposable d) {
						searchDisposable = d;
					}

					// Runs on the main thread after the distinct, debounce and non-empty filters,
					// and requests up to 50 matches starting at offset "0".
					public void onNext(Object s){
						System.out.println("--->>>> onNext "+s.toString());
						HttpTasks.send(DietFoodSelectActivity.this, new SearchFoodTask(s.toString(),"0","50"));
					}

					// Per RxJava rules, an error ends this subscription, so later typing sends no
					// further searches on this screen.
					public void onError(Throwable e) {
						ToastUtils.show(mContext, "ERROR:"+e.getMessage());
					}

					public void onComplete() {
					}
				});

		// Runs after the search pipeline is set up; it ends in setLeftImgClickedLayout, which
		// sends the first category request.
		init();

	}

	/**
	 * Looks up the views and wires the listeners, then opens the screen on the category pane.
	 */
	private void init() {
		leftImg = (ImageView) findViewById(R.id.hd_diet_select_left_button);
		leftImg.setOnClickListener(this);
		rightImg = (ImageView) findViewById(R.id.hd_diet_select_right_button);
		rightImg.setOnClickListener(this);

		leftPoint = (ImageView) findViewById(R.id.hd_diet_select_left_point);
		rightPoint = (ImageView) findViewById(R.id.hd_diet_select_right_point);

		searchFood = (EditText) findViewById(R.id.hd_diet_select_search_food);
		searchFood.requestFocus();
		searchFood.setOnClickListener(this);

		searchFoodLayout = (RelativeLayout) findViewById(R.id.hd_diet_select_search_food_layout);

		cancleSearch = (TextView) findViewById(R.id.hd_diet_select_search_food_cancle);
		// The cancel/search button stays hidden and inert until the search pane is opened.
		cancleSearch.setVisibility(View.INVISIBLE);
		cancleSearch.setClickable(false);

		cancleEat = (LinearLayout) findViewById(R.id.hd_diet_select_cancle_eat);
		cancleEat.setOnClickListener(this);
		cancleEatImg = (ImageView) findViewById(R.id.hd_diet_select_cancle_eat_img);
		cancleEatText = (TextView) findViewById(R.id.hd_diet_select_cancle_eat_text);

		foodDetailLayout = (LinearLayout) findViewById(R.id.hd_diet_select_food_detail_layout);

		radioGroup = (RadioGroup) findViewById(R.id.hd_diet_select_taglRadioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		foodStyleList = (TagRadioButton) findViewById(R.id.hd_diet_select_food_stylt_list);

		foodDetailList = (XListView) findViewById(R.id.hd_diet_select_food_detail_list);
		foodDetailList.setXListViewListener(this); // 注册加载监听
		// Only load-more paging is used, which is why onRefresh does nothing.
		foodDetailList.setPullRefreshEnable(false);// 禁用下拉刷新
		foodAddedLayout = (LinearLayout) findViewById(R.id.hd_diet_select_added_food_layout);
		foodAddedList = (ListView) findViewById(R.id.hd_diet_select_added_food_list);

		foodSearchedLayout = (RelativeLayout) findViewById(R.id.hd_diet_select_search_food_result_layout);
		searchedFoodList = (ListView) findViewById(R.id.hd_diet_select_searched_food_list);

		noResultLayout = (LinearLayout) findViewById(R.id.hd_diet_select_search_no_result_layout);
		noSearchResultTextView = (TextView) findViewById(R.id.hd_diet_select_search_no_result_textview);

		setLeftImgClickedLayout();
	}

	/**
	 * Runs on every return to the screen. It reselects the meal's records, which other screens may
	 * have changed, refreshes the header buttons, redraws the food list and reloads the user's own
	 * foods.
	 */
	@Override
	public void onResume() {
		super.onResume();
		HttpObserverUi.ensureRegistered(this);
		UmengRegistry.analytics().onPageStart("DietFoodSelectActivity");

		// The meal names breakfast, lunch, dinner and daily eating map to HealthDiaryActivity's
		// static arrays. An unmatched name leaves foodSelectArray as it was.
		switch (name) {
			case "早餐":
				foodSelectArray = HealthDiaryActivity.breakfast;
				break;
			case "午餐":
				foodSelectArray = HealthDiaryActivity.lunch;
				break;
			case "晚餐":
				foodSelectArray = HealthDiaryActivity.dinner;
				break;
			case "日常进食":
				foodSelectArray = HealthDiaryActivity.other;
				break;
			default:
				break;
		}

		if(foodSelectArray != null) {
			if (foodSelectArray.length() > 0) {
				int count = 0;
				for (int i = 0; i < foodSelectArray.length(); i++) {
					try {
						JSONObject jsonObject = foodSelectArray.getJSONObject(i);
						// A record counts when quickreport is not "0", or when its food status is
						// "0". For example, records with quickreport "1", "0"/status "0" and
						// "0"/status "1" give a count of 2. A record with quickreport "0" and no
						// food object throws and is skipped.
						if (!jsonObject.optString("quickreport").equals("0") || jsonObject.getJSONObject("food").optString("status", "").equals("0")) {
							count++;
						}
					} catch (Exception e) {
					}
				}
				if (count > 0) {
					// The view button shows the count, e.g. "(2)查看". It is only set when count is
					// above zero.
					AppHeaderUi.setRightBtnTxt(this, "(" + count + ")查看" + "  ");
					AppHeaderUi.enableRightTxtBtn(this, true);
				}
			}
		}

		if(foodSelectArray != null) {
			if (foodSelectArray != null && foodSelectArray.length() > 0) {
				// With any records present, the left header text becomes "save and return", and
				// leftTxtBtnClick simply finishes.
				AppHeaderUi.setLeftBtnTxt(this, "保存并返回");
			} else {
				AppHeaderUi.hideLeftTxt(this);
			}
		}

		setLeftList();
		// This refresh asks for 20 of the user's foods; the right-pane and post-delete loads ask
		// for 40.
		HttpTasks.send(this, new GetUserFoodTask(userId, "0", "20"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengRegistry.analytics().onPageEnd("DietFoodSelectActivity");
	}

	private void dismissPd() {
		ActivityProgressUi.cancel(this);
	}

	/**
	 * Dispatches on the finished task's class; tasks of any other type are ignored.
	 */
	@Override
	public void update(HttpTask task) {

		if (task instanceof GetFoodTypeTask) {
			dismissPd();
			// The hidden template tab supplies layout params and padding, so the generated tabs
			// match it.
			android.view.ViewGroup.LayoutParams layoutParams = foodStyleList.getLayoutParams();
			int paddingLeft = foodStyleList.getPaddingLeft();
			int paddingRight = foodStyleList.getPaddingRight();
			int paddingTop = foodStyleList.getPaddingTop();
			int paddingBottom = foodStyleList.getPaddingBottom();

			TagRadioButton tbFirst = null;
			// 清空动态添加的标签，并重新添加
			radioGroup.removeAllViews();
			for (int i = 0; i < foodStyle.length(); i++) {
				TagRadioButton tagRb = new TagRadioButton(DietFoodSelectActivity.this);
				if (i == 0) {
					tbFirst = tagRb;
				}
				if (tagRb.isChecked()) {
					tagRb.setTextSize(15.0f);
				} else {
					tagRb.setTextSize(13.0f);
				}
				tagRb.setText(foodStyle.optJSONObject(i).optString("name"));
				tagRb.setTextColor(getResources().getColor(R.color.text_color_selected),
						getResources().getColor(R.color.text_color_not_selected));
				tagRb.setTextSize(30f);
				tagRb.setVisibility(View.VISIBLE);
				radioGroup.addView(tagRb, layoutParams);

				tagRb.setPadding(paddingLeft + 5, paddingTop, paddingRight + 5, paddingBottom);
				// The tag holds the category id, which onCheckedChanged sends as the detail
				// request's tag string.
				tagRb.setTag(foodStyle.optJSONObject(i).optString("id"));
			}
			// 设置第一个标签为选中状态
			if (foodStyle.optJSONObject(0) != null) {
				// Checking the first tab fires the group's checked-change listener, which loads
				// that category's first page.
				tbFirst.setChecked(true);
			}
		} else if (task instanceof GetFoodTypeDetailTask) {
			// A detail page arrived, so the list is rebuilt over foodDetail and paging state is
			// re-read from the task.
			setLeftList();
		} else if (task instanceof GetUserFoodTask) {
			dismissPd();
			setRightList();
		} else if (task instanceof DelFoodTask) {
			// After a delete, the user's food list is reloaded so the right pane drops the removed
			// item.
			HttpTasks.send(this, new GetUserFoodTask(userId, "0", "40"));
		} else if (task instanceof SetTodayFoodStatusTask) {
			// Once the meal status is saved, the screen closes.
			finish();
		} else if (task instanceof SearchFoodTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				// A successful search turns the side button into "cancel", which onClick uses as
				// its mode.
				cancleSearch.setText("取消");
				setSearchedList();
			} else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by view identity, not by id.
		if (v == leftImg) {
			setLeftImgClickedLayout();
		} else if (v == rightImg) {
			setRightImgClickedLayout();
		} else if (v == cancleEat) {
			// The button's text acts as its mode. The "don't want to eat <meal>" text marks the
			// meal as skipped, and "add food", set by the right pane, opens the add screen
			// instead.
			if (cancleEatText.getText().equals("不想吃" + name + "了")) {
				switch (name) {
					case "早餐":
						// Only this meal's status is sent as "1"; the other statuses are passed
						// back unchanged. For lunch that gives breakfastStatus, "1", dinnerStatus,
						// otherStatus.
						HttpTasks.send(this, new SetTodayFoodStatusTask(userId, day, HealthDiaryActivity.dietStatus,
								"1", HealthDiaryActivity.lunchStatus, HealthDiaryActivity.dinnerStatus, HealthDiaryActivity.otherStatus));
						break;
					case "午餐":
						HttpTasks.send(this, new SetTodayFoodStatusTask(userId, day, HealthDiaryActivity.dietStatus,
								HealthDiaryActivity.breakfastStatus, "1", HealthDiaryActivity.dinnerStatus, HealthDiaryActivity.otherStatus));
						break;
					case "晚餐":
						HttpTasks.send(this, new SetTodayFoodStatusTask(userId, day, HealthDiaryActivity.dietStatus,
								HealthDiaryActivity.breakfastStatus, HealthDiaryActivity.lunchStatus, "1", HealthDiaryActivity.otherStatus));
						break;
					case "日常进食":
						HttpTasks.send(this, new SetTodayFoodStatusTask(userId, day, HealthDiaryActivity.dietStatus,
								HealthDiaryActivity.breakfastStatus, HealthDiaryActivity.lunchStatus, HealthDiaryActivity.dinnerStatus, "1"));
				}
			} else if (cancleEatText.getText().equals("添加食物")) {
				Intent intent = new Intent();
				intent.setClass(mContext, DietAddFoodActivity.class);
				// Add mode "1" with id "0" and an empty name opens a blank new-food form.
				intent.putExtra("FOODNAME", "");
				intent.putExtra("ADD", "1");
				intent.putExtra("ID", "0");
				startActivity(intent);
			}
		} else if (v == searchFood) {
			setSearchClickedLayout();
			// The search box shrinks to 85% width over 500 ms. The pivot is its left edge at
			// mid-height, so only the right end moves, and fillAfter keeps it shrunk. The cancel
			// button slides in from one own-width to the right.
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.85f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(500);// 设置动画持续时间
			scaleAnimation.setFillAfter(true); // 设置动画结束后保持当前的位置（即不返回到动画开始前的位置）
			searchFoodLayout.startAnimation(scaleAnimation);
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(500);
			cancleSearch.setAnimation(translateAnimation);
			translateAnimation.startNow();
		} else if (v == cancleSearch) {
			// "cancel" closes the search pane, while "search" runs the typed query at once.
			if (cancleSearch.getText().toString().equals("取消")) {
				// 获取系统输入法管理对象
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// 关闭键盘
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// The reverse scale returns the box from 85% to full width.
				ScaleAnimation scaleAnimation = new ScaleAnimation(0.85f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setDuration(500);// 设置动画持续时间
				scaleAnimation.setFillAfter(true); // 设置动画结束后保持当前的位置（即不返回到动画开始前的位置）
				scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {
						// Detaching the watcher first keeps any later text edits from reaching the
						// search pipeline while the category pane is shown.
						searchFood.removeTextChangedListener(editWatcher);
						cancleEat.setVisibility(View.GONE);
						foodDetailLayout.setVisibility(View.VISIBLE);
						foodAddedLayout.setVisibility(View.INVISIBLE);
						foodSearchedLayout.setVisibility(View.INVISIBLE);
						setLeftList();
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						// The button is hidden only after the animation ends, so it stays visible
						// while sliding out.
						cancleSearch.setVisibility(View.INVISIBLE);
						cancleSearch.setClickable(false);
					}
				});
				searchFoodLayout.startAnimation(scaleAnimation);
				TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				translateAnimation.setDuration(500);
				cancleSearch.setAnimation(translateAnimation);
				translateAnimation.startNow();
			} else if (cancleSearch.getText().toString().equals("搜索")) {
				// The query is copied into the no-result label, then sent directly for 20 results,
				// bypassing the debounce.
				noSearchResultTextView.setText(searchFood.getText().toString());
				HttpTasks.send(this, new SearchFoodTask(searchFood.getText().toString(),"0","20"));
				// 获取系统输入法管理对象
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// 关闭键盘
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} else if (v == noResultLayout) {
			// The add screen opens prefilled with the typed text as the new food's name.
			Intent intent = new Intent();
			intent.setClass(mContext, DietAddFoodActivity.class);
			intent.putExtra("FOODNAME", searchFood.getText().toString());
			intent.putExtra("ADD", "1");
			intent.putExtra("ID", "0");
			startActivity(intent);
		}
	}

	/**
	 * Opens the photo-and-voice upload screen with type "1". The View parameter matches the form
	 * Android uses for onClick handlers declared in layout XML.
	 */
	public void updateSoon(View view) {
		Intent intent = new Intent();
		intent.setClass(mContext, DietUploadWithPhotoAndVoiceActivity.class);
		intent.putExtra("DIETTYPE", "1");
		intent.putExtra("DAY", day);
		intent.putExtra("USERID", userId);
		intent.putExtra("name", name);
		startActivity(intent);
	}

	/**
	 * Opens the list of foods already recorded for this meal and day.
	 */
	public void rightTxtBtnClick(View v) {
		Intent intent = new Intent();
		intent.setClass(mContext, DietFoodShowActivity.class);
		intent.putExtra("DAY", day);
		intent.putExtra("DIET", name);
		intent.putExtra("USERID", userId);
		startActivity(intent);
	}

	public void leftTxtBtnClick(View v) {
		finish();
	}

	/**
	 * Reloads the food list from page 1 whenever a different category tab is checked.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		//实现点击标签更新左侧食物列表内容
		TagRadioButton radioButton = (TagRadioButton) group.findViewById(checkedId);
		// Clearing the group reports id -1, which finds no view, so nothing is loaded.
		if (null == radioButton) {
			return;
		} else {
			// Each tab is redrawn so checked and unchecked styling updates. The loop assumes the
			// group holds exactly foodStyle.length() tabs.
			for (int i = 0; i < foodStyle.length(); i++) {
				TagRadioButton tagRadioButton = (TagRadioButton) group.getChildAt(i);
				tagRadioButton.invalidate();
			}
			if(radioButton != null) {
				tagString = radioButton.getTag().toString();
				// The old category's foods are dropped before the first page of the new one is
				// requested.
				foodDetail = new JSONArray();
				page = 1;
				getFoodTypeDetailTask.setPage(page);
				getFoodTypeDetailTask.setSize(REQUEST_NUM);
				getFoodTypeDetailTask.setTagString(tagString);
				HttpTasks.send(this, getFoodTypeDetailTask);
			}
		}
	}

	/**
	 * Shows the category pane and re-requests the categories on every call. Both arrays are
	 * emptied first, so the tabs and list start empty until the response arrives.
	 */
	private void setLeftImgClickedLayout() {
		leftImg.setImageResource(R.drawable.ic_health_diet_select_left);
		leftPoint.setVisibility(View.VISIBLE);
		rightImg.setImageResource(R.drawable.ic_health_diet_select_right_s);
		rightPoint.setVisibility(View.INVISIBLE);
		cancleSearch.setClickable(false);
		searchFoodLayout.setVisibility(View.VISIBLE);
		cancleEat.setVisibility(View.INVISIBLE);
		foodDetailLayout.setVisibility(View.VISIBLE);
		foodAddedLayout.setVisibility(View.INVISIBLE);
		foodSearchedLayout.setVisibility(View.INVISIBLE);
		foodStyle = new JSONArray();
		foodDetail = new JSONArray();
		HttpTasks.send(this, new GetFoodTypeTask());
	}

	/**
	 * Shows the user's own foods and turns the bottom button into "add food", which switches the
	 * cancleEat click to the add screen.
	 */
	private void setRightImgClickedLayout() {
		leftImg.setImageResource(R.drawable.ic_health_diet_select_left_s);
		leftPoint.setVisibility(View.INVISIBLE);
		rightImg.setImageResource(R.drawable.ic_health_diet_select_right);
		rightPoint.setVisibility(View.INVISIBLE);
		// Clears the fillAfter scale left by the search animation, which would otherwise keep the
		// box shrunk.
		searchFoodLayout.clearAnimation();
		searchFoodLayout.setVisibility(View.INVISIBLE);
		cancleSearch.setClickable(false);
		cancleSearch.setVisibility(View.INVISIBLE);
		cancleEat.setVisibility(View.VISIBLE);
		cancleEatImg.setImageResource(R.drawable.ic_health_diet_select_add);
		cancleEatText.setText("添加食物");
		foodDetailLayout.setVisibility(View.INVISIBLE);
		foodAddedLayout.setVisibility(View.VISIBLE);
		foodSearchedLayout.setVisibility(View.INVISIBLE);
		HttpTasks.send(this, new GetUserFoodTask(userId, "0", "40"));
	}

	/**
	 * Shows the search pane and makes the side button clickable.
	 */
	private void setSearchClickedLayout() {
		leftImg.setImageResource(R.drawable.ic_health_diet_select_left);
		leftPoint.setVisibility(View.VISIBLE);
		rightImg.setImageResource(R.drawable.ic_health_diet_select_right_s);
		rightPoint.setVisibility(View.INVISIBLE);
		cancleSearch.setVisibility(View.VISIBLE);
		cancleSearch.setClickable(true);
		cancleSearch.setOnClickListener(this);
		cancleEat.setVisibility(View.GONE);
		foodDetailLayout.setVisibility(View.INVISIBLE);
		foodAddedLayout.setVisibility(View.INVISIBLE);
		foodSearchedLayout.setVisibility(View.VISIBLE);
		noResultLayout.setOnClickListener(this);
		// Removing before adding keeps exactly one copy of the watcher, even when the box is
		// tapped repeatedly; otherwise each change would be pushed more than once.
		searchFood.removeTextChangedListener(editWatcher);
		searchFood.addTextChangedListener(editWatcher);
	}

	/**
	 * Rebuilds the category food list over foodDetail. A new adapter is set each time, so
	 * setSelection restores the scroll position stored in the task.
	 */
	private void setLeftList() {
		foodDetailList.stopRefresh();
		foodDetailList.stopLoadMore();

		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		FoodListAdapter foodListAdapter = new FoodListAdapter(foodDetail);
		foodDetailList.setAdapter(foodListAdapter);
		// Load-more stays enabled only while the task reports more pages.
		foodDetailList.setPullLoadEnable(getFoodTypeDetailTask.isMore);
		foodDetailList.setSelection(getFoodTypeDetailTask.currentPosition);

		foodDetailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int myPosition, long arg3) {
				// XListView的第一项是头部，需要减一
				int position = myPosition - 1;
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), DietFoodDetailActivity.class);
				intent.putExtra("DIET", name);
				intent.putExtra("DAY", day);
				intent.putExtra("USERID", userId);
				try {
					JSONObject jsonObject = foodDetail.getJSONObject(position);
					isExist = false;
					// Looks for a meal record whose food id equals the tapped food's id. If
					// several match, the last one's record id is sent.
					for (int i = 0; i < foodSelectArray.length(); i++) {
						JSONObject jsonObject2 = foodSelectArray.optJSONObject(i);
						if (jsonObject2.optJSONObject("food") != null) {
							if (jsonObject.optString("id").equals(jsonObject2.optJSONObject("food").optString("id"))) {
								isExist = true;
								intent.putExtra("DIETTYPE", "3");
								intent.putExtra("FOODRECORDID", jsonObject2.optString("id"));
							}
						}
					}
					// A new food opens in type "1" with record id "0". isSearched "2" marks it as
					// coming from the category list, and its nutrition fields are copied into the
					// extras.
					if (!isExist) {
						intent.putExtra("DIETTYPE", "1");
						intent.putExtra("FOODRECORDID", "0");
						intent.putExtra("isSearched", "2");
						intent.putExtra("SCORE1", jsonObject.optString("rate"));
						intent.putExtra("SCORE2", jsonObject.optString("health_score"));
						intent.putExtra("WEIGHT", "");
						intent.putExtra("KALULI", jsonObject.optString("energy"));
						intent.putExtra("IMG", jsonObject.optString("img"));
						intent.putExtra("INTRO", jsonObject.optString("assess"));
						intent.putExtra("carbohydrate", jsonObject.optString("carbohydrate"));
						intent.putExtra("protein", jsonObject.optString("protein"));
						intent.putExtra("energy", jsonObject.optString("energy"));
						intent.putExtra("dietary_fiber", jsonObject.optString("dietary_fiber"));
						intent.putExtra("BAODIAN", jsonObject.optString("baodian"));
						intent.putExtra("fat", jsonObject.optString("fat"));
						intent.putExtra("UNIT", jsonObject.optString("unit"));
						intent.putExtra("FOODNAME", jsonObject.optString("name"));
						intent.putExtra("TYPE", jsonObject.optString("type"));
						intent.putExtra("COLOR", jsonObject.optString("color"));
						intent.putExtra("FOODID", jsonObject.optString("id"));
						intent.putExtra("ISFOODLIKE", jsonObject.optInt("like"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * Rebuilds the user's own food list. Here positions map straight to userFood indexes, because
	 * a plain ListView adds no header row.
	 */
	private void setRightList() {
		SelfFoodListAdapter myFoodListAdapter = new SelfFoodListAdapter();
		foodAddedList.setAdapter(myFoodListAdapter);
		foodAddedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), DietFoodDetailActivity.class);
				intent.putExtra("DIET", name);
				intent.putExtra("DAY", day);
				intent.putExtra("USERID", userId);
				try {
					JSONObject jsonObject = userFood.getJSONObject(position);
					isExist = false;
					for (int i = 0; i < foodSelectArray.length(); i++) {
						JSONObject jsonObject2 = foodSelectArray.optJSONObject(i);
						if (jsonObject2.optJSONObject("food") != null) {
							if (jsonObject.optString("id").equals(jsonObject2.optJSONObject("food").optString("id"))) {
								isExist = true;
								intent.putExtra("DIETTYPE", "3");
								intent.putExtra("FOODRECORDID", jsonObject2.optString("id"));
							}
						}
					}
					// Unlike the other lists, this one sends no isSearched extra.
					if (!isExist) {
						// 是否是自己加的食物,2表示加过的食物，1表示搜索到的食物,3是历史记录里的食物
						intent.putExtra("DIETTYPE", "2");
						intent.putExtra("FOODRECORDID", "0");
						intent.putExtra("SCORE1", jsonObject.optString("rate"));
						intent.putExtra("SCORE2", jsonObject.optString("health_score"));
						intent.putExtra("WEIGHT", "");
						intent.putExtra("KALULI", jsonObject.optString("energy"));
						intent.putExtra("BAODIAN", jsonObject.optString("baodian"));
						intent.putExtra("IMG", jsonObject.optString("img"));
						intent.putExtra("INTRO", jsonObject.optString("assess"));
						intent.putExtra("carbohydrate", jsonObject.optString("carbohydrate"));
						intent.putExtra("protein", jsonObject.optString("protein"));
						intent.putExtra("fat", jsonObject.optString("fat"));
						intent.putExtra("energy", jsonObject.optString("energy"));
						intent.putExtra("dietary_fiber", jsonObject.optString("dietary_fiber"));
						intent.putExtra("UNIT", jsonObject.optString("unit"));
						intent.putExtra("FOODNAME", jsonObject.optString("name"));
						intent.putExtra("TYPE", jsonObject.optString("type"));
						intent.putExtra("COLOR", jsonObject.optString("color"));
						intent.putExtra("FOODID", jsonObject.optString("id"));
						intent.putExtra("ISFOODLIKE", jsonObject.optInt("like"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * Called both with an emptied array when the box is cleared and with fresh results, so a new
	 * adapter replaces the old rows each time.
	 */
	private void setSearchedList() {
		FoodListAdapter foodListAdapter = new FoodListAdapter(searchedFood);
		searchedFoodList.setAdapter(foodListAdapter);
		searchedFoodList.setOnItemClickListener((parent, view, arg2, arg3) -> {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), DietFoodDetailActivity.class);
			intent.putExtra("DIET", name);
			intent.putExtra("DAY", day);
			intent.putExtra("USERID", userId);
			try {
				JSONObject jsonObject = searchedFood.getJSONObject(arg2);
				isExist = false;
				for (int i = 0; i < foodSelectArray.length(); i++) {
					JSONObject jsonObject2 = foodSelectArray.optJSONObject(i);
					if (jsonObject2.optJSONObject("food") != null) {
						if (jsonObject.optString("id").equals(jsonObject2.optJSONObject("food").optString("id"))) {
							isExist = true;
							intent.putExtra("DIETTYPE", "3");
							intent.putExtra("FOODRECORDID", jsonObject2.optString("id"));
						}
					}
				}
				if (!isExist) {
					intent.putExtra("DIETTYPE", "1");
					intent.putExtra("FOODRECORDID", "0");
					// isSearched "1" marks a food that came from search, as opposed to "2" for the
					// category list.
					intent.putExtra("isSearched", "1");
					intent.putExtra("SCORE1", jsonObject.optString("rate"));
					intent.putExtra("SCORE2", jsonObject.optString("health_score"));
					intent.putExtra("WEIGHT", "");
					intent.putExtra("KALULI", jsonObject.optString("energy"));
					intent.putExtra("BAODIAN", jsonObject.optString("baodian"));
					intent.putExtra("IMG", jsonObject.optString("img"));
					intent.putExtra("INTRO", jsonObject.optString("assess"));
					intent.putExtra("carbohydrate", jsonObject.optString("carbohydrate"));
					intent.putExtra("protein", jsonObject.optString("protein"));
					intent.putExtra("fat", jsonObject.optString("fat"));
					intent.putExtra("energy", jsonObject.optString("energy"));
					intent.putExtra("dietary_fiber", jsonObject.optString("dietary_fiber"));
					intent.putExtra("UNIT", jsonObject.optString("unit"));
					intent.putExtra("COLOR", jsonObject.optString("color"));
					intent.putExtra("FOODNAME", jsonObject.optString("name"));
					intent.putExtra("TYPE", jsonObject.optString("type"));
					intent.putExtra("FOODID", jsonObject.optString("id"));
					intent.putExtra("ISFOODLIKE", jsonObject.optInt("like"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startActivity(intent);
		});
	}

	/**
	 * Renders any food JSONArray given at construction. getItem and getItemId return null and 0,
	 * so the click handlers read the arrays by position instead.
	 */
	private class FoodListAdapter extends BaseAdapter {
		private JSONArray array;

		public FoodListAdapter(JSONArray array) {
			this.array = array;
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
			ViewHolder holder = null;
			// Inflates a row once and caches its child views in the tag, so recycled rows skip the
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_hd_diet_food, null);
				holder.foodImg = (ImageView) convertView.findViewById(R.id.hd_diet_food_img);
				holder.foodRedPoint = (ImageView) convertView.findViewById(R.id.hd_diet_food_red_point);
				holder.foodName = (TextView) convertView.findViewById(R.id.hd_diet_food_name);
				holder.heatLayout = (LinearLayout) convertView.findViewById(R.id.heatlayout);
				holder.foodHeat = (TextView) convertView.findViewById(R.id.hd_diet_food_heat);
				holder.foodHeatUnit = (TextView) convertView.findViewById(R.id.hd_diet_food_heat_unit);
				holder.baodianLayout = (LinearLayout) convertView.findViewById(R.id.baodianlayout);
				holder.foodBaodian = (TextView) convertView.findViewById(R.id.hd_diet_food_baodian);
				holder.foodBaodianUnit = (TextView) convertView.findViewById(R.id.hd_diet_food_baodian_unit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position < array.length()) {
				JSONObject object = array.optJSONObject(position);
				ImageDisplay.display(holder.foodImg, object.optString("img"));
				holder.foodRedPoint.setVisibility(View.INVISIBLE);
				// The red dot appears when any meal record's foodname equals this food's name.
				// This matches by name, while the click handlers match by id.
				if (DietFoodSelectActivity.this.foodSelectArray != null && DietFoodSelectActivity.this.foodSelectArray.length() > 0) {
					for (int i = 0; i < DietFoodSelectActivity.this.foodSelectArray.length(); i++) {
						JSONObject object2 = DietFoodSelectActivity.this.foodSelectArray.optJSONObject(i);
						if (object.optString("name").equals(object2.optString("foodname"))) {
							holder.foodRedPoint.setVisibility(View.VISIBLE);
						}
					}
				}
				holder.foodName.setText(object.optString("name"));
				String unit = object.optString("unit");
				// For gram and millilitre units, the stored energy and baodian values are
				// multiplied by 100 and labelled per 100g or 100ml. For example, energy "0.52" in
				// grams shows 52.0 per 100g.
				if (unit.equals("克") || unit.equals("毫升")) {
					holder.foodHeat
							.setText("" + getTwo(Float.valueOf(StringParser.toFloat(object.optString("energy")) * 100)));
					holder.foodBaodian.setText("" + getTwo(Float.valueOf((float) (object.optDouble("baodian") * 100))));
					if (unit.equals("克")) {
						holder.foodHeatUnit.setText("100g");
						holder.foodBaodianUnit.setText("100g");
					} else if (unit.equals("毫升")) {
						holder.foodHeatUnit.setText("100ml");
						holder.foodBaodianUnit.setText("100ml");
					}
				} else {
					// Any other unit shows the raw values with the unit text itself as the label.
					holder.foodHeat
							.setText("" + getTwo(Float.valueOf(StringParser.toFloat(object.optString("energy")))));
					holder.foodHeatUnit.setText(unit);
					holder.foodBaodian.setText("" + getTwo(Float.valueOf((float) object.optDouble("baodian"))));
					holder.foodBaodianUnit.setText(unit);
				}
			}
			return convertView;
		}
	}

	/**
	 * Renders userFood directly. A fresh row is inflated for every call, with no recycling.
	 */
	private class SelfFoodListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userFood.length();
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
			convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_hd_user_food, null);
			final JSONObject object = userFood.optJSONObject(position);
			ImageView foodImg = (ImageView) convertView.findViewById(R.id.hd_diet_user_food_img);
			TextView foodName = (TextView) convertView.findViewById(R.id.hd_diet_user_food_name);
			TextView foodHeat = (TextView) convertView.findViewById(R.id.hd_diet_user_food_heat);
			TextView foodHeatUnit = (TextView) convertView.findViewById(R.id.hd_diet_user_food_heat_unit);
			ImageView editImg = (ImageView) convertView.findViewById(R.id.hd_diet_user_food_edit_image);
			// getString throws on a missing key, so the fields after it are left unset for that
			// row.
			try {
				String img = object.getString("img");
				// An empty image path shows the default picture and gets no preview click.
				if (TextUtils.isEmpty(img)) {
					foodImg.setImageResource(R.drawable.ic_food_default);
				} else {
					ImageDisplay.display(foodImg, img);
					foodImg.setOnClickListener(v -> PicturePicker.previewImage(DietFoodSelectActivity.this, img));
				}
				foodName.setText(object.getString("name"));
				foodHeat.setText(object.getString("energy"));
				foodHeatUnit.setText(object.getString("unit"));

				// The edit icon opens the add screen in mode "2", prefilled with this food's name,
				// unit, energy, image and id.
				editImg.setOnClickListener(v -> {
					Intent intent = new Intent();
					intent.setClass(mContext, DietAddFoodActivity.class);
					intent.putExtra("ADD", "2");
					intent.putExtra("FOODNAME", object.optString("name"));
					System.out.println("FOODNAME = "+object.optString("name"));
					intent.putExtra("FOODUNIT", object.optString("unit"));
					System.out.println("FOODUNIT = "+object.optString("unit"));
					intent.putExtra("FOODHEAT", object.optString("energy"));
					System.out.println("FOODHEAT = "+object.optString("energy"));
					intent.putExtra("FOODIMG", object.optString("img"));
					intent.putExtra("ID", object.optString("id"));
					startActivity(intent);
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	/**
	 * Rounds to two decimals. For example, 52.3456 becomes Math.round(5234.56) = 5235, and 5235 /
	 * 100 = 52.35.
	 */
	private float getTwo(Float f) {
		return Math.round(f * 100) / 100.0f;
	}


	/**
	 * Left empty because pull-to-refresh is disabled in init.
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * Requests the next page with the category and page size already set on the reused task.
	 */
	@Override
	public void onLoadMore() {
		page = page + 1;
		getFoodTypeDetailTask.setPage(page);
		HttpTasks.send(this, getFoodTypeDetailTask);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the observer and disposes the search pipeline, so a pending debounced search
		// cannot send a request after the screen is gone.
		HttpTaskObserver.remove(this);
		if (searchDisposable != null) {
			searchDisposable.dispose();
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Cached row views for FoodListAdapter, stored in each row's tag.
	 */
	private class ViewHolder {
		ImageView foodImg;
		ImageView foodRedPoint;
		TextView foodName;
		LinearLayout heatLayout;
		TextView foodHeat;
		TextView foodHeatUnit;
		LinearLayout baodianLayout;
		TextView foodBaodian;
		TextView foodBaodianUnit;
	}
}
