/*
 * Shows one food's scores, nutrients and image, takes an eaten amount from the user, and saves it
 * as a diary entry for one meal on one day. onCreate maps the DIET extra to a meal and to that
 * meal's shared diary array in HealthDiaryActivity. It then fills the fields from the matching
 * record in that array (DIETTYPE null or "3", editing) or from intent extras (adding). init binds
 * views and the favourite toggle, and setData then renders into them, so init must run first.
 * Submit sends SetUpdateEatingTask, its callback in update sends GetSignsTask, and that callback
 * closes the screen.
 */
package com.veltefen.xuser.mine.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.picture.PicturePicker;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetSignsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetFoodLikeTask;
import com.veltefen.xuser.network.http.SetUpdateEatingTask;
import com.veltefen.xuser.utils.EmptyUtils;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.StringParser;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.StringUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers in HttpTaskObserver for its whole lifetime, so update receives the results of every
 * task it sends through HttpTasks.
 */
public class DietFoodDetailActivity extends FragmentActivity implements HttpObserver {
    /**
     * Values are kept as raw strings from the diary JSON or the intent, and are parsed with
     * StringParser only when rendered or uploaded. foodRecordID names the diary entry, and in
     * setData a value of "0" picks the per-unit calorie text.
     */
    private String foodName, evaluateValue, scoreValue, unitValue, introValue, calorieValue, heatValue, carbohydrateValue,
            proteinValue, fatValue, fiberValue, imgValue, foodColor, foodRecordID, foodType, userId, day, eatVal, name, foodId;
    /**
     * Per-unit baodian. Empty source text gives 0, and any other text goes through Float.valueOf.
     */
    private float baodianValue;
    private TextView calorieText, descText, evaluateText, scoreText, heatText, carbohydrateText, proteinText, fatText, unitText, fiberText, baodianText, foodCollectionDes;
    private TextView introText, perUnit;
    private RoundedImageView foodColorHint;
    private ImageView scoreImgOne, scoreImgTwo, foodImage, foodCollectionImg;
    private LinearLayout baodianLayout, foodCollectionLayout;
    /**
     * DIET_TYPE null or "3" means editing an existing diary record. On submit, "1" and "2" choose
     * which DietFoodSelectActivity list supplies the food object, and isSearchedResult "1" sends
     * the "1" case to the search results.
     */
    private String DIET_TYPE = "", isSearchedResult;
    /**
     * Refers to the shared HealthDiaryActivity array itself, so writes to its entries are seen by
     * the diary. It stays null when the meal name matches no case.
     */
    private JSONArray allArray;
    private EditText eatValue;
    //   eating_type
    //          1 早餐
    //          2 午餐
    //          3 晚餐
    //          4 日常进食
    int dietType = 0;
    /**
     * 1 shows the food as favourited and any other value as not. The click handler flips it before
     * the request completes.
     */
    private int isFoodLike = 0;
    /**
     * Read once in onCreate. It picks which branch of the weight watcher recomputes the calorie
     * text.
     */
    private boolean isYiLeWeiUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else runs, because the toasts in update and in the weight watcher
        // use it.
        mContext = this;
        // Paired with the remove in onDestroy. Without that removal the observer list would keep
        // calling a destroyed activity.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_diet_food_detail2);
        Intent intent = getIntent();
        day = intent.getStringExtra("DAY");
        name = intent.getStringExtra("DIET");
        userId = intent.getStringExtra("USERID");
        isYiLeWeiUser = CommonUtils.isYiLeWeiUser();
        // Example: "午餐" gives dietType 2 and the lunch array. An unknown name leaves dietType 0
        // and allArray null. A null DIET extra throws NullPointerException, since Java's switch on
        // a String dereferences it.
        switch (name) {
            case "早餐":
                dietType = 1;
                allArray = HealthDiaryActivity.breakfast;
                break;
            case "午餐":
                dietType = 2;
                allArray = HealthDiaryActivity.lunch;
                break;
            case "晚餐":
                dietType = 3;
                allArray = HealthDiaryActivity.dinner;
                break;
            case "日常进食":
                dietType = 4;
                allArray = HealthDiaryActivity.other;
                break;
        }
        DIET_TYPE = intent.getStringExtra("DIETTYPE");
        foodRecordID = intent.getStringExtra("FOODRECORDID");
        // Edit mode: the data comes from the diary record whose id equals FOODRECORDID, not from
        // the intent.
        if (DIET_TYPE == null || DIET_TYPE.equals("3")) {

            // Submit starts disabled here. The weight watcher enables it once the user edits the
            // amount.
            AppHeaderUi.enableRightTxtBtn(this, false);
            if(EmptyUtils.isNotEmptyJsonArray(allArray)){
                for (int i = 0; i < allArray.length(); i++) {
                    JSONObject foodIntake = allArray.optJSONObject(i);
                    if(EmptyUtils.isNotEmptyJsonObject(foodIntake)){
                        // A missing id reads as "", so an entry without an id never matches a
                        // non-empty record id.
                        String trans = EmptyUtils.optStringSafely(foodIntake,"id","");
                        if(foodRecordID.equals(trans)){
                            if(foodIntake.optJSONObject("food")!=null){
                                JSONObject foodDetail = foodIntake.optJSONObject("food");
                                try {
                                    // getString throws JSONException for a missing key. Fields
                                    // read before that key keep their values and the rest stay
                                    // null; for example, a missing "fat" leaves assess, like, img,
                                    // unit, color, name, type and id unset.
                                    evaluateValue = foodDetail.getString("rate");
                                    scoreValue = foodDetail.getString("health_score");
                                    eatVal = foodIntake.getString("foodweight");
                                    heatValue = foodDetail.getString("energy");
                                    // optString returns "" instead of throwing when dietary_fiber
                                    // is missing, so fiber never aborts the read.
                                    fiberValue = foodDetail.optString("dietary_fiber");
                                    // Both the heat and the calorie fields come from "energy".
                                    // They differ only in how setData formats them.
                                    calorieValue = foodDetail.getString("energy");
                                    if (foodDetail.getString("baodian").length() > 0) {
                                        baodianValue = Float.valueOf(foodDetail.getString("baodian"));
                                    } else {
                                        baodianValue = 0f;
                                    }
                                    carbohydrateValue = foodDetail.getString("carbohydrate");
                                    proteinValue = foodDetail.getString("protein");
                                    fatValue = foodDetail.getString("fat");
                                    introValue = foodDetail.getString("assess");
                                    isFoodLike = foodDetail.getInt("like");
                                    imgValue = foodDetail.getString("img");
                                    unitValue = foodDetail.getString("unit");
                                    foodColor = foodDetail.getString("color");
                                    foodName = foodDetail.getString("name");
                                    foodType = foodDetail.getString("type");
                                    foodId = foodDetail.getString("id");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            }

        } else {
            // Add mode: every value comes from intent extras filled by the caller.
            evaluateValue = intent.getStringExtra("SCORE1");
            scoreValue = intent.getStringExtra("SCORE2");
            eatVal = intent.getStringExtra("WEIGHT");
            heatValue = intent.getStringExtra("energy");
            fiberValue = intent.getStringExtra("dietary_fiber");
            calorieValue = intent.getStringExtra("KALULI");
            if (intent.getStringExtra("BAODIAN").length() > 0) {
                baodianValue = Float.valueOf(intent.getStringExtra("BAODIAN"));
            } else {
                baodianValue = 0f;
            }
            carbohydrateValue = intent.getStringExtra("carbohydrate");
            proteinValue = intent.getStringExtra("protein");
            fatValue = intent.getStringExtra("fat");
            introValue = intent.getStringExtra("INTRO");
            imgValue = intent.getStringExtra("IMG");
            unitValue = intent.getStringExtra("UNIT");
            foodColor = intent.getStringExtra("COLOR");
            foodName = intent.getStringExtra("FOODNAME");
            foodType = intent.getStringExtra("TYPE");
            foodId = intent.getStringExtra("FOODID");
            isSearchedResult = intent.getStringExtra("isSearched");
            // Defaults to 0, so a caller that omits the extra shows the food as not favourited.
            isFoodLike = intent.getIntExtra("ISFOODLIKE",0);

        }
        // foodName is null here if the record was not found or its read stopped early.
        AppHeaderUi.setTitle(this, foodName);

        // Must come before setData, which writes into the views bound here.
        init();
        setData();

    }

    private void init() {
        descText = (TextView) findViewById(R.id.desc);
        evaluateText = (TextView) findViewById(R.id.hd_diet_food_detail_evaluate);
        scoreText = (TextView) findViewById(R.id.hd_diet_food_detail_score);
        calorieText = (TextView) findViewById(R.id.hd_diet_food_detail_calorie);
        heatText = (TextView) findViewById(R.id.hd_diet_food_detail_heat);
        carbohydrateText = (TextView) findViewById(R.id.hd_diet_food_detail_carbohydrate);
        proteinText = (TextView) findViewById(R.id.hd_diet_food_detail_protein);
        fatText = (TextView) findViewById(R.id.hd_diet_food_detail_fat);
        fiberText = (TextView) findViewById(R.id.hd_diet_food_detail_fiber);
        baodianLayout = (LinearLayout) findViewById(R.id.baodianlayout);
        baodianText = (TextView) findViewById(R.id.hd_diet_food_detail_baodian);
        introText = (TextView) findViewById(R.id.hd_diet_food_detail_intro);
        // Lets a long intro scroll inside its own TextView instead of growing the layout.
        introText.setMovementMethod(new ScrollingMovementMethod());
        unitText = (TextView) findViewById(R.id.hd_diet_food_detail_unit);
        perUnit = (TextView) findViewById(R.id.hd_diet_food_detail_unit_100);
        foodColorHint = (RoundedImageView) findViewById(R.id.hd_my_diet_food_hint);
        foodColorHint.setCornerRadius(20f);
        AppHeaderUi.setRightBtnTxt(this, "提交");
        scoreImgOne = (ImageView) findViewById(R.id.hd_diet_food_detail_score1_img);
        scoreImgTwo = (ImageView) findViewById(R.id.hd_diet_food_detail_score2_img);
        eatValue = (EditText) findViewById(R.id.hd_diet_food_detail_eat_input);
        foodImage = (ImageView) findViewById(R.id.hd_diet_food_detail_img);

        foodCollectionLayout = (LinearLayout) findViewById(R.id.addFoodLayout);
        foodCollectionImg = (ImageView) findViewById(R.id.addFoodToCollection);
        foodCollectionDes = (TextView) findViewById(R.id.addFoodDes);


        // Shows the initial favourite state. Later changes are drawn in update, after
        // SetFoodLikeTask reports back.
        foodCollectionImg.setImageResource(isFoodLike==1?R.drawable.ic_like:R.drawable.ic_unlike);
        foodCollectionDes.setText(isFoodLike==1?"已收藏":"未收藏");

        foodCollectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request asks for the opposite of the current state, and isFoodLike takes the
                // requested value at once. The icon and label follow in update(), when the task
                // reports back. foodId must parse as an integer.
                if (isFoodLike == 1){
                    isFoodLike = 0;
                    HttpTasks.send(DietFoodDetailActivity.this,new SetFoodLikeTask(Integer.valueOf(foodId),0));
                }else {
                    isFoodLike = 1;
                    HttpTasks.send(DietFoodDetailActivity.this,new SetFoodLikeTask(Integer.valueOf(foodId),1));
                }

            }
        });

    }

    @Override
    public void update(HttpTask httpTask) {
        // Save chain: the eating update first, then a signs refresh for the same day, then close.
        if (httpTask instanceof SetUpdateEatingTask) {
            // Refreshes the signs of the signed-in user from CommonUtils.getSelfInfo(), not the
            // USERID extra.
            HttpTasks.send(this, new GetSignsTask("" + CommonUtils.getSelfInfo().userId, day));
        }  else if (httpTask instanceof GetSignsTask) {
            // Closes the progress dialog opened in rightTxtBtnClick, only once the second request
            // has reported.
            ActivityProgressUi.cancel(this);
            this.finish();
        } else if(httpTask instanceof SetFoodLikeTask){

            // Each SetFoodLikeTask callback shows the icon and label for the value the click
            // handler last requested.
            if (isFoodLike == 1){
                ToastUtils.show(mContext,"收藏成功");
                foodCollectionImg.setImageResource(isFoodLike==1?R.drawable.ic_like:R.drawable.ic_unlike);
                foodCollectionDes.setText("已收藏");
            }else {
                ToastUtils.show(mContext,"已取消收藏");
                foodCollectionImg.setImageResource(isFoodLike==1?R.drawable.ic_like:R.drawable.ic_unlike);
                foodCollectionDes.setText("未收藏");
            }
        }
    }

    public void setData() {
        // Maps the rate to a band icon: 0 or less hides it, and (0,20], (20,40], (40,60], (60,80]
        // and (80,100] pick the 20 to 100 drawables. For example, 35 picks ic_health_score_40.
        // Above 100 no branch matches, so the icon keeps its layout state while the text still
        // shows the number.
        if (StringUtils.isEmpty(evaluateValue)) {
            scoreImgOne.setVisibility(View.INVISIBLE);
            evaluateText.setText("暂无");
        } else {
            if (StringParser.toInt(evaluateValue) <= 0) {
                scoreImgOne.setVisibility(View.INVISIBLE);
            } else if (StringParser.toInt(evaluateValue) <= 20 && StringParser.toInt(evaluateValue) > 0) {
                scoreImgOne.setVisibility(View.VISIBLE);
                scoreImgOne.setImageResource(R.drawable.ic_health_score_20);
            } else if (StringParser.toInt(evaluateValue) <= 40 && StringParser.toInt(evaluateValue) > 20) {
                scoreImgOne.setVisibility(View.VISIBLE);
                scoreImgOne.setImageResource(R.drawable.ic_health_score_40);
            } else if (StringParser.toInt(evaluateValue) <= 60 && StringParser.toInt(evaluateValue) > 40) {
                scoreImgOne.setVisibility(View.VISIBLE);
                scoreImgOne.setImageResource(R.drawable.ic_health_score_60);
            } else if (StringParser.toInt(evaluateValue) <= 80 && StringParser.toInt(evaluateValue) > 60) {
                scoreImgOne.setVisibility(View.VISIBLE);
                scoreImgOne.setImageResource(R.drawable.ic_health_score_80);
            } else if (StringParser.toInt(evaluateValue) <= 100 && StringParser.toInt(evaluateValue) > 80) {
                scoreImgOne.setVisibility(View.VISIBLE);
                scoreImgOne.setImageResource(R.drawable.ic_health_score_100);
            }
            evaluateText.setText(evaluateValue);
        }
        // Same banding as the rate, applied to health_score and its own icon. Null or empty shows
        // "暂无" with the icon hidden.
        if (scoreValue != null && !scoreValue.equals("")) {
            if (StringParser.toInt(scoreValue) <= 0) {
                scoreImgTwo.setVisibility(View.INVISIBLE);
            } else if (StringParser.toInt(scoreValue) <= 20 && StringParser.toInt(scoreValue) > 0) {
                scoreImgTwo.setVisibility(View.VISIBLE);
                scoreImgTwo.setImageResource(R.drawable.ic_health_score_20);
            } else if (StringParser.toInt(scoreValue) <= 40 && StringParser.toInt(scoreValue) > 20) {
                scoreImgTwo.setVisibility(View.VISIBLE);
                scoreImgTwo.setImageResource(R.drawable.ic_health_score_40);
            } else if (StringParser.toInt(scoreValue) <= 60 && StringParser.toInt(scoreValue) > 40) {
                scoreImgTwo.setVisibility(View.VISIBLE);
                scoreImgTwo.setImageResource(R.drawable.ic_health_score_60);
            } else if (StringParser.toInt(scoreValue) <= 80 && StringParser.toInt(scoreValue) > 60) {
                scoreImgTwo.setVisibility(View.VISIBLE);
                scoreImgTwo.setImageResource(R.drawable.ic_health_score_80);
            } else if (StringParser.toInt(scoreValue) <= 100 && StringParser.toInt(scoreValue) > 80) {
                scoreImgTwo.setVisibility(View.VISIBLE);
                scoreImgTwo.setImageResource(R.drawable.ic_health_score_100);
            }
            scoreText.setText(scoreValue);
        } else {
            scoreImgTwo.setVisibility(View.INVISIBLE);
            scoreText.setText("暂无");
        }
        // With record id "0" the text shows the per-unit energy to one decimal and the per-unit
        // baodian to two, without scaling by weight. Otherwise both are multiplied by the stored
        // weight: "150" with energy "1.2" and baodian 0.5 gives "180.0千卡/75.0饱点".
        if (Objects.equals(foodRecordID, "0")) {
            eatValue.setText(eatVal);
            calorieText.setText((getOne(StringParser.toFloat(calorieValue))+"千卡/")+(getTwo(baodianValue)+"饱点"));
        } else {
            eatValue.setText(eatVal);
            // Puts the cursor after the prefilled weight so typing appends to it.
            eatValue.setSelection(eatValue.getText().length());
            // When either value is empty the calorie text keeps whatever the layout set.
            if (!TextUtils.isEmpty(eatVal) && !TextUtils.isEmpty(calorieValue)) {
                calorieText.setText((getTwo(StringParser.toFloat(eatVal) * StringParser.toFloat(calorieValue))+"千卡/")+(getTwo(StringParser.toFloat(eatVal) * baodianValue)+"饱点"));
            }
        }
        introText.setText(introValue);
        unitText.setText(unitValue);
        if (unitValue != null){
            // Weight and volume units read per 100 ("每100克"); any other unit reads per one item,
            // such as "每个".
            if (unitValue.equals("克") || unitValue.equals("毫升")) {
                perUnit.setText("每100" + unitValue);
            } else {
                perUnit.setText("每" + unitValue);
            }
        }
        // Color codes "1", "2" and "3" pick the red, yellow and green shapes. Any other code, or
        // null, hides the marker.
        if (foodColor != null) {
            if (foodColor.equals("1")) {
                foodColorHint.setImageResource(R.drawable.shape_diet_red);
            } else if (foodColor.equals("2")) {
                foodColorHint.setImageResource(R.drawable.shape_diet_yellow);
            } else if (foodColor.equals("3")) {
                foodColorHint.setImageResource(R.drawable.shape_diet_green);
            } else {
                foodColorHint.setVisibility(View.INVISIBLE);
            }
        } else {
            foodColorHint.setVisibility(View.INVISIBLE);
        }
        // For 克 and 毫升, stored nutrients are multiplied by 100 to match the 每100 label above. For
        // example, heat "0.52" shows as "52.0千卡".
        if (!TextUtils.isEmpty(unitValue) && unitValue.equals("克")) {
            if (!TextUtils.isEmpty(heatValue)) {
                heatText.setText(getTwo(StringParser.toFloat(heatValue) * 100) + "千卡");
            }
            carbohydrateText.setText(getTwo(StringParser.toFloat(carbohydrateValue) * 100) + "克");
            proteinText.setText(getTwo(StringParser.toFloat(proteinValue) * 100) + "克");
            fatText.setText(getTwo(StringParser.toFloat(fatValue) * 100) + "克");
            if (!TextUtils.isEmpty(fiberValue)) {
                fiberText.setText(getTwo(StringParser.toFloat(fiberValue) * 100) + "克");
            }
            // Baodian uses one decimal from CommonUtils.getOne, while the other nutrients use two
            // from getTwo.
            baodianText.setText(CommonUtils.getOne(baodianValue * 100) + "饱点");
        } else if (!TextUtils.isEmpty(unitValue) && unitValue.equals("毫升")) {
            if (!TextUtils.isEmpty(heatValue)) {
                heatText.setText(getTwo(StringParser.toFloat(heatValue) * 100) + "千卡");
            }
            carbohydrateText.setText(getTwo(StringParser.toFloat(carbohydrateValue) * 100) + "克");
            proteinText.setText(getTwo(StringParser.toFloat(proteinValue) * 100) + "克");
            fatText.setText(getTwo(StringParser.toFloat(fatValue) * 100) + "克");
            if (!TextUtils.isEmpty(fiberValue)) {
                fiberText.setText(getTwo(StringParser.toFloat(fiberValue) * 100) + "克");
            }
            baodianText.setText(CommonUtils.getOne(baodianValue * 100) + "饱点");
        } else {
            // Other units show the stored texts unscaled under the "营养成分" heading.
            descText.setText("营养成分");
            heatText.setText(heatValue);
            carbohydrateText.setText(carbohydrateValue);
            proteinText.setText(proteinValue);
            fatText.setText(fatValue);
            fiberText.setText(fiberValue);
            baodianText.setText("" + CommonUtils.getOne(baodianValue ));
        }
        // Loads the image and enables tap-to-preview only when an image URL exists.
        if (imgValue != null) {
            ImageDisplay.display(foodImage, imgValue);
            foodImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PicturePicker.previewImage(DietFoodDetailActivity.this, imgValue);
                }
            });
        }
        // Added after the setText calls above, so the prefilled weight does not fire it. Only the
        // user's edits recompute the calorie text.
        eatValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input beginning with "." is rejected: ".5" shows a format toast and disables
                // submit, while "0.5" passes.
                if (s.toString().length() > 0 && s.toString().substring(0, 1).equals(".")) {
                    ToastUtils.showLong(mContext, "输入数据格式错误");
                    AppHeaderUi.enableRightTxtBtn(DietFoodDetailActivity.this, false);
                } else {
                    // Submit is enabled before the branches below, and they disable it again for
                    // empty input.
                    AppHeaderUi.enableRightTxtBtn(DietFoodDetailActivity.this, true);
                    if (isYiLeWeiUser) {
                        if (!TextUtils.isEmpty(s.toString())) {

                            AppHeaderUi.enableRightTxtBtn(DietFoodDetailActivity.this, true);
                            // Example: "200" with energy "0.5" and baodian 0.1 gives
                            // "100.0千卡（20.0饱点）". This uses parentheses, unlike the slash format
                            // setData shows first.
                            calorieText.setText(getTwo((StringParser.toFloat(s.toString()) * StringParser.toFloat(calorieValue)))+"千卡（"+getTwo(StringParser.toFloat(s.toString()) * baodianValue)+"饱点）");
                            eatValue.setGravity(Gravity.CENTER);
                            eatValue.setTextColor(getResources().getColor(R.color.text_color_green));
                            eatValue.setTextSize(20);
                        }else{
                            AppHeaderUi.enableRightTxtBtn(DietFoodDetailActivity.this, false);
                            calorieText.setText("0");
                        }
                    }else {
                        if (!TextUtils.isEmpty(s.toString())) {
                            AppHeaderUi.enableRightTxtBtn(DietFoodDetailActivity.this, true);
                            // A null or empty energy shows "0" instead of a product.
                            if (calorieValue != null) {
                                if(!TextUtils.isEmpty(calorieValue)){
                                    calorieText.setText(getTwo(StringParser.toFloat(s.toString()) * StringParser.toFloat((calorieValue)))+"千卡（"+getTwo(StringParser.toFloat(s.toString()) * baodianValue)+"饱点）");
                                }else {
                                    calorieText.setText("0");
                                }
                            }else {
                                calorieText.setText("0");
                            }
                            eatValue.setGravity(Gravity.CENTER);
                            eatValue.setTextColor(getResources().getColor(R.color.text_color_green));
                            eatValue.setTextSize(20);
                        } else {
                            // Clearing the field disables submit, so nothing is sent without a
                            // weight.
                            AppHeaderUi.enableRightTxtBtn(DietFoodDetailActivity.this, false);
                            calorieText.setText("0");
                        }
                    }

                }

            }
        });


    }

    /**
     * Builds the list of entries to save and starts the save chain. Nothing is sent while the
     * weight field is empty.
     */
    public void rightTxtBtnClick(View view) {
        if (eatValue.getText().length() == 0) {
            ToastUtils.showLong(mContext, "请输入食物重量");
            return;
        } else {
            JSONArray uploadArray = new JSONArray();
            // Add mode builds a new entry from this screen's values.
            if (DIET_TYPE != null && !"3".equals(DIET_TYPE)) {
                try {
                    JSONObject uploadFoodDetail = new JSONObject();
                    if (imgValue != null) {
                        uploadFoodDetail.put("img", imgValue);
                    }

                    // The new entry carries the FOODRECORDID extra as its id.
                    uploadFoodDetail.put("id", foodRecordID);
                    uploadFoodDetail.put("foodname", foodName);


                    // Takes the first entry in the chosen list whose name equals foodName. If none
                    // matches, or DIET_TYPE is neither "1" nor "2", the entry has no "food" key,
                    // and getServerNeedsList then leaves out like, food_type, status and foodid.
                    if ("1".equals(DIET_TYPE)) {
                        if (isSearchedResult.equals("1")) {
                            for (int i = 0; i < DietFoodSelectActivity.searchedFood.length(); i++) {
                                if (DietFoodSelectActivity.searchedFood.optJSONObject(i).optString("name").equals(foodName)) {
                                    uploadFoodDetail.put("food", DietFoodSelectActivity.searchedFood.optJSONObject(i));
                                    break;
                                }

                            }
                        } else {
                            for (int i = 0; i < DietFoodSelectActivity.foodDetail.length(); i++) {
                                if (DietFoodSelectActivity.foodDetail.optJSONObject(i).optString("name").equals(foodName)) {
                                    uploadFoodDetail.put("food", DietFoodSelectActivity.foodDetail.optJSONObject(i));
                                    break;
                                }

                            }
                        }
                    } else if ("2".equals(DIET_TYPE)) {
                        for (int i = 0; i < DietFoodSelectActivity.userFood.length(); i++) {
                            if (DietFoodSelectActivity.userFood.optJSONObject(i).optString("name").equals(foodName)) {
                                uploadFoodDetail.put("food", DietFoodSelectActivity.userFood.optJSONObject(i));
                                break;
                            }
                        }
                    }
                    // Here baodian and foodheat are rounded to one decimal: "150" times baodian
                    // 0.5 gives 75.0. Edit mode below rounds to two decimals.
                    uploadFoodDetail.put("baodian", CommonUtils.getOne((Float.valueOf(eatValue.getText().toString()) * baodianValue)));
                    uploadFoodDetail.put("foodheat", CommonUtils.getOne((Float.valueOf(eatValue.getText().toString()) * StringParser.toFloat(calorieValue))));
                    uploadFoodDetail.put("foodweight", eatValue.getText().toString());
                    uploadFoodDetail.put("foodunit", unitValue);
                    // uploadArray is made for each submit, so it holds only this entry.
                    uploadArray.put(uploadFoodDetail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Edit mode changes the matching entry of the shared HealthDiaryActivity array in
                // place, so the diary data already holds the new weight before the server answers.
                // For example, weight "150" and energy "1.2" give a foodheat of 180.0. baodian
                // is written only when the food's baodian is non-empty.
                if (EmptyUtils.isNotEmptyJsonArray(allArray)) {
                    for (int i = 0; i < allArray.length(); i++) {
                        JSONObject jsonObject = allArray.optJSONObject(i);
                        if(EmptyUtils.isNotEmptyJsonObject(jsonObject)){
                            String trans = EmptyUtils.optStringSafely(jsonObject,"id","");
                            if (trans.equals(foodRecordID)) {
                                try {
                                    JSONObject info = jsonObject.getJSONObject("food");
                                    // optJSONObject(i) is the same object as jsonObject, so these
                                    // puts change the shared diary entry.
                                    allArray.optJSONObject(i).put("foodweight", eatValue.getText().toString());
                                    allArray.optJSONObject(i).put("foodheat", CommonUtils.getTwo(Float.valueOf(eatValue.getText().toString()) * StringParser.toFloat(info.getString("energy"))));
                                    if (!TextUtils.isEmpty(info.getString("baodian"))) {
                                        allArray.optJSONObject(i).put("baodian", CommonUtils.getTwo(Float.valueOf(eatValue.getText().toString()) * Float.valueOf(info.getString("baodian"))));
                                    }
                                    // The changed shared entry itself is uploaded, and the loop
                                    // stops at the first matching id.
                                    uploadArray.put(allArray.optJSONObject(i));
                                    break;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            }
            // Stays on screen until the GetSignsTask callback cancels it.
            ActivityProgressUi.show(this, "保存中");
            // If edit mode matched no entry, this sends an empty array.
            HttpTasks.send(this, new SetUpdateEatingTask(userId, day, getServerNeedsList(uploadArray, dietType)));

        }


    }

    /**
     * Converts diary entries to the server's field layout, tagging each with the meal type and the
     * DAY extra. A null input gives an empty array.
     */
    private JSONArray getServerNeedsList(JSONArray jsonArray, int eating_type) {
        JSONArray infoArray = new JSONArray();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Entries marked quickreport "1" are sent exactly as stored. All others are
                // rebuilt with a fixed set of keys.
                if (jsonObject.optString("quickreport").equals("1")) {
                    try {
                        // Every input index yields one output, so put(i, ...) fills the indices in
                        // order with no gaps.
                        infoArray.put(i, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject uploadFoodDetail = new JSONObject();
                        uploadFoodDetail.put("id", jsonObject.optString("id"));
                        uploadFoodDetail.put("foodname", jsonObject.optString("foodname"));
                        uploadFoodDetail.put("foodunit", jsonObject.optString("foodunit"));
                        uploadFoodDetail.put("foodweight", jsonObject.optString("foodweight"));
                        uploadFoodDetail.put("foodheat", jsonObject.optString("foodheat"));
                        // The stored "baodian" key is sent as "foodbaodian".
                        uploadFoodDetail.put("foodbaodian", jsonObject.optString("baodian"));
                        // For example, a lunch entry gets eating_type "2" from dietType.
                        uploadFoodDetail.put("eating_type", "" + eating_type);
                        // like, type, status and id come from the nested food object only when one
                        // is present.
                        if (jsonObject.optJSONObject("food") != null) {
                            uploadFoodDetail.put("like", jsonObject.optJSONObject("food").optString("like"));
                            uploadFoodDetail.put("food_type", jsonObject.optJSONObject("food").optString("type"));
                            uploadFoodDetail.put("status", jsonObject.optJSONObject("food").optString("status"));
                            uploadFoodDetail.put("foodid", jsonObject.optJSONObject("food").optString("id"));
                        }
                        uploadFoodDetail.put("img", jsonObject.optString("img"));
                        // Every entry gets the day of this screen, not a day stored in the entry.
                        uploadFoodDetail.put("eating_day", day);
                        infoArray.put(i, uploadFoodDetail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        }

        return infoArray;
    }


    // 保留1位小数
    private float getOne(Float value) {
        // Example: 3.14159 becomes round(31.4159) = 31, then 3.1. Math.round(float) returns an int
        // that saturates at Integer.MAX_VALUE for very large inputs.
        return (float) (Math.round(value * 10)) / 10;
    }

    // 保留两位小数
    private float getTwo(Float value) {
        // Example: 2.346 becomes round(234.6) = 235, then 2.35. An auto-boxed null argument would
        // throw when unboxed.
        return (float) (Math.round(value * 100)) / 100;
    }

    /**
     * Assigned this activity in onCreate and used as the toast context.
     */
    protected Context mContext;


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no task callback reaches views being torn down.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }


}
