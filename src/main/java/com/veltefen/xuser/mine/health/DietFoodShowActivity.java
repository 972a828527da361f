/*
 * Shows the food entries recorded for one meal of one day, reading them from the static arrays
 * HealthDiaryActivity holds, and lets the user open, add or delete entries. onCreate reads the
 * day, meal name and user id from the intent. Each onResume waits about half a second, then picks
 * the meal's array and type code, totals its calories and baodian into the header and rebuilds the
 * list. The list adapter reads foodArrayThis directly and draws quick-report entries and ordinary
 * food entries with different row layouts. Confirming a delete removes the entry locally and
 * starts a chain of three requests handled in update: the eating update, then the day's meal
 * statuses, then the signs reload, after which the food select screen is closed if it is still
 * open.
 */
package com.veltefen.xuser.mine.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.picture.PicturePicker;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetSignsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpObserverUi;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetTodayFoodStatusTask;
import com.veltefen.xuser.network.http.SetUpdateEatingTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.StringParser;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as an HttpObserver from onCreate until onDestroy, so update can react to the tasks
 * this screen sends through HttpTasks.
 */
public class DietFoodShowActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {
    private TextView lunchName;
    private TextView lunchCalorie;
    private TextView lunchUnit;
    private Button addButton;
    private ListView foodsListView;
    protected Context mContext;
    /**
     * One map per entry, with key "1" for the image, "2" for the name and "3" for the rounded
     * calories; it is created in onComplete before setList fills it, and the adapter reads
     * foodArrayThis rather than this list.
     */
    ArrayList<HashMap<String, String>> listItem;
    private ListAdapter listAdapter;
    /**
     * Meal code 1 to 4, chosen from the meal name on resume; it becomes eating_type in the records
     * sent on delete, and it stays 0 if the name matches none of the four.
     */
    private int DIET_TYPE = 0;
    /**
     * Application context, used only to inflate list rows; mContext holds the activity itself, for
     * dialogs and intents.
     */
    private Context context;
    private String day;
    private String name;
    private String userId;
    /**
     * The delete confirmation currently shown; both row kinds assign it before calling show, and
     * the listener callbacks dismiss whichever dialog it holds at that moment.
     */
    public IConfirmDialog confirmDialog;
    /**
     * Entries of the shown meal; starts empty, is pointed at a HealthDiaryActivity array on each
     * resume and is replaced by a new array after each delete.
     */
    private JSONArray foodArrayThis = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the removal in onDestroy, so update receives tasks for the
        // whole life of the activity, not only while it is visible.
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_diet_food_show);
        context = getApplicationContext();
        Intent intent = getIntent();
        // All three extras are passed on unchanged to the select, detail and upload screens; name
        // also drives the meal switches in onResume and update.
        day = intent.getStringExtra("DAY");
        name = intent.getStringExtra("DIET");
        userId = intent.getStringExtra("USERID");
        AppHeaderUi.setTitle(this, name);
        // The right header button is labelled 完成 ("done"); rightTxtBtnClick only finishes the
        // activity.
        AppHeaderUi.setRightBtnTxt(this, "完成");
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        HttpObserverUi.ensureRegistered(this);
        System.out.println("------>>>> DietFoodShowActivity onResume");
        UmengRegistry.analytics().onPageStart("DietFoodShowActivity");
        // interval emits 0 at once and 1 about 500 ms later; the predicate is false for 0 and true
        // for 1, so takeUntil passes both and then completes, and onComplete runs once on the main
        // thread about half a second after each resume.
        Observable.interval(0, 500, TimeUnit.MILLISECONDS).takeUntil(new Predicate<Long>() {
            @Override
            public boolean test(Long aLong) throws Exception {
                System.out.println("------>>>> DietFoodShowActivity aLong = " + aLong);
                return aLong > 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onComplete() {
                // Maps the meal name to its type code and to the matching static array in
                // HealthDiaryActivity; foodArrayThis then refers to that same array instance, so
                // each resume shows whatever that array holds at that moment.
                switch (name) {
                    case "早餐":
                        DIET_TYPE = 1;
                        foodArrayThis = HealthDiaryActivity.breakfast;
                        break;
                    case "午餐":
                        DIET_TYPE = 2;
                        foodArrayThis = HealthDiaryActivity.lunch;
                        break;
                    case "晚餐":
                        DIET_TYPE = 3;
                        foodArrayThis = HealthDiaryActivity.dinner;
                        break;
                    case "日常进食":
                        DIET_TYPE = 4;
                        foodArrayThis = HealthDiaryActivity.other;
                        break;
                }
                System.out.println("------>>>> DietFoodShowActivity foodArrayThis.length = " + foodArrayThis.length());
                listItem = new ArrayList<HashMap<String, String>>();
                // Totals are summed from each entry's foodheat and baodian strings; e.g. foodheat
                // "120.5" and "80" give 200.5 kcal. An entry that is not an object throws
                // JSONException and is left out of the sum.
                float calories = 0, f = 0;
                if (foodArrayThis != null) {
                    for (int i = 0; i < foodArrayThis.length(); i++) {
                        try {
                            calories += StringParser.toFloat(foodArrayThis.getJSONObject(i).optString("foodheat"));
                            f += StringParser.toFloat(foodArrayThis.getJSONObject(i).optString("baodian"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    lunchCalorie.setText(CommonUtils.getOne(calories) + "千卡 （" + CommonUtils.getOne(f) + "饱点）");
                }
                // setList must run after listItem is created above, because getListData clears and
                // then fills it.
                setList();
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Long aLong) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page opened in onResume, so each visible period is counted once.
        UmengRegistry.analytics().onPageEnd("DietFoodShowActivity");
    }

    /**
     * Binds the header views and the add button; it runs from onCreate before any resume, so
     * lunchCalorie and foodsListView are ready when onComplete fills them.
     */
    private void init() {
        lunchName = (TextView) findViewById(R.id.hd_diet_food_show_name);
        lunchName.setText(name);
        addButton = (Button) findViewById(R.id.hd_diet_food_show_left_button);
        addButton.setOnClickListener(this);
        lunchCalorie = (TextView) findViewById(R.id.hd_diet_food_show_caluli);
        lunchUnit = (TextView) findViewById(R.id.hd_diet_food_show_caluli_unit);
        foodsListView = (ListView) findViewById(R.id.hd_diet_food_show_listview);
    }

    private void dismissPd() {
        // Cancels the activity's progress indicator once the last request of the delete chain has
        // come back.
        ActivityProgressUi.cancel(this);
    }

    @Override
    public void update(HttpTask task) {
        // Tasks are handled as a chain: a finished eating update triggers the meal status update,
        // which triggers the signs reload, which ends the chain.
        if (task instanceof SetUpdateEatingTask) {
            // The current meal's status is sent as "2", while the diet status and the other three
            // meals' statuses are copied from HealthDiaryActivity; e.g. on the lunch screen,
            // breakfast, dinner and other go out unchanged and lunch becomes "2". An unknown name
            // sends nothing, and the chain stops here.
            switch (name) {
                case "早餐":
                    HttpTasks.send(this, new SetTodayFoodStatusTask(userId, day, HealthDiaryActivity.dietStatus, "2", HealthDiaryActivity.lunchStatus, HealthDiaryActivity.dinnerStatus, HealthDiaryActivity.otherStatus));
                    break;
                case "午餐":
                    HttpTasks.send(this, new SetTodayFoodStatusTask(userId, day, HealthDiaryActivity.dietStatus, HealthDiaryActivity.breakfastStatus, "2", HealthDiaryActivity.dinnerStatus, HealthDiaryActivity.otherStatus));
                    break;
                case "晚餐":
                    HttpTasks.send(this, new SetTodayFoodStatusTask(userId, day, HealthDiaryActivity.dietStatus, HealthDiaryActivity.breakfastStatus, HealthDiaryActivity.lunchStatus, "2", HealthDiaryActivity.otherStatus));
                    break;
                case "日常进食":
                    HttpTasks.send(this, new SetTodayFoodStatusTask(userId, day, HealthDiaryActivity.dietStatus, HealthDiaryActivity.breakfastStatus, HealthDiaryActivity.lunchStatus, HealthDiaryActivity.dinnerStatus, "2"));
                    break;
            }
        } else if (task instanceof SetTodayFoodStatusTask) {
            // Reloads with the same user and day once the statuses are stored.
            HttpTasks.send(this, new GetSignsTask(userId, day));
        } else if (task instanceof GetSignsTask) {
            dismissPd();
            // Closes the food select screen, if one is still alive, once the chain completes.
            if (DietFoodSelectActivity.instance != null) {
                DietFoodSelectActivity.instance.finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the add button is wired to this listener; it opens the food select screen for the
        // same day, meal and user.
        if (view == addButton) {
            Intent intent = new Intent();
            intent.setClass(mContext, DietFoodSelectActivity.class);
            intent.putExtra("DAY", day);
            intent.putExtra("DIET", name);
            intent.putExtra("USERID", userId);
            startActivity(intent);
        }
    }

    public void rightTxtBtnClick(View view) {
        finish();
    }

    /**
     * Creates a fresh adapter on each call, so each resume redraws all rows from the current
     * foodArrayThis.
     */
    public void setList() {
        System.out.println("------>>>> DietFoodShowActivity setList");
        getListData(foodArrayThis);
        System.out.println("------>>>> DietFoodShowActivity listItem.size() = " + listItem.size());
        listAdapter = new ListAdapter();
        foodsListView.setAdapter(listAdapter);
        // i is the row position, and it matches the index into foodArrayThis because getCount and
        // getView index the same array.
        foodsListView.setOnItemClickListener((adapterView, view, i, l) -> {
            JSONObject foodInfo = foodArrayThis.optJSONObject(i);
            // Quick-report entries (quickreport "1") open the photo and voice upload screen with
            // their text, and with their picture and audio arrays as JSON strings; other entries
            // open the food detail screen with their record id.
            if (foodInfo.optString("quickreport").equals("1")) {
                Intent intent = new Intent();
                intent.setClass(this, DietUploadWithPhotoAndVoiceActivity.class);
                intent.putExtra("DIETTYPE", "3");
                intent.putExtra("DAY", day);
                intent.putExtra("USERID", userId);
                intent.putExtra("name", name);
                // If any of these keys is missing, getString throws and the remaining extras are
                // skipped, but the upload screen is still started.
                try {
                    intent.putExtra("ID", foodInfo.getString("id"));
                    intent.putExtra("TEXT", foodInfo.getString("content"));
                    intent.putExtra("IMAGE", foodInfo.getJSONArray("pic").toString());
                    intent.putExtra("VOICE", foodInfo.getJSONArray("audio").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, DietFoodDetailActivity.class);
                intent.putExtra("DIET", name);
                intent.putExtra("DAY", day);
                intent.putExtra("USERID", userId);
                try {
                    intent.putExtra("DIETTYPE", "3");
                    intent.putExtra("FOODRECORDID", foodArrayThis.getJSONObject(i).optString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                startActivity(intent);
            }
        });
    }


    /**
     * The calorie value is rounded to one decimal: "123.456" gives 1234.56, which rounds to 1235,
     * and 1235 / 10.0f is 123.5; an empty foodheat gives "0". Every entry is expected to be an
     * object.
     */
    private void getListData(JSONArray foodsArray) {
        listItem.clear();
        for (int i = 0; i < foodsArray.length(); i++) {
            JSONObject food = foodsArray.optJSONObject(i);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("1", food.optString("img"));// 添加图片
            map.put("2", food.optString("foodname")); //添加食物名字
            if (!food.optString("foodheat").equals("")) {
                map.put("3", (Math.round(StringParser.toFloat(food.optString("foodheat")) * 10) / 10.0f) + ""); //添加卡路里数
            } else {
                map.put("3", "0");
            }
            listItem.add(map);
        }
    }


    /**
     * Builds the records sent to the server. Quick-report entries go as they are. Other entries
     * are flattened into the server's fields, taking the meal type from type, the day from day,
     * and food_type, status and foodid from the nested food object, which must be present. Each
     * record keeps its index from the input array.
     */
    private JSONArray getServerNeedsList(JSONArray foodsArray, int type) {
        JSONArray serverArray = new JSONArray();
        if (foodsArray != null) {
            JSONObject object = null;
            for (int i = 0; i < foodsArray.length(); i++) {
                object = foodsArray.optJSONObject(i);
                if (object.optString("quickreport").equals("1")) {
                    try {
                        serverArray.put(i, object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject foodOBJ = new JSONObject();
                        foodOBJ.put("id", object.optString("id"));
                        foodOBJ.put("foodname", object.optString("foodname"));
                        foodOBJ.put("foodunit", object.optString("foodunit"));
                        foodOBJ.put("foodweight", object.optString("foodweight"));
                        foodOBJ.put("foodheat", object.optString("foodheat"));
                        foodOBJ.put("eating_type", type + "");
                        foodOBJ.put("food_type", object.optJSONObject("food").optString("type"));
                        foodOBJ.put("img", object.optString("img"));
                        foodOBJ.put("status", object.optJSONObject("food").optString("status"));
                        foodOBJ.put("eating_day", day);
                        foodOBJ.put("foodid", object.optJSONObject("food").optString("id"));
                        serverArray.put(i, foodOBJ);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return serverArray;
    }


    //去除数组一个item
    public JSONArray remove(int index, JSONArray mJsonArray) {
        // asList skips entries that are not objects, so index counts only the object entries; the
        // result is a new JSONArray and the input array is left as it was.
        List<JSONObject> itemList = asList(mJsonArray);
        itemList.remove(index);
        JSONArray result = new JSONArray();
        for (JSONObject temp : itemList) {
            result.put(temp);
        }
        return result;
    }

    /**
     * Copies the object entries into a list sized to the array; null and non-object entries are
     * dropped, so the list can be shorter than the array.
     */
    public List<JSONObject> asList(JSONArray array) {
        int size = array.length();
        ArrayList<JSONObject> list = new ArrayList<JSONObject>(size);
        for (int i = 0; i < size; i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                list.add(o);
            }
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, so no later task result reaches this
        // activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    /**
     * Rows come straight from foodArrayThis, so the count changes as soon as a delete replaces
     * that array and notifyDataSetChanged is called.
     */
    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return foodArrayThis.length();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is not reused; the layout depends
            // on whether the entry is a quick report.
            View view = null;
            JSONObject object = foodArrayThis.optJSONObject(position);
            if (object.optString("quickreport").equals("1")) {
                view = LayoutInflater.from(context).inflate(R.layout.item_hd_my_diet_upload_soon, null);
                ImageView foodImg = view.findViewById(R.id.hd_my_diet_food_img);
                TextView foodName = (TextView) view.findViewById(R.id.content);
                TextView foodHeat = (TextView) view.findViewById(R.id.detail_img_count);
                TextView eatingTime = (TextView) view.findViewById(R.id.detail_voice_count);
                ImageView delete = (ImageView) view.findViewById(R.id.hd_my_diet_food_delete);
                // The photo count and the first photo's thumb are shown only when pic is a
                // non-empty array; otherwise the default food image is set.
                if (object.optJSONArray("pic") != null) {
                    if (object.optJSONArray("pic").length() > 0) {
                        foodHeat.setText(object.optJSONArray("pic").length() + "张照片");
                        ImageDisplay.display(foodImg, object.optJSONArray("pic").optJSONObject(0).optString("thumb"));
                    } else {
                        foodImg.setImageResource(R.drawable.ic_food_default);
                    }
                } else {
                    foodImg.setImageResource(R.drawable.ic_food_default);
                }
                if (!object.optString("content").equals("")) {
                    foodName.setText(object.optString("content"));
                    foodName.setTextColor(0xf6666666);
                }
                if (object.optJSONArray("audio") != null && object.optJSONArray("audio").length() > 0) {
                    eatingTime.setText(object.optJSONArray("audio").length() + "段语音");
                }
                // On confirm, the quick-report entry itself is marked with status "1", collected,
                // dropped from foodArrayThis and the rows are redrawn; it is then sent with
                // SetUpdateEatingTask, which starts the chain in update. The header totals are not
                // recomputed in this branch.
                delete.setOnClickListener(v -> {
                    confirmDialog = PermissionUi.createConfirmDialog(mContext, new ConfirmDialogListener() {
                        @Override
                        public void ok() {
                            //选择确定之后得操作
                            confirmDialog.dismiss();
                            JSONArray arr = new JSONArray();
                            try {
                                for (int i = 0; i < foodArrayThis.length(); i++) {
                                    // JSONObject does not override equals, so this matches only
                                    // the same instance, just as the == test does for ordinary
                                    // entries.
                                    if (foodArrayThis.optJSONObject(i).equals(object)) {
                                        object.put("status", "1");
                                        arr.put(object);
                                    }
                                }
                            } catch (JSONException e) {
                            }
                            for (int i = 0; i < foodArrayThis.length(); i++) {
                                if (foodArrayThis.optJSONObject(i).equals(object)) {
                                    // remove returns a new array, so after a delete foodArrayThis
                                    // no longer shares its instance with the HealthDiaryActivity
                                    // array; the loop then runs on the shorter array, where the
                                    // entry no longer appears.
                                    foodArrayThis = remove(i, foodArrayThis);
                                }
                            }
                            getListData(foodArrayThis);
                            listAdapter.notifyDataSetChanged();
                            // The request carries only the deleted entry, converted by
                            // getServerNeedsList with the current meal type.
                            HttpTasks.send(DietFoodShowActivity.this, new SetUpdateEatingTask(userId, day, getServerNeedsList(arr, DIET_TYPE)));
                        }

                        @Override
                        public void cancle() {
                            //选择取消之后得操作
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.setMessage("确认删除此项饮食记录吗？");
                    confirmDialog.setConfirm("确定");
                    confirmDialog.setCancle("取消");
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();

                });
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_hd_my_diet, null);
                ImageView imageDelete = (ImageView) view.findViewById(R.id.hd_my_diet_food_delete);
                ImageView imageFood = (ImageView) view.findViewById(R.id.hd_my_diet_food_img);
                TextView foodName = (TextView) view.findViewById(R.id.hd_my_diet_food_name);
                TextView foodHeat = (TextView) view.findViewById(R.id.hd_my_diet_food_heat);
                RoundedImageView foodHint = (RoundedImageView) view.findViewById(R.id.hd_my_diet_food_hint);
                foodHint.setCornerRadius(8);
                // Red is the default marker; it stays red when the entry has no food object,
                // because the color check below is then skipped.
                foodHint.setImageResource(R.drawable.shape_diet_red);
                // Unlike quick reports, the status here is set on the nested food object, and the
                // entry is collected only if that object exists; the header totals are recomputed
                // from the remaining entries before the list is redrawn.
                imageDelete.setOnClickListener(v -> {
                    confirmDialog = PermissionUi.createConfirmDialog(DietFoodShowActivity.this, new ConfirmDialogListener() {

                        @Override
                        public void ok() {
                            //选择确定之后得操作

                            confirmDialog.dismiss();
                            JSONArray arr = new JSONArray();
                            try {
                                for (int i = 0; i < foodArrayThis.length(); i++) {
                                    // Only the very instance shown in this row counts as the one
                                    // being deleted.
                                    if (foodArrayThis.optJSONObject(i) == object) {
                                        if (object.optJSONObject("food") != null) {
                                            object.optJSONObject("food").put("status", "1");
                                            arr.put(object);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                            }
                            for (int i = 0; i < foodArrayThis.length(); i++) {
                                if (foodArrayThis.optJSONObject(i) == object) {
                                    foodArrayThis = remove(i, foodArrayThis);
                                }
                            }
                            // Uses the same sum as onResume, so the header matches the shortened
                            // list right away; e.g. deleting an 80 kcal entry from a 200.5 kcal
                            // total leaves 120.5.
                            if (foodArrayThis != null) {
                                float calories = 0, f = 0;
                                for (int i = 0; i < foodArrayThis.length(); i++) {
                                    try {
                                        calories += StringParser.toFloat(foodArrayThis.getJSONObject(i).optString("foodheat"));
                                        f += StringParser.toFloat(foodArrayThis.getJSONObject(i).optString("baodian"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                lunchCalorie.setText(CommonUtils.getOne(calories) + "千卡 （" + CommonUtils.getOne(f) + "饱点）");
                            }

                            getListData(foodArrayThis);
                            listAdapter.notifyDataSetChanged();

                            // Without a food object, arr stays empty and an empty record list is
                            // still sent, which still starts the chain in update.
                            HttpTasks.send(DietFoodShowActivity.this, new SetUpdateEatingTask(userId, day, getServerNeedsList(arr, DIET_TYPE)));

                        }

                        @Override
                        public void cancle() {
                            //选择取消之后得操作

                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.setMessage("确认删除此项饮食记录吗？");
                    confirmDialog.setConfirm("确定");
                    confirmDialog.setCancle("取消");
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();

                });
                if (object.optString("foodname") != null && !TextUtils.isEmpty(object.optString("foodname"))) {
                    foodName.setText(object.optString("foodname"));
                    foodName.setSelected(true);
                }
                if (object.optJSONObject("food") != null) {
                    // food.color "1", "2" or "3" picks red, yellow or green; any other value hides
                    // the marker but keeps its space, since INVISIBLE is used rather than GONE.
                    if (object.optJSONObject("food").optString("color").equals("1")) {
                        foodHint.setImageResource(R.drawable.shape_diet_red);
                    } else if (object.optJSONObject("food").optString("color").equals("2")) {
                        foodHint.setImageResource(R.drawable.shape_diet_yellow);
                    } else if (object.optJSONObject("food").optString("color").equals("3")) {
                        foodHint.setImageResource(R.drawable.shape_diet_green);
                    } else {
                        foodHint.setVisibility(View.INVISIBLE);
                    }
                }
                // baodian is parsed the same way as in the header total.
                foodHeat.setText(CommonUtils.getOne(StringParser.toFloat(object.optString("foodheat"))) + "千卡（" + CommonUtils.getOne(StringParser.toFloat(object.optString("baodian"))) + "饱点）");
                // Tapping the food image previews the entry's img value instead of opening the
                // detail screen.
                imageFood.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PicturePicker.previewImage(DietFoodShowActivity.this, object.optString("img"));
                    }
                });
                ImageDisplay.display(imageFood, object.optString("img"));
            }
            return view;
        }
    }
}
