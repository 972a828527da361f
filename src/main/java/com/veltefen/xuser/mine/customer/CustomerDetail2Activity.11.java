package com.veltefen.xuser.mine.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.common.core.net.def.H5Urls;
import com.common.core.picture.PicturePicker;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.mine.health.DietUploadWithPhotoAndVoiceActivity;
import com.veltefen.xuser.model.QuickReplyMsg;
import com.veltefen.xuser.model.Sport;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.widget.SoundRecordArea;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customer detail screen with diary text and voice, diet and sport lists, and links to H5
 * intervention pages.
 */
public class CustomerDetail2Activity extends FragmentActivity implements HttpObserver, View.OnClickListener,
        SoundRecordArea.RecordListener, OnChartValueSelectedListener {

    protected Context mContext;

    // ui component
    private EditText diaryEdit;

    private User user;
    private String diaryQuickReply;

    private boolean isFromQuickReply;

    public String savedDiaryString;
    public String savedDiaryVoiceString;

    public static ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> volArl;

    private JSONArray foodList;

    private ArrayList<Sport> sportList;


    private boolean isFoodMoreOpen = false;
    private boolean isSportOpen = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 114 returns from the quick reply picker and 123 from diet registration,
        // which only logs here.
        switch (requestCode) {
            case 114:
                if (resultCode == Activity.RESULT_OK) {
                    QuickReplyMsg msg = (QuickReplyMsg) data.getSerializableExtra("com.veltefen.extra.msg");

                    // Empty replies are ignored, and each non-empty reply is appended, so several
                    // picks build up one text that savedDiaryString mirrors.
                    if (msg.content.length() > 0) {
                        diaryQuickReply += msg.content;

                        isFromQuickReply = true;
                        savedDiaryString = diaryQuickReply;
                    }
                }
                break;
            case 123:
                if (resultCode == Activity.RESULT_OK) {
                    System.out.println("---->>>>> 从登记饮食回来了");
                }
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存文字部分
        System.out.println("--->>>&&& diaryEdit.getText() onSaveInstanceState = " + diaryEdit.getText());
        // Text is stored only when non-empty, so after a restore "text" reads back as null for an
        // empty diary.
        if (diaryEdit.getText().toString().length() > 0) {
            savedDiaryString = diaryEdit.getText().toString();
            outState.putString("text", diaryEdit.getText().toString());
        }

        // volArl is static and shared by every instance, and voice is stored only when it holds at
        // least one unit.
        if (volArl.size() > 0) {
            savedDiaryVoiceString = getVoiceString(volArl);
            outState.putString("voice", getVoiceString(volArl));
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        System.out.println("--->>>&&& onRestoreInstanceState savedInstanceState = " + savedInstanceState.getString("text"));
        if (savedInstanceState != null) {
            savedDiaryString = savedInstanceState.getString("text");
            savedDiaryVoiceString = savedInstanceState.getString("voice");
        }

        super.onRestoreInstanceState(savedInstanceState);
    }


    public void toChangeStage(View view) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        // The customer's userId goes into the query string of the H5 page, so user must be set
        // before this handler runs.
        intent.putExtra("com.nu.extra.url", H5Urls.ntapp("/intervene/adjust?userId=" + user.userId));
        startActivity(intent);
    }

    public void toPlan(View view) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        // Same as toChangeStage, but for the plan sending page.
        intent.putExtra("com.nu.extra.url", H5Urls.ntapp("/intervene/plan/send?userId=" + user.userId));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // This activity leaves the HttpTaskObserver registry before super runs its teardown.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    @Override
    public void onNothingSelected() {
    }

    public class MyXAxisValueFormatter extends IndexAxisValueFormatter {
        private ArrayList<String[]> list;

        public MyXAxisValueFormatter(ArrayList<String[]> lableAndMonth) {
            this.list = lableAndMonth;
        }

        @Override
        public String getFormattedValue(float value) {
            // Every axis value gets an empty label, so the list given to the constructor never
            // shows on the chart.
            return "";
        }
    }


    //需要饮食跟运动数据
    private class SportAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = sportList.size();
            // Collapsed, the list shows at most four sports and isSportOpen lifts the cap: seven
            // sports give 4 rows collapsed and 7 open, while three give 3 either way.
            return ((!isSportOpen) && (count > 4)) ? 4 : count;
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Sport sport = sportList.get(position);

            // A new row is inflated on every call and convertView is not reused.
            convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_sport, null);

            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView amount = (TextView) convertView.findViewById(R.id.amount);
            TextView calorie = (TextView) convertView.findViewById(R.id.calorie);

            name.setText(sport.name);
            // customType must be non-null here, and a value of "1" colours the name teal.
            if (sport.customType.equals("1")) name.setTextColor(Color.parseColor("#21aeba"));
            amount.setText(String.valueOf(sport.amount));
            calorie.setText(String.valueOf(sport.calorie));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SportsDetailPopActivity.class);
                    intent.putExtra("Name", sport.name);
                    intent.putExtra("Time", sport.amount);
                    intent.putExtra("Heat", sport.calorie);
                    intent.putExtra("Imgs", sport.imgJasonarray);

                    startActivity(intent);

                }
            });

            return convertView;
        }


    }

    private class DietAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = foodList.length();
            // Same four-row cap as the sport list, driven by isFoodMoreOpen: ten entries give 4
            // rows collapsed and 10 open.
            return ((!isFoodMoreOpen) && (count > 4)) ? 4 : count;
        }

        @Override
        public Object getItem(int position) {
            // The position itself serves as both item and id.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                final JSONObject c = foodList.getJSONObject(position);
                // "quickreport" picks the row layout: "0" is a full food row with image, name,
                // amount, calories and baodian, and "1" is a quick report of pictures, recordings
                // and text.
                if (c.getString("quickreport").equals("0")) {
                    convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_food, null);

                    ImageView img = (ImageView) convertView.findViewById(R.id.image);
                    img.setVisibility(View.VISIBLE);

                    TextView name = (TextView) convertView.findViewById(R.id.name);
                    TextView amount = (TextView) convertView.findViewById(R.id.amount);
                    TextView calorie = (TextView) convertView.findViewById(R.id.calorie);
                    TextView baodian = (TextView) convertView.findViewById(R.id.baodian);

                    ImageDisplay.display(img, c.getString("img"));
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                PicturePicker.previewImage(CustomerDetail2Activity.this, c.getString("img"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    if (!TextUtils.isEmpty(c.getString("name"))) {
                        name.setText(c.getString("name"));
                    }
                    amount.setText(c.getString("amount") + c.getString("unit"));
                    // Rounds the calorie string to two decimals, so "123.456" becomes 12345.6,
                    // rounds to 12346, and shows as 123.46, and "100" shows as 100.0.
                    calorie.setText(String.valueOf(Math.round(Double.valueOf(c.getString("calorie")) * 100) / 100.0));
                    baodian.setText(c.getDouble("foodbaodian") + "");

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    return convertView;
                } else if (c.getString("quickreport").equals("1")) {
                    convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_food_upload_soon, null);
                    TextView tvDescribe = (TextView) convertView.findViewById(R.id.describe);
                    TextView tvName = (TextView) convertView.findViewById(R.id.content);
                    if (!TextUtils.isEmpty(c.getString("content"))) {
                        tvName.setText(c.getString("content"));
                    }
                    ImageView img = (ImageView) convertView.findViewById(R.id.image);
                    // The first picture's "thumb" wins, and the voice icon is used only when there
                    // are no pictures but at least one recording.
                    if (c.getJSONArray("pic") != null && c.getJSONArray("pic").length() > 0) {
                        ImageDisplay.display(img, c.getJSONArray("pic").getJSONObject(0).getString("thumb"));
                    } else if (c.getJSONArray("audio") != null && c.getJSONArray("audio").length() > 0) {
                        img.setImageResource(R.drawable.ic_health_voice_updated);
                    }
                    // Both "pic" and "audio" must be present, because getJSONArray throws when a
                    // key is missing and the catch below then drops the whole row. Two pictures
                    // and one recording read as "2张图片 1段录音".
                    if (c.getJSONArray("pic").length() > 0 && c.getJSONArray("audio").length() > 0) {
                        tvDescribe.setText(c.getJSONArray("pic").length() + "张图片 " + c.getJSONArray("audio").length() + "段录音");
                    } else if (c.getJSONArray("pic").length() == 0 && c.getJSONArray("audio").length() > 0) {
                        tvDescribe.setText(c.getJSONArray("audio").length() + "段录音");
                    } else if (c.getJSONArray("pic").length() > 0 && c.getJSONArray("audio").length() == 0) {
                        tvDescribe.setText(c.getJSONArray("pic").length() + "张图片");
                    } else {
                        tvDescribe.setText("仅有描述");
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), ShowMyFoodActivity.class);
                            // The whole entry is passed on as a JSON string, so ShowMyFoodActivity
                            // gets every field of this row.
                            intent.putExtra("JSON", c.toString());
                            startActivity(intent);
                        }
                    });
                    return convertView;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }


}
