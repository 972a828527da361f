/*
 * Runs the day's sports screen, with three tabs: a template list grouped by sport category, the
 * sports already submitted for the day, and a search by name. Every request goes out through
 * HttpTasks, and its reply comes back in update, because the activity registers with
 * HttpTaskObserver from onCreate until onDestroy. Replies drive a chain: the category reply builds
 * a tag strip, checking a tag requests that category's details, and the detail reply fills the
 * shared list view. The submitted and search replies redraw their own lists. Each list row opens
 * SportsDetailActivity or SportsCustomActivity and passes on the day, the weight and sportCount.
 */
package com.veltefen.xuser.mine.health;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetSignsTask;
import com.veltefen.xuser.network.http.GetSportTypeDetailTask;
import com.veltefen.xuser.network.http.GetSportTypeTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SearchSportTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.widget.TagRadioButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own HTTP observer and as the listener of the category tag group; the three-tab group
 * at the top uses a separate anonymous listener set in init.
 */
public class SportsTodayActivity extends FragmentActivity implements HttpObserver, RadioGroup.OnCheckedChangeListener {

    private ListView sportsListView;
    private TagRadioButton radioButton;
    private RadioGroup radioGroup;
    private SimpleAdapter simpleAdapter;
    /**
     * Category list read to build the tag strip; being public and static, it is shared beyond this
     * instance, and this class only reads it.
     */
    public static JSONArray sports = new JSONArray();
    /**
     * Detail rows of the checked category, read by setLeftList and by its click handler; this
     * class only reads it.
     */
    public static JSONArray sportsDetail = new JSONArray();
    /**
     * Search results shown by setSearchList; this class only resets it to an empty array when the
     * search box is cleared.
     */
    public static JSONArray searchedSport = new JSONArray();
    /**
     * Sports submitted for the day, replaced on each GetSignsTask reply that can be read; it
     * starts empty, so the submitted tab shows its hint before any reply.
     */
    private JSONArray mySport = new JSONArray();
    /**
     * Count of sport entries in HealthDiaryActivity.jo at init, then in each GetSignsTask reply;
     * the sports screens add or take one on a save or delete. It is forwarded as the "length"
     * extra and shown on the right tab.
     */
    public static int sportCount;
    /**
     * Taken from the "DAY" extra and sent with every sign request and to every screen opened from
     * here.
     */
    private String day;
    /**
     * Taken from the "WEIGHT" extra and passed on only to SportsDetailActivity.
     */
    private String weight;
    private RadioButton leftButton, rightButton,searchButton;
    private LinearLayout sportLayout, searchLayout,noSearchResultHintLayout;
    private TextView hintTxt,cancleSearch,noSearchResultTextView;
    private RadioGroup sChange;
    private ListView sportSearchedView;// 搜索列表
    private RelativeLayout searchSportLayout; // 搜索框布局
    private HorizontalScrollView horizontalScrollView;
    private EditText searchSport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any request is sent, so the replies to the requests made in init reach
        // update.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_sports_today);
        AppHeaderUi.setTitle(this, "今日运动");
        Intent i = getIntent();
        day = i.getStringExtra("DAY");
        weight = i.getStringExtra("WEIGHT");
        init();
    }

    private void init() {
        sportLayout = (LinearLayout) findViewById(R.id.sport_normal_layout);
        searchLayout = (LinearLayout) findViewById(R.id.sport_search_layout);
        hintTxt = (TextView) findViewById(R.id.hintTxt);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hd_sports_horizontalScrollView);
        sChange = (RadioGroup) findViewById(R.id.sport_today_radiogroup);
        // Each tab swaps which layout is visible; only the template and submitted tabs hide the
        // keyboard first.
        sChange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.sport_today_muban) {
                    CommonUtils.hideSoftInput(SportsTodayActivity.this);
                    sportLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    horizontalScrollView.setVisibility(View.VISIBLE);
                    // Rebuilds from whatever sportsDetail holds now, without a new request.
                    setLeftList();
                } else if (i ==  R.id.sport_today_tijiao) {
                    CommonUtils.hideSoftInput(SportsTodayActivity.this);
                    sportLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    // INVISIBLE keeps the strip's space, unlike GONE, so the list below does not
                    // move up.
                    horizontalScrollView.setVisibility(View.INVISIBLE);
                    // The reply re-reads the submitted list and, since this tab is now checked,
                    // draws it.
                    HttpTasks.send(SportsTodayActivity.this, new GetSignsTask(CommonUtils.getSelfInfo().userId + "", day));
                } else if (i == R.id.sport_today_search) {
                    clickSeachTab();
                }
            }
        });
        radioButton = (TagRadioButton) findViewById(R.id.hd_sports_sampleTagRadio);// 样式
        radioGroup = (RadioGroup) findViewById(R.id.hd_sports_taglRadioGroup);// 运动名称列表
        radioGroup.setOnCheckedChangeListener(this);
        searchSport = (EditText) findViewById(R.id.hd_sport_serach_edittext);
        searchSport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared box empties the results locally without sending a request.
                if (s.toString().equals("")) {
                    searchedSport = new JSONArray();
                    setSearchList();
                }else{
                    // Copies the query into the no-result text so that view can show what was
                    // searched.
                    SportsTodayActivity.this.noSearchResultTextView.setText(s.toString());
                    // Sends one request for each text change, with the fixed arguments "0" and
                    // "40".
                    HttpTasks.send(SportsTodayActivity.this, new SearchSportTask(s.toString(), "0", "40"));
                }
            }
        });
        sportsListView = (ListView) findViewById(R.id.hd_sports_listview);
        leftButton = (RadioButton) findViewById(R.id.sport_today_muban);
        rightButton = (RadioButton) findViewById(R.id.sport_today_tijiao);
        searchButton = (RadioButton) findViewById(R.id.sport_today_search);
        cancleSearch = (TextView) findViewById(R.id.hd_select_search_sport_cancle);
        cancleSearch.setVisibility(View.INVISIBLE);
        cancleSearch.setClickable(false);
        sportSearchedView = (ListView) findViewById(R.id.sport_search_list);
        noSearchResultHintLayout = (LinearLayout)findViewById(R.id.hd_sport_search_no_result_layout);
        noSearchResultTextView = (TextView)findViewById(R.id.hd_sport_select_search_no_result_textview);
        searchSportLayout = (RelativeLayout)findViewById(R.id.hd_sport_serach_layout);
        // Seeds the count from the diary's sport array, or 0 when that key is absent, so the
        // submitted tab has a number before the first reply.
        if (HealthDiaryActivity.jo.optJSONArray("sport")!=null){
            sportCount = HealthDiaryActivity.jo.optJSONArray("sport").length();
        }else{
            sportCount = 0;
        }
        // First sign request; its reply redraws the list only if the submitted tab is checked by
        // then.
        HttpTasks.send(this, new GetSignsTask(CommonUtils.getSelfInfo().userId + "", day));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end paired with the onPageStart call in onResume.
        UmengRegistry.analytics().onPageEnd("SportsTodayActivity");
    }

    /**
     * 分类搜索
     */
    private void clickSeachTab() {
        sportLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        cancleSearch.setVisibility(View.VISIBLE);
        cancleSearch.setClickable(true);

        // Shrinks only the width, from 1 to 0.85, pivoting on the left edge with the height
        // unchanged; fill-after keeps the box narrow after the 500 ms, which leaves room on the
        // right for the cancel text.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.85f, 1f, 1f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        searchSportLayout.startAnimation(scaleAnimation);

        // Slides the cancel text in from one of its own widths to the right.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f) ;
        translateAnimation.setDuration(500);
        cancleSearch.setAnimation(translateAnimation);
        translateAnimation.startNow();

        // The listener is set again on every search-tab click, replacing the previous one.
        cancleSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Reverse of the opening scale: the width goes back from 0.85 to 1 on the same
                // left pivot.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.85f, 1f, 1f, 1f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0.5f);
                scaleAnimation.setDuration(500);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Cancel is hidden and made unclickable only when the scale ends, so it
                        // stays visible while it slides out.
                        cancleSearch.setVisibility(View.INVISIBLE);
                        cancleSearch.setClickable(false);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                searchSportLayout.startAnimation(scaleAnimation);

                // Slides cancel back out to the right over the same 500 ms.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f) ;
                animation.setDuration(500);
                cancleSearch.setAnimation(animation);
                animation.startNow();

            }
        });
    }

    /**
     * 运动分类
     */
    private void getData() {
        // The reply is handled by the first branch of update.
        HttpTasks.send(this, new GetSportTypeTask());
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("SportsTodayActivity");
        // Categories are requested on every resume, so the tag strip is rebuilt after returning
        // from a child screen.
        getData();
        // Shows the count of the last GetSignsTask reply (seeded at init), plus or minus the
        // sports added or deleted since.
        rightButton.setText("今日已提交(" + sportCount + ")");
        // Returns to the template tab; the tab listener runs only if this changes the selection.
        leftButton.setChecked(true);
    }

    private void dismissPd() {
        ActivityProgressUi.cancel(this);
    }

    @Override
    public void update(HttpTask baseTask) {
        if (baseTask instanceof GetSportTypeTask) {// 运动名称列表
            // Copies the sample button's layout params and padding, so each generated tag is laid
            // out like it.
            ViewGroup.LayoutParams lp = radioButton.getLayoutParams();
            int paddingLeft=  radioButton.getPaddingLeft();
            int paddingRight = radioButton.getPaddingRight();
            int paddingTop = radioButton.getPaddingTop();
            int paddingBottom = radioButton.getPaddingBottom();
            // Drops the previous tags before the rebuild, so repeated replies do not add
            // duplicates.
            radioGroup.removeAllViews();

            TagRadioButton firstBotton = null;
            for (int i = 0; i < sports.length(); i++) {
                TagRadioButton radioButton1 = new TagRadioButton(this);
                if (i == 0) {
                    firstBotton = radioButton1;
                }
                // Each category object gives the tag's text from "name" and its tag value from
                // "typeid".
                radioButton1.setText(sports.optJSONObject(i).optString("name"));
                radioButton1.setVisibility(View.VISIBLE);
                radioGroup.addView(radioButton1, lp);
                radioButton1.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // The typeid stored here is read back in onCheckedChanged to request that
                // category's details.
                radioButton1.setTag(sports.optJSONObject(i).optString("typeid"));

            }
            // With an empty array no tag is made and firstBotton stays null, and optJSONObject(0)
            // returns null, so the check is skipped. Otherwise checking the first tag makes the
            // group call onCheckedChanged, which requests that category's details.
            if( sports.optJSONObject(0) != null ){
                firstBotton.setChecked(true);
            }
        } else if (baseTask instanceof GetSportTypeDetailTask) {// 运动详情类型列表
            // The detail list replaces the template rows on the shared list view.
            setLeftList();// 列表
        } else if (baseTask instanceof GetSignsTask) {// 返回今日已提交的运动列表
            try {
                // getJSONArray throws when "sport" is missing or is not an array; the empty catch
                // then leaves mySport, the count and the tab text as they were.
                mySport = HealthDiaryActivity.jo.getJSONArray("sport");
                sportCount = mySport.length();
                rightButton.setText("今日已提交(" + sportCount + ")");
            } catch (JSONException e) {
            }
            // Redraws only while the submitted tab shows (a late reply to the request sent at start
            // would replace the template list), from the existing mySport when the read above failed.
            if (rightButton.isChecked()) {
                setRightList();//运动列表
            }
        } else if (baseTask instanceof SearchSportTask) {
            // A reply that comes after the box was cleared shows nothing.
            if (searchSport.getText().toString().equals("")) {
                // Drops the results of the late reply so the list matches the empty box.
                searchedSport = new JSONArray();
            }
            setSearchList();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        TagRadioButton rb = (TagRadioButton) radioGroup.findViewById(i);   // 用RadioGroup的 findViewById()方法就能拿到被选中的RadioButton对象
        // Null when the group reports no checked id or the id is not one of its children.
        if (rb == null) {
            return;
        }

        for (int j = 0; j < radioGroup.getChildCount(); j++) {
            TagRadioButton btn = (TagRadioButton) radioGroup.getChildAt(j);
            // Redraws every tag so each one shows its new checked or unchecked look.
            btn.invalidate();
        }
        // The reply lands in update, which redraws the template list through setLeftList.
        HttpTasks.send(this, new GetSportTypeDetailTask(rb.getTag().toString()));
    }

    public void setLeftList() {
        // The hint belongs only to an empty submitted list, so it is always hidden here.
        hintTxt.setVisibility(View.GONE);
        List<HashMap<String, Object>> listems = new ArrayList<HashMap<String, Object>>();
        // Runs length + 1 times: row 0 is the fixed custom entry and row i comes from
        // sportsDetail[i - 1]. For example, 4 details give 5 rows.
        for (int i = 0; i < sportsDetail.length() + 1; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (i == 0) {
                map.put("1", "自定义");
                map.put("2", "https://static.sports-app.example/spot_def.png");
                listems.add(map);
            } else {
                map.put("1", sportsDetail.optJSONObject(i - 1).optString("sportname"));
                map.put("2", sportsDetail.optJSONObject(i - 1).optString("img"));
                listems.add(map);
            }
        }
        // Keys "1" and "2" fill the text and image views of each row.
        simpleAdapter = new SimpleAdapter(this, listems, R.layout.item_hd_sports, new String[]{"1", "2"},
                new int[]{R.id.hd_sports_item_text, R.id.hd_sports_item_image});
        sportsListView.setAdapter(simpleAdapter);
        // The binder is set after setAdapter; it still applies because rows are bound when they
        // are drawn.
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object arg1, String text) {
                // A String bound to an ImageView is loaded as an image through ImageDisplay;
                // returning false leaves the text views to SimpleAdapter's default binding.
                if (view instanceof ImageView && arg1 instanceof String) {
                    ImageView imageview = (ImageView) view;
                    String url = (String) arg1;
                    ImageDisplay.display(imageview, url);
                    return true;
                }
                return false;
            }
        });
        sportsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            //指定点击事件的回调，就是 当你点击某个item之后，这个方法得到的==一些数据，这些数据封装在==那些参数里
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position 0 opens the custom screen with only the day. Other positions are
                // shifted by one, so position 3 reads sportsDetail index 2.
                if (arg2 == 0) {
                    Intent i = new Intent();
                    i.setClass(getApplicationContext(), SportsCustomActivity.class);
                    i.putExtra("DAY", day);
                    startActivity(i);
                } else {
                    Intent i = new Intent();
                    i.setClass(getApplicationContext(), SportsDetailActivity.class);
                    JSONObject jsonObject;
                    try {
                        // If the lookup throws, the detail screen still opens, without any of
                        // these extras.
                        jsonObject = sportsDetail.getJSONObject(arg2 - 1);
                        i.putExtra("DAY", day);
                        i.putExtra("WEIGHT", weight);
                        i.putExtra("sportid", jsonObject.optString("sport_dictionary_id"));
                        i.putExtra("img", jsonObject.optString("img"));
                        i.putExtra("name", jsonObject.optString("sportname"));
                        i.putExtra("kaluli", jsonObject.optString("sportcalorie"));
                        i.putExtra("like", jsonObject.optInt("like"));
                        // Passes the current count so the detail screen can adjust it on a save or
                        // delete.
                        i.putExtra("length", sportCount);
                        // Template and search rows send TYPE "1"; submitted rows send "2".
                        i.putExtra("TYPE", "1");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    startActivity(i);
                }
            }
        });

    }

    public void setRightList() {
        // An empty submitted list shows the hint text instead.
        if (mySport.length() > 0) {
            hintTxt.setVisibility(View.GONE);
        } else {
            hintTxt.setVisibility(View.VISIBLE);
        }
        List<HashMap<String, Object>> listems = new ArrayList<HashMap<String, Object>>();
        // Each submitted entry fills five keys: name, day, minutes, calories and image.
        for (int i = 0; i < mySport.length(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("1", mySport.optJSONObject(i).optString("sportname"));
            map.put("2", mySport.optJSONObject(i).optString("sport_day"));
            map.put("3", mySport.optJSONObject(i).optString("sportminute"));
            map.put("4", mySport.optJSONObject(i).optString("sportcalorie"));
            map.put("5", mySport.optJSONObject(i).optString("img"));
            listems.add(map);
        }
        simpleAdapter = new SimpleAdapter(this, listems, R.layout.item_hd_my_sports, new String[]{"1", "2", "3", "4", "5"},
                new int[]{R.id.hd_my_sports_sport_name, R.id.hd_my_sports_start_time, R.id.hd_my_sports_cost_time, R.id.hd_my_sports_kaluli, R.id.hd_my_sports_ic});
        // Uses the same list view as the template list, so this adapter and click listener replace
        // the template ones.
        sportsListView.setAdapter(simpleAdapter);
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object arg1, String text) {
                if (view instanceof ImageView && arg1 instanceof String) {
                    ImageView imageview = (ImageView) view;
                    String url = (String) arg1;
                    ImageDisplay.display(imageview, url);
                    return true;
                }
                return false;
            }
        });
        sportsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            //指定点击事件的回调，就是 当你点击某个item之后，这个方法得到的==一些数据，这些数据封装在==那些参数里
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent i = new Intent();
                i.setClass(getApplicationContext(), SportsDetailActivity.class);
                JSONObject jsonObject;
                try {
                    // There is no fixed first row here, so the click position is the mySport index
                    // directly.
                    jsonObject = mySport.getJSONObject(arg2);
                    i.putExtra("DAY", day);
                    i.putExtra("WEIGHT", weight);
                    i.putExtra("sportid", jsonObject.optString("sport_dictionary_id"));
                    // Only submitted entries carry "id" and "time", along with "sport_day" and the
                    // images below.
                    i.putExtra("id", jsonObject.optString("id"));
                    i.putExtra("img", jsonObject.optString("img"));
                    i.putExtra("name", jsonObject.optString("sportname"));
                    i.putExtra("kaluli", jsonObject.optString("sportcalorie"));
                    i.putExtra("time", jsonObject.optString("sportminute"));
                    i.putExtra("like", jsonObject.optInt("like"));
                    i.putExtra("sport_day",jsonObject.optString("sport_day"));
                    // getString throws when "sport_pic" is missing, and the catch then opens the
                    // screen with the extras put so far. A JSON null reads as the text "null", in
                    // which case no IMGS extra is added.
                    if (!jsonObject.getString("sport_pic").equals("null")) {
                        ArrayList<String> imgsArray = new ArrayList<String>();
                        if (jsonObject.optJSONArray("sport_pic").length()>0){
                            for (int j =0 ;j<jsonObject.optJSONArray("sport_pic").length();j++){
                                // Each picture entry is added as its string form.
                                imgsArray.add(jsonObject.optJSONArray("sport_pic").get(j).toString());
                            }
                        }
                        i.putStringArrayListExtra("IMGS",imgsArray);
                    }
                    i.putExtra("length", sportCount);
                    i.putExtra("TYPE", "2");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                startActivity(i);
            }
        });


    }

    public void setSearchList() {
        List<HashMap<String, Object>> listems = new ArrayList<HashMap<String, Object>>();
        // Rows map directly to the results, with no custom row; an empty array gives an empty
        // list.
        for (int i = 0; i < searchedSport.length(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("1", searchedSport.optJSONObject(i).optString("sportname"));
            map.put("2", searchedSport.optJSONObject(i).optString("img"));
            listems.add(map);
        }
        simpleAdapter = new SimpleAdapter(this, listems, R.layout.item_hd_sports, new String[]{"1", "2"},
                new int[]{R.id.hd_sports_item_text, R.id.hd_sports_item_image});
        // Uses its own list view, separate from the one shared by the template and submitted
        // lists.
        sportSearchedView.setAdapter(simpleAdapter);
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object arg1, String text) {
                if (view instanceof ImageView && arg1 instanceof String) {
                    ImageView imageview = (ImageView) view;
                    String url = (String) arg1;
                    ImageDisplay.display(imageview, url);
                    return true;
                }
                return false;
            }
        });
        sportSearchedView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            //指定点击事件的回调，就是 当你点击某个item之后，这个方法得到的==一些数据，这些数据封装在==那些参数里
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    Intent i = new Intent();
                    i.setClass(getApplicationContext(), SportsDetailActivity.class);
                    JSONObject jsonObject;
                    try {
                        // The click position is the searchedSport index directly; if the lookup
                        // throws, the screen opens without the sport extras.
                        jsonObject = searchedSport.getJSONObject(arg2);
                        i.putExtra("DAY", day);
                        i.putExtra("WEIGHT", weight);
                        i.putExtra("sportid", jsonObject.optString("sport_dictionary_id"));
                        i.putExtra("img", jsonObject.optString("img"));
                        i.putExtra("name", jsonObject.optString("sportname"));
                        i.putExtra("kaluli", jsonObject.optString("sportcalorie"));
                        i.putExtra("like", jsonObject.optInt("like"));
                        i.putExtra("length", sportCount);
                        i.putExtra("TYPE", "1");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    startActivity(i);

            }
        });

        // Tapping the no-result area opens the custom screen with only the day, the same as
        // template row 0.
        noSearchResultHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getApplicationContext(), SportsCustomActivity.class);
                i.putExtra("DAY", day);
                startActivity(i);
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Unregisters so replies that arrive after the screen is gone are no longer delivered
        // here.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

}
