/*
 * Builds a doctor's home screen: a profile header, visit counts for today and tomorrow, a banner
 * with an article link, a scrolling notice and a server-driven grid of menu shortcuts. The view is
 * inflated once and kept in rootView, and init looks up the widgets and shows a first-run
 * highlight over the tools icon. Each onResume, and each platform login success, sends a
 * GetHomeDoctorDataTask. Its result comes back through update, which fills the views through
 * setInfoView and freshView, stores the URLs the click handlers read, and builds the grid adapter.
 * onClick dispatches on which cached view was tapped, and the URL-backed entries only show a toast
 * or do nothing until a successful response has filled their URL.
 */
package com.veltefen.xuser.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.core.image.GlideRoundTransform;
import com.common.core.permission.IConfirmDialog;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.activity.ConsultationDoctorAskDetailActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.guide.activity.DoctorOrderRecordActivity;
import com.veltefen.xuser.guide.activity.DoctorPatients2Activity;
import com.veltefen.xuser.guide.activity.DoctorSettingActivity;
import com.veltefen.xuser.guide.activity.DoctorTreatmentRecordActivity;
import com.veltefen.xuser.guide.activity.GuideToolsActivity;
import com.veltefen.xuser.mine.activity.DoctorVisitorTimeSetActivity;
import com.veltefen.xuser.network.http.GetHomeDoctorDataTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.IPlatformLoginListener;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorFragment extends Fragment implements HttpObserver, View.OnClickListener {
    protected View rootView;
    protected FragmentActivity activity;
    protected Context context;
    private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();
    private TextView doctorName, department, totalCount, todayCount, tomorrowCount, todayDate, tomorrowDate;
    private TextView moreInfo, adText, titleFirst, titleSecond, consultHintTxt;
    private ImageView imageFirst, doctorDimenCode, guideTools, menuShow;
    private GridView menuGrid;
    private LinearLayout doctorPatients, doctorAnalysis, doctorOrderManage, doctorSetting;
    private RelativeLayout doctorRecord;
    private RoundedImageView avator;
    /**
     * Both start empty, so tapping the notice or the code icon before the first successful
     * response does nothing or shows a toast. update overwrites them on each successful response.
     */
    private String adUrl = "", qrCode = "";
    private RelativeLayout doctorOrder;
    private LinearLayout consultLayou;
    /**
     * Tracks whether the menu grid is currently shown. The menuShow branch of onClick flips it,
     * and it starts true, meaning the grid is treated as visible.
     */
    private boolean isShow=true;

    private GridViewAdapter gridViewAdapter;
    private IConfirmDialog confirmDialog;
    private int PERMISSION_ACCESS_CALL_PHONE = 22;
    private String phoneNum, doctorAnalysisUrl = "";

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Kept for starting activities from listeners. The cast is guarded so activity stays null
        // when the host is not a FragmentActivity.
        this.context = context;
        if (context instanceof FragmentActivity) {
            this.activity = (FragmentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is reused when the fragment's view is recreated. A View can have only
        // one parent, so it is detached from its old container first; adding it to a new one would
        // otherwise throw IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            initViews(inflater, container);
        }

        return rootView;
    }

    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for HTTP results, which arrive in update, and for platform login events. Both
        // are undone in onDestroy, so callbacks stop once the fragment is destroyed.
        HttpTaskObserver.add(this);
        LoginHelper.instance().addPlatformLoginListener(platformLoginListener);
    }

    @Override
    public void onDestroy() {
        HttpTaskObserver.remove(this);
        LoginHelper.instance().removePlatformLoginListener(platformLoginListener);
        super.onDestroy();
    }

    protected void initViews(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_doctor_guide, container, false);
        init();
    }

    private void init() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        guideTools = (ImageView) findViewById(R.id.guide_tools);
        guideTools.setOnClickListener(this);
        // The label names this guide layer. resetLabel below clears its shown state for the same
        // label, so both strings must match.
        Controller controller = NewbieGuide.with(getActivity())//传入activity
                .setLabel("doctorFragment")//设置引导层标示予以区分不同引导层
                .addGuidePage(//添加引导页，引导层
                        GuidePage.newInstance()//创建一个实例
                                .addHighLight(guideTools)//添加要高亮的view
                                .setLayoutRes(R.layout.new_guide_guide_fragment)//设置引导页布局
                )
                .build();

        // show the guide again after an app update
        if (CommonUtils.getVerCodeMySelf() > PreferenceHelper.getInt("prefs_hint_version")) {
            // The new version is stored before the reset, so the guide only reappears once per
            // upgrade. With 41 stored and 42 installed, 42 > 41 stores 42 and resets the label; on
            // the next launch 42 > 42 is false.
            PreferenceHelper.putInt("prefs_hint_version", CommonUtils.getVerCodeMySelf());
            controller.resetLabel("doctorFragment");
        }
        // Shows the highlight over guideTools unless the guide layer has already been shown for
        // this label.
        controller.show();

        avator = (RoundedImageView) findViewById(R.id.doctor_avator);
        avator.setCornerRadius(90.0f);
        // Falls back to the bundled avatar when the signed-in user has no avatar URL, and
        // otherwise loads it from the URL.
        if (TextUtils.isEmpty(CommonUtils.getSelfInfo().avatar)) {
            avator.setImageResource(R.drawable.ic_avatar);
        } else {
            ImageDisplay.display(avator, CommonUtils.getSelfInfo().avatar);
        }

        adText = (TextView) findViewById(R.id.guide_ad_text);
        adText.setOnClickListener(this);
        doctorName = (TextView) findViewById(R.id.doctor_name);
        department = (TextView) findViewById(R.id.doctor_dept);
        totalCount = (TextView) findViewById(R.id.doctor_total);
        todayCount = (TextView) findViewById(R.id.doctor_today_number);
        tomorrowCount = (TextView) findViewById(R.id.doctor_tomorrow_number);
        todayDate = (TextView) findViewById(R.id.doctor_date);
        tomorrowDate = (TextView) findViewById(R.id.doctor_date2);
        menuGrid = (GridView) findViewById(R.id.guide_grid);
        moreInfo = (TextView) findViewById(R.id.doctor_info_more);
        imageFirst = (ImageView) findViewById(R.id.doctor_info_image);
        titleFirst = (TextView) findViewById(R.id.doctor_info_title1);
        titleSecond = (TextView) findViewById(R.id.doctor_info_title2);

        doctorDimenCode = (ImageView) findViewById(R.id.doctor_2dimencode);
        // Each clickable view registers this fragment as its listener, and onClick tells them
        // apart by reference. A view added here also needs a branch there.
        doctorDimenCode.setOnClickListener(this);
        doctorPatients = (LinearLayout) findViewById(R.id.doctor_patients);
        doctorPatients.setOnClickListener(this);
        doctorAnalysis = (LinearLayout) findViewById(R.id.doctor_analysis);
        doctorAnalysis.setOnClickListener(this);
        doctorOrderManage = (LinearLayout) findViewById(R.id.order_manage);
        doctorOrderManage.setOnClickListener(this);
        doctorSetting = (LinearLayout) findViewById(R.id.doctor_setting);
        doctorSetting.setOnClickListener(this);
        doctorRecord = (RelativeLayout) findViewById(R.id.doctor_record);
        doctorRecord.setOnClickListener(this);
        doctorOrder = (RelativeLayout) findViewById(R.id.doctor_order);
        doctorOrder.setOnClickListener(this);
        consultHintTxt = (TextView) findViewById(R.id.hintTxt);
        consultLayou = (LinearLayout) findViewById(R.id.doctor_cash);
        consultLayou.setOnClickListener(this);
        menuShow = (ImageView) findViewById(R.id.guide_show_img);
        menuShow.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("DoctorFragment");
        // The request is sent on every resume, so returning to the screen refreshes the counts,
        // banner and menu.
        HttpTasks.send(this, new GetHomeDoctorDataTask());
    }

    /**
     * Expects obj to hold a "banner" object with img, url and title, a non-empty "list" array
     * whose first element has title and url, and an int "more". All keys are read before any view
     * is touched, so a missing key or an empty list throws JSONException and leaves every view
     * unchanged.
     */
    public void setInfoView(JSONObject obj) {
        try {
            String img = obj.getJSONObject("banner").getString("img");
            final String url = obj.getJSONObject("banner").getString("url");
            final String title = obj.getJSONObject("banner").getString("title");
            final String title2 = obj.getJSONArray("list").getJSONObject(0).getString("title");
            final String url2 = obj.getJSONArray("list").getJSONObject(0).getString("url");
            // A "more" of 0 hides the link but keeps its space in the layout; any other value
            // shows it.
            if (obj.getInt("more") == 0) {
                moreInfo.setVisibility(View.INVISIBLE);
            } else {
                moreInfo.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(img)) {
                // Disk caching is off, so the banner is fetched again rather than read from
                // Glide's disk cache. The default drawable shows while loading and on error.
                RequestOptions    options = new RequestOptions().centerCrop().priority(Priority.HIGH)//图片优先级
                        .placeholder(R.drawable.ic_support_defult).error(R.drawable.ic_support_defult)//加载出错图片
                        .diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideRoundTransform(8));
                Glide.with(getContext()).load(img).apply(options).into(imageFirst);
                // The image only gets a click handler when there is an image URL. The title below
                // always gets one, and both open the same banner page.
                imageFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("TITLE", title);
                        intent.putExtra("com.nu.extra.url", url);
                        context.startActivity(intent);
                    }
                });

            }
            titleFirst.setText(title);
            titleFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("TITLE", title);
                    intent.putExtra("com.nu.extra.url", url);
                    context.startActivity(intent);
                }
            });
            titleSecond.setText(title2);
            titleSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second title opens the first list entry, not the banner, using the
                    // title2 and url2 captured above.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("TITLE", title2);
                    intent.putExtra("com.nu.extra.url", url2);
                    context.startActivity(intent);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
        moreInfo = (TextView) findViewById(R.id.doctor_info_more);
        imageFirst = (ImageView) findViewById(R.id.doctor_info_image);
        titleFirst = (TextView) findViewById(R.id.doctor_info_title1);
        titleSecond = (TextView) findViewById(R.id.doctor_info_title2);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("DoctorFragment");
    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference against the fields set in init, so only those exact
        // instances match.
        if (view == adText) {
            // The notice only opens a page once update has stored a non-empty ad URL, and the page
            // title is the notice's current text.
            if (!TextUtils.isEmpty(adUrl)) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("TITLE", adText.getText().toString());
                intent.putExtra("com.nu.extra.url", adUrl);
                startActivity(intent);
            }
        } else if (view == doctorAnalysis) {
            // An empty analysis URL shows a toast instead of opening a blank page. The URL only
            // becomes non-empty after a successful response supplies one.
            if (TextUtils.isEmpty(doctorAnalysisUrl)) {
                ToastUtils.show(context, "暂无统计分析");
            } else {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("TITLE", "统计分析");
                intent.putExtra("com.nu.extra.url", doctorAnalysisUrl);
                startActivity(intent);
            }
        } else if (view == doctorPatients) {
            startActivity(new Intent(getActivity(), DoctorPatients2Activity.class));
        } else if (view == doctorSetting) {
            startActivity(new Intent(getActivity(), DoctorSettingActivity.class));
        } else if (view == doctorDimenCode) {
            if (TextUtils.isEmpty(qrCode)) {
                ToastUtils.show(context, "暂无二维码");
            } else {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("TITLE", "二维码");
                intent.putExtra("com.nu.extra.url", qrCode);
                startActivity(intent);
            }
        } else if (view == doctorRecord) {
            startActivity(new Intent(getActivity(), DoctorTreatmentRecordActivity.class));
        } else if (view == doctorOrder) {
            startActivity(new Intent(getActivity(), DoctorOrderRecordActivity.class));
        } else if (view == doctorOrderManage) {
            startActivity(new Intent(getActivity(), DoctorVisitorTimeSetActivity.class));
        } else if (view == menuShow) {
            // Hiding is instant. Showing plays a 500 ms slide down from half the grid's own height
            // above, with a fade from 0.1 to full opacity, then swaps the icon to the hide
            // version.
            if (isShow) {
                isShow = false;
                menuGrid.setVisibility(View.GONE);
                menuShow.setImageResource(R.drawable.ic_guide_show);
            }else {
                isShow = true;
                AnimationSet set = new AnimationSet(true);
                TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                AlphaAnimation alphaAnim = new AlphaAnimation(0.1f,1.0f);
                transAnim.setDuration(500);
                alphaAnim.setDuration(500);
                set.addAnimation(transAnim);
                set.addAnimation(alphaAnim);
                menuGrid.startAnimation(set);
                menuGrid.setVisibility(View.VISIBLE);
                menuShow.setImageResource(R.drawable.ic_guide_hide);
            }
        } else if (view == consultLayou) {
            startActivity(new Intent(getActivity(), ConsultationDoctorAskDetailActivity.class));
        }else if (view==guideTools){
            startActivity(new Intent(getContext(),GuideToolsActivity.class));
        }

    }

    @Override
    public void update(HttpTask task) {
        // update receives every task sent through HttpTaskObserver, so it filters by type first.
        if (task instanceof GetHomeDoctorDataTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                GetHomeDoctorDataTask getHomeDoctorDataTask = (GetHomeDoctorDataTask) task;
                // setInfoView catches its own JSONException, so a malformed info object does not
                // stop the header, URLs and menu below from being filled.
                setInfoView(getHomeDoctorDataTask.infoObj);
                freshView(getHomeDoctorDataTask.adText, getHomeDoctorDataTask.doctorName, getHomeDoctorDataTask.doctorHospitalName,
                        getHomeDoctorDataTask.doctorDepName, getHomeDoctorDataTask.totalNum, getHomeDoctorDataTask.todayNum,
                        getHomeDoctorDataTask.tomorrowNum, getHomeDoctorDataTask.todayD, getHomeDoctorDataTask.tomorrowD, getHomeDoctorDataTask.consultNum);
                adUrl = getHomeDoctorDataTask.adUrl;
                qrCode = getHomeDoctorDataTask.doctorQrCode;
                doctorAnalysisUrl = getHomeDoctorDataTask.doctorAnalysis;
                gridViewAdapter = new GridViewAdapter(getHomeDoctorDataTask.menuAry);
                doctorPatients.measure(0, 0);
                // The adapter is set before the height is computed, because the height comes from
                // measuring the adapter's children.
                menuGrid.setAdapter(gridViewAdapter);
                CommonUtils.setListViewHeightBasedOnChildren(menuGrid);
            } else {
                // On a failed request the previous data and URLs stay in place, and only a toast
                // is shown.
                ToastUtils.show(context, "医生首页数据请求错误");
            }
        }
    }

    private void freshView(String adText, String doctorName, String doctorHospitalName, String doctorDepName, int totalNum, int todayNum, int tomorrowNum, String todayD, String tomorrowD
            , String consultNum) {

        // The notice is only replaced when the stored preference is exactly "false". Any other
        // stored value leaves the layout's own text in place.
        if (!TextUtils.isEmpty(adText)) {
            if (PreferenceHelper.getString("guide.gragment.ad.close").equals("false")) {
                // The run of leading spaces makes the text start well to the right, and selecting
                // the view is what lets a TextView marquee scroll when its layout uses marquee
                // ellipsizing.
                this.adText.setText("                                                                        " + adText);
                this.adText.setSelected(true);
            }
        }
        // A dash is shown in place of an empty name so the header never looks blank.
        if (TextUtils.isEmpty(doctorName)) {
            this.doctorName.setText("——");
        } else {
            this.doctorName.setText(doctorName);
        }
        // Builds the hospital and department line. With "City Hospital" and "Cardiology" it reads
        // "City Hospital-Cardiology".
        department.setText(doctorHospitalName + "-" + doctorDepName);
        totalCount.setText(totalNum + "");
        todayCount.setText(todayNum + "");
        tomorrowCount.setText(tomorrowNum + "");
        todayDate.setText(todayD);
        tomorrowDate.setText(tomorrowD);
        // The prefix is five characters long, so the coloured span runs from index 5 over the
        // count's digits. For consultNum "12" the text is the prefix + "12" + the suffix
        // character, and characters 5 and 6 are coloured.
        String string = "进行中订单" + consultNum + "个";
        SpannableString ss = new SpannableString(string);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#21aeba")), 5, 5 + consultNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置的文本颜色
        consultHintTxt.setText(ss);
    }


    /**
     * Adapts the menu array from the response. Each element is an object with scene_type and a
     * scene_info object that holds icon and title, and a new adapter is built on each successful
     * response.
     */
    public class GridViewAdapter extends BaseAdapter {
        public JSONArray gridAry = new JSONArray();

        private GridViewAdapter(JSONArray gridAry) {
            this.gridAry = gridAry;
        }

        @Override
        public int getCount() {
            // A null array gives an empty grid instead of an exception.
            if (gridAry == null) return 0;
            return gridAry.length();
        }

        @Override
        public Object getItem(int i) {
            // Items are never looked up through getItem or getItemId. getView reads gridAry
            // directly by position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled convertView is reused and only inflated when none is passed in.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_guide_menu, null);
            }
            ImageView imageView = view.findViewById(R.id.image);
            TextView textView = view.findViewById(R.id.text);
            try {
                final JSONObject object = gridAry.getJSONObject(i);
                // The value is not kept, but the read throws when scene_type is missing. The catch
                // below then logs it and the row is returned without new icon, title or click
                // handler.
                object.getInt("scene_type");
                final JSONObject obj = object.getJSONObject("scene_info");
                ImageDisplay.display(imageView, obj.getString("icon"));
                textView.setText(obj.getString("title"));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole element, not just scene_info, is passed on, so the jump target
                        // is chosen from the full object.
                        LocalJumpUtils.jumpView(context, object);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return view;
        }

    }

    /**
     * Created when the fragment is constructed, so it already exists when onCreate registers it.
     * The same instance is passed to remove in onDestroy.
     */
    private final IPlatformLoginListener platformLoginListener =
            new IPlatformLoginListener() {
                @Override
                public void onPlatformLoginSuccess() {
                    // After a platform login succeeds, the home data is requested again. A failed
                    // login leaves the screen as it is.
                    HttpTasks.send(DoctorFragment.this, new GetHomeDoctorDataTask());
                }

                @Override
                public void onPlatformLoginFailed(String errorMsg) {
                }
            };

    private void callPhone(String phoneNumber) {

        // ACTION_CALL dials straight away rather than opening the dialer. Any exception from
        // starting it, such as a missing call permission or no handling activity, is swallowed, so
        // the call silently does not happen.
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber));
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }
}
