/*
 * Builds the GLP-1 home screen. On create and on every resume it makes a chain of requests: the
 * side-effect option list, then the medication list, then the home record. The chain ensures
 * freshHomeView runs only after medicationArray is set. A separate request fills in the
 * recommended daily energy text. freshHomeView shows either a horizontal medication strip or an
 * inline video preview, plus the current side-effect summary and the user guide. showBottomSheet
 * lets the user toggle side-effect codes in diseaseList and submit them, which reloads the home
 * chain. The public View handlers open related screens such as weighing, diet, blood sugar, the
 * dietitian and the plan.
 */
package com.veltefen.xuser.glp1.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.common.core.net.def.H5Urls;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.veltefen.xuser.AddUserNormalDataActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.glp1.adapter.GlpMedicationAdapter;
import com.veltefen.xuser.mine.health.DietCountActivity;
import com.veltefen.xuser.mine.health.RegisterBloodSugarActivity;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonArrayCallback;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.HorizontalListView;
import com.qclCopy.BlurBehind;
import com.daltenex.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class Glp1Activity extends FragmentActivity {

    private RelativeLayout videoLayout, askLayout, questionLayout;
    private ScrollView allLayout;
    private TextView signTxt, heatTxt, diseaseTxt, guideTxt, guideHintTxt, videoTxt;
    private HorizontalListView medicationList;
    private LinearLayout guideAllLayout;
    private ImageView videoImageView, videoPlay;
    protected Context mContext;
    private VideoView videoPlayer;
    private MediaController mediaController;
    /**
     * Codes of the side effects currently marked as selected. The list is rebuilt from the home
     * record's nested "feel.effects" on each home load, and chip taps in showBottomSheet change it
     * directly.
     */
    private List<Integer> diseaseList = new ArrayList<>();
    /**
     * diseaseArray holds the option rows returned by getGlpList. medicationArray stays null until
     * the medication request succeeds, and freshHomeView reads it only after that point in the
     * chain.
     */
    private JSONArray diseaseArray = new JSONArray(), medicationArray;
    /**
     * diseaseStr starts as the placeholder prompt shown while no side-effect record exists. The
     * other three strings are filled from the home record.
     */
    private String diseaseStr = "请选择", videoImg, guideStr, videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_glp1);
        AppHeaderUi.setTitle(this, "GLP-1");
        // Created here so the inline play button has a controller to attach even if the page is
        // never scrolled.
        mediaController = new MediaController(this);
        init();
        getHomeData();
        getRecommendData();
    }

    private void init() {
        allLayout = findViewById(R.id.all_layout);
        // Each scroll event while the video is playing replaces mediaController with a fresh
        // instance anchored to videoPlayer. When nothing is playing, scrolling changes nothing.
        allLayout.setOnScrollChangeListener((ScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (videoPlayer.isPlaying()) {
                mediaController = new MediaController(Glp1Activity.this);
                mediaController.setAnchorView(videoPlayer);
                mediaController.setMediaPlayer(videoPlayer);
                videoPlayer.setMediaController(mediaController);
            }
        });
        questionLayout = findViewById(R.id.question_layout);
        questionLayout.setOnClickListener(view -> {
            Intent intent2 = new Intent(Glp1Activity.this, WebViewActivity.class);
            intent2.putExtra("com.nu.extra.url", H5Urls.ntapp("/glp/normalQuestion"));
            startActivity(intent2);
        });
        askLayout = findViewById(R.id.ask_layout);
        askLayout.setOnClickListener(view -> {
            // Uses the same handler as any layout-bound chatWithDietitian click, so the
            // dietitian-id check applies here as well.
            chatWithDietitian(view);
        });
        medicationList = findViewById(R.id.horizon_listview);
        videoTxt = findViewById(R.id.video_text);
        signTxt = findViewById(R.id.sign);
        // Opens the same web page as toMedication.
        signTxt.setOnClickListener(view -> {
            Intent intent2 = new Intent(Glp1Activity.this, WebViewActivity.class);
            intent2.putExtra("com.nu.extra.url", H5Urls.ntapp("/glp/glp1/index"));
            startActivity(intent2);
        });
        videoPlayer = findViewById(R.id.video_view);
        diseaseTxt = findViewById(R.id.disease_txt);
        guideAllLayout = findViewById(R.id.guide_layout);
        guideHintTxt = findViewById(R.id.hintTxt);
        guideTxt = findViewById(R.id.guide_text);
        videoLayout = findViewById(R.id.video_layout);
        videoImageView = findViewById(R.id.video_img);
        videoPlay = findViewById(R.id.video_play);
        heatTxt = findViewById(R.id.txt_1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHomeData();
        getRecommendData();
    }

    private void getHomeData() {
        // First step of the home chain. The option rows must arrive before the medication and home
        // requests are made, because those requests are issued only from this success callback.
        CgmJsonTransport.getGlpList(
                "1099",
                LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    org.json.JSONObject object = CgmJsonHelper.toOrgJson(jsonObject);
                    // These rows become the chips in showBottomSheet, which shows none until they
                    // arrive.
                    diseaseArray = object.getJSONArray("rows");

                    // Nested inside the option-list success, so if the option list fails, neither
                    // the medication list nor the home record loads and the screen keeps its
                    // previous contents.
                    CgmJsonTransport.getGlpMedication(LifecycleJsonCallbacks.bindOwner(Glp1Activity.this, new LegacyJsonArrayCallback() {
                        @Override
                        public void onSuccess(com.alibaba.fastjson.JSONArray jsonArray) {
                            try {
                                // Converts the fastjson array into an org.json array by
                                // serializing it to a string and parsing it again.
                                medicationArray = new JSONArray(jsonArray.toJSONString());
                                loadGlpHomeAfterMedication();

                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }

                        @Override
                        public void onFail(Throwable error) {

                        }

                        @Override
                        public void onToast(String errorInfo) {

                        }
                    }));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures and toast messages are not handled, so the view stays as it was.
            @Override
            public void onFail(Throwable error) {

            }

            @Override
            public void onToast(String errorInfo) {

            }
        }));
    }

    /**
     * Last step of the chain. freshHomeView calls medicationArray.length(), so this method must
     * run only after medicationArray has been assigned.
     */
    private void loadGlpHomeAfterMedication() {
        CgmJsonTransport.getGlpHome(LifecycleJsonCallbacks.bindOwner(Glp1Activity.this, new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                try {
                    org.json.JSONObject object = CgmJsonHelper.toOrgJson(jsonObject);
                    videoImg = object.getString("videoImg");
                    videoUrl = object.getString("videoUrl");
                    guideStr = object.getString("userGuide");

                    // A fresh list on each load means chip toggles that were never submitted are
                    // discarded when the home data reloads.
                    diseaseList = new ArrayList<>();
                    // An empty "feel" leaves nothing selected and shows the placeholder. Otherwise
                    // "feel" is itself a JSON string that is parsed a second time, for example
                    // feel = {"effects":[2,5]} gives diseaseList [2, 5], and the summary text
                    // comes from "feelStr". Each effect must parse as an int for the Integer cast
                    // to succeed.
                    if (TextUtils.isEmpty(object.getString("feel"))) {
                        diseaseStr = "请选择";
                    } else {
                        org.json.JSONObject feel = new org.json.JSONObject(object.getString("feel"));
                        JSONArray array = feel.getJSONArray("effects");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                diseaseList.add((Integer) array.get(i));
                            }
                        }
                        diseaseStr = object.getString("feelStr");
                    }
                    freshHomeView();
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFail(Throwable error) {

            }

            @Override
            public void onToast(String errorInfo) {

            }
        }));
    }

    private void getRecommendData() {
        CgmJsonTransport.getGlpRecommendHeat(LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    org.json.JSONObject object = CgmJsonHelper.toOrgJson(jsonObject);
                    // The server's "energy" value is appended to the label exactly as received,
                    // with no unit or formatting added.
                    heatTxt.setText("推荐每日能量摄入" + object.getString("energy"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable error) {

            }

            @Override
            public void onToast(String errorInfo) {

            }
        }));
    }

    /**
     * Called on every home load, so each call replaces the click listeners set by the previous
     * call instead of adding to them.
     */
    private void freshHomeView() {
        // Pauses inline playback before opening the full-screen player, passing it the same video
        // URL and cover image.
        videoTxt.setOnClickListener(view -> {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause();
            }
            Intent intent = new Intent(this, Glp1VideoPlayActivity.class);
            intent.putExtra("VideoUrl", videoUrl);
            intent.putExtra("VideoImg", videoImg);
            startActivity(intent);
        });

        // If any medications exist, the strip replaces the video block entirely. With an empty
        // list, the cover image and play button are shown instead.
        if (medicationArray.length() > 0) {
            videoLayout.setVisibility(View.GONE);
            medicationList.setVisibility(View.VISIBLE);
            freshMedicationList(mContext, medicationArray);
        } else {
            medicationList.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            videoPlay.setVisibility(View.VISIBLE);
            videoImageView.setVisibility(View.VISIBLE);
            ImageDisplay.display(videoImageView, videoImg);

            // Playback starts only on tap. The VideoView is revealed, the shared mediaController
            // is attached, and the URL is loaded. When playback completes, the cover and play
            // button are shown again.
            videoPlay.setOnClickListener(view -> {
                videoPlayer.setVisibility(View.VISIBLE);
                mediaController.setAnchorView(videoPlayer);
                mediaController.setMediaPlayer(videoPlayer);
                videoPlayer.setMediaController(mediaController);
                Uri uri = Uri.parse(videoUrl);
                videoPlayer.setVideoURI(uri);
                videoPlayer.start();
                videoPlayer.setOnCompletionListener(mp -> {
                    videoPlayer.pause();
                    videoImageView.setVisibility(View.VISIBLE);
                    videoPlay.setVisibility(View.VISIBLE);
                });

                // The cover and play button stay visible until the first frame actually renders,
                // which avoids a blank surface while the video buffers. Frames are scaled to fill
                // the view, with cropping.
                videoPlayer.setOnPreparedListener(mediaPlayer -> {
                    mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoPlay.setVisibility(View.GONE);
                            videoImageView.setVisibility(View.GONE);
                        }
                        // Returning true reports every info event as handled.
                        return true;
                    });
                });
            });
        }

        diseaseTxt.setText(diseaseStr);
        // Without guide text, the guide layout is hidden and the hint is shown. Only when there is
        // text does tapping the layout open Glp1GuideActivity.
        if (TextUtils.isEmpty(guideStr)) {
            guideAllLayout.setVisibility(View.GONE);
            guideHintTxt.setVisibility(View.VISIBLE);
            guideTxt.setVisibility(View.GONE);
        } else {
            guideAllLayout.setVisibility(View.VISIBLE);
            guideAllLayout.setOnClickListener(view -> {
                Intent intent = new Intent(getBaseContext(), Glp1GuideActivity.class);
                startActivity(intent);
            });
            guideHintTxt.setVisibility(View.GONE);
            guideTxt.setVisibility(View.VISIBLE);
            guideTxt.setText(guideStr);
        }
    }

    /**
     * Builds a new adapter on every refresh and then scrolls the strip toward its last items.
     */
    private void freshMedicationList(Context context, JSONArray array) {
        GlpMedicationAdapter adapter = new GlpMedicationAdapter(context, array);
        medicationList.setAdapter(adapter);
        // Scroll offset = stored width × (count − 1) / 4, multiplied before the integer division.
        // For example, width 1080 with 5 items gives 1080 × 4 / 4 = 1080. A single item gives 0.
        int number = PreferenceHelper.getInt("com.veltefen.width") * (adapter.getCount() - 1) / 4;
        medicationList.scrollTo(number);
    }

    /**
     * Side-effect picker. It has no chips until diseaseArray is loaded. A chip starts
     * selected when its code is in diseaseList.
     */
    public void showBottomSheet(View view) {
        View contentView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_glp_feel_bottom_sheet, null);
        BottomSheetDialog dialog = new BottomSheetDialog(Glp1Activity.this, R.style.BottomSheetDialog);
        dialog.setContentView(contentView);
        FlexboxLayout showLayout = contentView.findViewById(R.id.feel_layout);
        showLayout.setFlexWrap(FlexWrap.WRAP);
        // Margin and padding are 6 and 12 scaled by the stored density and truncated to int. At a
        // density of 3.0 they become 18 and 36 pixels.
        int margin = (int) (6 * PreferenceHelper.getFloat("com.veltefen.density"));
        int padding = (int) (12 * PreferenceHelper.getFloat("com.veltefen.density"));
        for (int m = 0; m < diseaseArray.length(); m++) {
            try {
                org.json.JSONObject object = diseaseArray.getJSONObject(m);
                TextView showTxt = new TextView(Glp1Activity.this);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params2.setMargins(margin, margin, margin, margin);
                showTxt.setLayoutParams(params2);
                showTxt.setPadding(padding, padding, padding, padding);

                // A chip's starting look reflects whether its code is already in diseaseList.
                if (diseaseList.contains(object.getInt("code"))) {
                    showTxt.setTextColor(Color.parseColor("#ffffff"));
                    showTxt.setBackgroundResource(R.drawable.shape_corner_21aeba_5);
                } else {
                    showTxt.setBackground(getResources().getDrawable(R.drawable.shape_corner_f5f5f5));
                    showTxt.setTextColor(Color.parseColor("#1A1A1A"));
                }
                showTxt.setTextSize(15);
                showTxt.setGravity(Gravity.CENTER);
                showTxt.setText(object.getString("codeName"));

                // A tap toggles both the chip's look and its code's membership in diseaseList. The
                // contains check guarantees a code is never added twice.
                showTxt.setOnClickListener(view1 -> {
                    try {
                        if (diseaseList.contains(object.getInt("code"))) {
                            showTxt.setTextColor(Color.parseColor("#1A1A1A"));
                            showTxt.setBackgroundResource(R.drawable.shape_corner_f5f5f5);
                            // Wrapping the code in an Integer makes this remove by value. Passing
                            // a plain int would call remove(int index) and delete the wrong entry
                            // or throw.
                            diseaseList.remove(new Integer(object.getInt("code")));
                        } else {
                            showTxt.setTextColor(Color.parseColor("#ffffff"));
                            showTxt.setBackgroundResource(R.drawable.shape_corner_21aeba_5);
                            diseaseList.add(object.getInt("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                showLayout.addView(showTxt);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        TextView cancelTxt = contentView.findViewById(R.id.cancel);
        // Cancelling only closes the sheet. Toggles already applied to diseaseList stay in memory
        // until the next home load replaces the list.
        cancelTxt.setOnClickListener(v -> {
            dialog.cancel();
        });
        TextView confirmTxt = contentView.findViewById(R.id.confirm);
        confirmTxt.setOnClickListener(v -> {
            // At least one code must be selected. An empty selection shows a toast and sends
            // nothing.
            if (diseaseList.size() > 0) {
                Gson gson = new Gson();
                Map<String, Object> map = new HashMap<>();
                map.put("other_info", "");
                map.put("effects", diseaseList);

                Map<String, Object> parentMap = new HashMap<>();
                // The inner map is serialized to a JSON string and sent as a string value. For
                // codes [2, 5] the body is
                // {"sideEffects":"{\"other_info\":\"\",\"effects\":[2,5]}"}, though the key order
                // in the inner string may vary because it comes from a HashMap.
                parentMap.put("sideEffects", gson.toJson(map));
                CgmJsonTransport.setGlpFeel(JsonUtil.toJsonObject(parentMap), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                // After a successful save, the whole home chain is reloaded so the
                                // summary text and diseaseList match the server. The sheet closes
                                // only on success, so a failed save leaves it open.
                                getHomeData();
                                dialog.cancel();
                            }

                            @Override
                            public void onFail(Throwable error) {

                            }

                            @Override
                            public void onToast(String errorInfo) {

                            }
                        }));
            } else {
                ToastUtils.showLong(mContext, "至少选择一项提交");
            }
        });
        TextView historyTxt = contentView.findViewById(R.id.feel_history);
        historyTxt.setOnClickListener(view1 -> {
            startActivity(new Intent(getBaseContext(), Glp1FeelHistoryActivity.class));
        });
        dialog.show();
        // Set after show, so from then on a tap outside the sheet does not dismiss it. Only the
        // cancel and confirm buttons close it.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void chatWithDietitian(View view) {
        // The stored dietitian id must be a numeric string, because Integer.valueOf throws
        // NumberFormatException on anything else.
        if (!TextUtils.isEmpty(PreferenceHelper.getString("my.dietitian.userid"))) {
            Intent intent = new Intent(this, DietitianInfoActivity.class);
            intent.putExtra("com.nu.extra.userid", Integer.valueOf(PreferenceHelper.getString("my.dietitian.userid")));
            intent.putExtra("SHOWDELBTN", false);
            startActivity(intent);
        } else {
            ToastUtils.show(mContext, "暂无分配营养师");
        }
    }

    public void toPlan(View view) {
        Intent intent = new Intent(this, Glp1PlanActivity.class);
        startActivity(intent);
    }

    public void toMedication(View view) {
        Intent intent2 = new Intent(Glp1Activity.this, WebViewActivity.class);
        intent2.putExtra("com.nu.extra.url", H5Urls.ntapp("/glp/glp1/index"));
        startActivity(intent2);
    }

    public void toWeight(View view) {
        Intent intent = null;
        // Scale types 2, 3 and 4 open WScale4Activity, and any other stored value, including an
        // unset one, opens WScale2Activity. Today's date is passed as yyyy-MM-dd, and the screen
        // is started with the weight request code.
        if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 2) {
            intent = new Intent(this, WScale4Activity.class);
        } else if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 3 || PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 4) {
            intent = new Intent(this, WScale4Activity.class);
        } else {
            intent = new Intent(this, WScale2Activity.class);
        }
        intent.putExtra("DAY", DateUtils.dateFormat(new Date(), "yyyy-MM-dd"));
        startActivityForResult(intent, RequestId.REQUEST_SCALE_WEIGHT);
    }

    public void addMore(View view) {
        // Inline playback is paused and its cover restored before the overlay opens. The
        // data-entry screen starts without an animation from inside the BlurBehind callback.
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
            videoImageView.setVisibility(View.VISIBLE);
            videoPlay.setVisibility(View.VISIBLE);
        }
        BlurBehind.getInstance().execute(this, () -> {
            Intent intent = new Intent(getBaseContext(), AddUserNormalDataActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        });
    }

    public void toDiet(View view) {
        Intent intent = new Intent();
        intent.setClass(this, DietCountActivity.class);
        intent.putExtra("DAY", DateUtils.dateFormat(new Date(), "yyyy-MM-dd"));
        startActivity(intent);
    }

    public void toRegistBloodSugar(View view) {
        Intent intent = new Intent();
        intent.setClass(Glp1Activity.this, RegisterBloodSugarActivity.class);
        intent.putExtra("DAY", DateUtils.dateFormat(new Date(), "yyyy-MM-dd"));
        // Tags the blood sugar screen as if it had been opened from AddUserNormalDataActivity.
        intent.putExtra("com.nu.extra.from.page", "AddUserNormalDataActivity");
        startActivity(intent);
    }

    /**
     * A dialog version of the inline player, with its own VideoView and MediaController. As with
     * the inline player, the cover and play button hide on the first rendered frame and return
     * when playback completes.
     */
    private void showVideoView() {
        View contentView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_glp_video_view, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(contentView).setCancelable(false).show();
        // Applied after show, this lets a tap outside the dialog close it even though the builder
        // disabled cancelling.
        dialog.setCanceledOnTouchOutside(true);
        ImageView imgPlay = contentView.findViewById(R.id.video_play);
        ImageView imgeView = contentView.findViewById(R.id.video_img);
        VideoView players = contentView.findViewById(R.id.video_view);
        ImageDisplay.display(imgeView, videoImg);
        imgPlay.setOnClickListener(v -> {
            players.setVisibility(View.VISIBLE);
            players.setVideoURI(Uri.parse(videoUrl));
            players.setZOrderOnTop(false);
            MediaController mediaController = new MediaController(Glp1Activity.this);
            mediaController.setAnchorView(players);
            mediaController.setMediaPlayer(players);
            players.setMediaController(mediaController);
            players.start();
            players.setOnCompletionListener(mp -> {
                players.pause();
                imgeView.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.VISIBLE);
            });

            players.setOnPreparedListener(mediaPlayer -> {
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        imgPlay.setVisibility(View.GONE);
                        imgeView.setVisibility(View.GONE);
                    }
                    return true;
                });
            });
        });
    }
}
