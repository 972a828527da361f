/*
 * Shows a month's service totals for a doctor and a paged list of the users served, with a name
 * search. The header holds the totals and arrows that step the month. getServerData and
 * getSearchData send the same request shape to CgmJsonTransport.getDoctorService and share the
 * fields monthString, page and resultAry. A page-1 response replaces resultAry, a later page
 * appends to it, and a new adapter is built over the array each time. XListView pulls reset or
 * advance page, and a failed load moves page back so the next pull asks for the same page again.
 */
package com.veltefen.xuser.guide.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.JsonUtil;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Registered as its own XListView listener, so pull-to-refresh calls onRefresh and pull-to-load
 * calls onLoadMore.
 */
public class DoctorServiceActivity extends FragmentActivity implements XListView.IXListViewListener {
    private LinearLayout searchLayout, docotorHeadLayout;
    private EditText searchTxt;
    private String userid = "";
    private XListView recyclerView;
    private ImageView imageLeft, imageRight;
    private TextView text1, text2, text3, text4, text5;
    private View headView;
    private String searchString = "";
    private MyServiceAdapter myServiceAdapter;
    /**
     * The selected month. The arrows step it, it is sent as the "month" parameter, and
     * DateUtils.getCurrentMonth2 formats it for text5.
     */
    String monthString = DateUtils.getCurrentMonth1();
    /**
     * page is the last page number requested, not the last one received. pageSize is fixed at 50
     * and is also the limit used to decide whether another page may exist.
     */
    private int page = 1,pageSize = 50;
    /**
     * Rows gathered across pages. The current adapter holds this same array, so a new array is
     * needed whenever a list starts fresh.
     */
    private JSONArray resultAry = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_service);
        userid = getIntent().getStringExtra("userid");
        getIntent().getStringExtra("username");
        AppHeaderUi.setTitle(this, "我的服务");

        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        // The month header shows first and the search bar stays hidden. clickSearch switches
        // between the two.
        searchLayout.setVisibility(View.GONE);
        searchTxt = (EditText) findViewById(R.id.searchEdit);
        searchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text triggers a search, so clearing the box leaves the last
                // results showing. Each search starts again from page 1.
                if (!TextUtils.isEmpty(s)) {
                    page = 1;
                    getSearchData( monthString,page, pageSize,s.toString());
                }
            }
        });
        recyclerView = (XListView) findViewById(R.id.doctor_patients_list);
        // The header is inflated without a parent and added to the list, so it scrolls with the
        // rows.
        headView = LayoutInflater.from(this).inflate(R.layout.view_patient_header_3, null);
        docotorHeadLayout = (LinearLayout) headView.findViewById(R.id.doctor_head);
        text1 = (TextView) headView.findViewById(R.id.text1);
        text2 = (TextView) headView.findViewById(R.id.text2);
        text3 = (TextView) headView.findViewById(R.id.text3);
        text4 = (TextView)headView.findViewById(R.id.text4);
        text5 = (TextView)headView.findViewById(R.id.text5);
        imageLeft = (ImageView)headView.findViewById(R.id.image_left);
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Steps back one month and resets page so the response replaces the list. If
                    // DateUtils throws ParseException, monthString keeps its old value and no
                    // request is sent.
                    monthString = DateUtils.getCurrentMonthWithIndex(monthString,-1);
                    page = 1;
                    getServerData(monthString,page,pageSize);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        imageRight = (ImageView)headView.findViewById(R.id.image_right);
        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same as the left arrow, but one month forward.
                    monthString = DateUtils.getCurrentMonthWithIndex(monthString,1);
                    page = 1;
                    getServerData(monthString,page,pageSize);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // The header is added before the first request is sent, so it is already attached when a
        // response sets the adapter.
        recyclerView.addHeaderView(headView);
        recyclerView.setXListViewListener(this);
        recyclerView.setPullLoadEnable(true);
        recyclerView.setPullRefreshEnable(true);
        // First load: page 1 of the starting month, with no name filter.
        getServerData(monthString, page, pageSize);
    }

    /**
     * Toggles search mode. Entering it hides the month header. Leaving it restores the header and
     * reloads the unfiltered list.
     */
    public void clickSearch(View view) {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            docotorHeadLayout.setVisibility(View.VISIBLE);
            searchTxt.setText("");
            // Leaving search mode reloads the unfiltered list from page 1. The
            // `setText("")` above sends no search because the text is empty.
            page = 1;
            getServerData(monthString, page, pageSize);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            docotorHeadLayout.setVisibility(View.GONE);
            // Entering search mode empties the list at once with a new array. Rows appear only
            // after text is typed and afterTextChanged sends a search.
            resultAry = new JSONArray();
            myServiceAdapter = new MyServiceAdapter(getBaseContext(), resultAry);
            recyclerView.setAdapter(myServiceAdapter);
        }
    }

    /**
     * The parameters page and pageSize hide the fields of the same name. Inside the callbacks,
     * page is the page this request asked for. DoctorServiceActivity.this.page is the field's
     * value when the response arrives.
     */
    private void getServerData(final String month,final int page, final int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("month", month);
        params.put("pageNum", "" + page);
        params.put("pageSize", "" + pageSize);
        // An empty realName is sent for the unfiltered list. getSearchData puts the typed text in
        // this same key.
        params.put("realName", "");

        CgmJsonTransport.getDoctorService(JsonUtil.toJsonObject(params), LifecycleJsonCallbacks.bindOwner(this,new LegacyJsonFullCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Reads the response's "obj" through org.json. A missing key throws
                    // JSONException, which ends the handler early. Views already set keep their
                    // new text, and the list stays as it was.
                    final org.json.JSONObject resultJson = CgmJsonHelper.toOrgJson(response.getJSONObject("obj"));
                    text1.setText(resultJson.getString("vipServiceTotal"));
                    text2.setText(resultJson.getString("bzServiceTotal"));
                    text3.setText(resultJson.getJSONObject("service").getString("vipService"));
                    text4.setText(resultJson.getJSONObject("service").getString("bzService"));
                    text5.setText(DateUtils.getCurrentMonth2(month));
                    recyclerView.stopLoadMore();
                    recyclerView.stopRefresh();

                    // The check reads the field, not the request's page. Example: a list holds 50
                    // rows, onLoadMore sets page to 2, and the response's 50 rows are appended,
                    // giving 100. After a refresh, page is 1 and the array is replaced.
                    if(DoctorServiceActivity.this.page == 1){
                        resultAry = new JSONArray();
                    }
                    for(int i = 0;i<resultJson.getJSONObject("service").getJSONArray("userList").length();i++){
                        resultAry.put(resultJson.getJSONObject("service").getJSONArray("userList").getJSONObject(i));
                    }
                    // The adapter is rebuilt over the full array each time, so getCount matches
                    // the rows gathered so far.
                    myServiceAdapter = new MyServiceAdapter(getBaseContext(), resultAry);
                    recyclerView.setAdapter(myServiceAdapter);
                    // A short page marks the end. 37 rows is fewer than 50, so pull-to-load is
                    // turned off. Exactly 50 keeps it on, and a later pull that returns 0 rows
                    // then turns it off.
                    if(resultJson.getJSONObject("service").getJSONArray("userList").length()<pageSize){
                        recyclerView.setPullLoadEnable(false);
                    }else{
                        recyclerView.setPullLoadEnable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable error) {
                recyclerView.stopLoadMore();
                recyclerView.stopRefresh();
                // Rolls back a failed load-more. Example: page went to 3 and the request failed,
                // so the field drops to 2 and the next pull asks for 3 again. A failed page 1 is
                // left alone. If the field has changed since the request, for example a refresh
                // set it to 1, it is not touched.
                if (page > 1 && DoctorServiceActivity.this.page == page) {
                    DoctorServiceActivity.this.page = page - 1;
                }
            }

            @Override
            public void onToast(String words) {
            }
        }));

    }

    /**
     * Works like getServerData but sends realName as a filter. It also drops responses whose
     * search text is no longer in the box.
     */
    private void getSearchData(final String month,final int page,final int pageSize,final String realName) {
        Map<String, String> params = new HashMap<>();
        params.put("month", month);
        params.put("pageNum", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put("realName", realName);
        CgmJsonTransport.getDoctorService(JsonUtil.toJsonObject(params), LifecycleJsonCallbacks.bindOwner(this,new LegacyJsonFullCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Drops an out-of-date response. Typing "Li" and then "Lin" sends two
                    // requests. If the "Li" reply arrives after the box holds "Lin", it is
                    // dropped, and so are replies that arrive after the box is cleared.
                    if (!realName.equals(searchTxt.getText().toString())) {
                        return;
                    }
                    final org.json.JSONObject resultJson = CgmJsonHelper.toOrgJson(response.getJSONObject("obj"));
                    text1.setText(resultJson.getString("vipServiceTotal"));
                    text2.setText(resultJson.getString("bzServiceTotal"));
                    text3.setText(resultJson.getJSONObject("service").getString("vipService"));
                    text4.setText(resultJson.getJSONObject("service").getString("bzService"));
                    text5.setText(DateUtils.getCurrentMonth2(month));
                    recyclerView.stopLoadMore();
                    recyclerView.stopRefresh();

                    if(DoctorServiceActivity.this.page == 1){
                        resultAry = new JSONArray();
                    }
                    for(int i = 0;i<resultJson.getJSONObject("service").getJSONArray("userList").length();i++){
                        resultAry.put(resultJson.getJSONObject("service").getJSONArray("userList").getJSONObject(i));
                    }
                    myServiceAdapter = new MyServiceAdapter(getBaseContext(), resultAry);
                    recyclerView.setAdapter(myServiceAdapter);
                    if(resultJson.getJSONObject("service").getJSONArray("userList").length()<pageSize){
                        recyclerView.setPullLoadEnable(false);
                    }else{
                        recyclerView.setPullLoadEnable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable error) {
                recyclerView.stopLoadMore();
                recyclerView.stopRefresh();
                if (page > 1 && DoctorServiceActivity.this.page == page) {
                    DoctorServiceActivity.this.page = page - 1;
                }
            }

            @Override
            public void onToast(String words) {
            }
        }));
    }

    @Override
    public void onRefresh() {
        // page is reset before choosing a request. Search is used only while the bar is visible
        // and holds text; otherwise the unfiltered month list reloads.
        page  = 1;
        if (searchLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(searchTxt.getText())) {
            getSearchData(monthString,page,pageSize,searchTxt.getText().toString());
        } else {
            getServerData(monthString,page,pageSize);
        }
    }

    @Override
    public void onLoadMore() {
        if (searchLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(searchTxt.getText())) {
            // ++page updates the field before the call, so the request carries the new number.
            // onFail moves it back if the load fails.
            getSearchData(monthString,++page,pageSize,searchTxt.getText().toString());
        } else {
            getServerData(monthString,++page,pageSize);
        }
    }

    /**
     * Binds rows straight from the JSONArray by position. getItem and getItemId return fixed
     * values, so each row's data comes only from array inside getView.
     */
    class MyServiceAdapter extends BaseAdapter {

        private Context context;
        private JSONArray array;

        MyServiceAdapter(Context context, JSONArray array) {
            this.context = context;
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
            // A new row view is inflated on every call, so no state carries over from convertView.
            View layoutView = LayoutInflater.from(context).inflate(R.layout.item_doctor_service, null);
            RoundedImageView imageView = (RoundedImageView) layoutView.findViewById(R.id.avator);
            TextView name = (TextView) layoutView.findViewById(R.id.name);
            TextView state = (TextView) layoutView.findViewById(R.id.state);
            TextView days = (TextView) layoutView.findViewById(R.id.days);

            try {

                // Each row expects the keys photo, realName, serviceType and serviceDay. A missing
                // key throws before the later fields are set, and those views keep their layout
                // defaults.
                org.json.JSONObject object = array.getJSONObject(position);


                imageView.setCornerRadius(80);
                // An empty photo value shows the bundled avatar. Any other value is passed to
                // ImageDisplay to load.
                if(TextUtils.isEmpty(object.getString("photo"))){
                    imageView.setImageResource(R.drawable.ic_avatar);
                }else{
                    ImageDisplay.display(imageView, object.getString("photo"));
                }
                name.setText(object.getString("realName"));
                state.setText(object.getString("serviceType"));
                days.setText(object.getString("serviceDay"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return layoutView;
        }

    }
}
