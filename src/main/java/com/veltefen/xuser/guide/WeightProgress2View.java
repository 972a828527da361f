/*
 * Lays out a horizontal weight-progress bar with markers for the starting, current, next-step and
 * target weights. setData stores the four values and picks one of two arrangements: one for a
 * current weight above the start, another for a current weight at or below it. The second
 * arrangement has three cases: goal reached, current not above the next step, and current still
 * above it. Markers are placed by left margins taken as fractions of the width saved in onMeasure,
 * minus half of each child's current width. setData therefore needs a view that has already been
 * measured and laid out, or the positions come out as zero-based.
 */
package com.veltefen.xuser.guide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltefen.xuser.R;

public class WeightProgress2View extends RelativeLayout {
    /**
     * Last measured width in pixels, saved by onMeasure and read by both layout routines.
     */
    private float width;

    private View centerView;
    /**
     * The centre view's background as inflated, kept so setData can put it back after the
     * goal-reached tint.
     */
    private Drawable centerBackground;
    private TextView initTxt;
    private TextView currTxt;
    private TextView nextTxt;
    private TextView targetTxt;

    private TextView initDesc;
    private TextView currDesc;
    private TextView nextDesc;
    private TextView targetDesc;

    private View point1;
    private View point2;
    private View point3;
    private View point4;

    private LinearLayout initLayout;
    private LinearLayout currLayout;
    private LinearLayout nextLayout;
    private LinearLayout targetLayout;

    private float initWeight;
    private float currentWeight;
    private float nextWeight;
    private float targetWeight;
    /**
     * Span from the start point of the shown range to the target; type 1 measures from the current
     * weight, type 2 from the initial weight.
     */
    private float totalLongDistance;

    public WeightProgress2View(Context context) {
        super(context);
        initView(context);
    }

    public WeightProgress2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_weight_progress_2, this, true);

        centerView = findViewById(R.id.center_view);
        centerBackground = centerView.getBackground();

        initTxt = (TextView) findViewById(R.id.init_txt);
        currTxt = (TextView) findViewById(R.id.curr_txt);
        nextTxt = (TextView) findViewById(R.id.next_txt);
        targetTxt = (TextView) findViewById(R.id.target_txt);

        initDesc = (TextView) findViewById(R.id.init_desc);
        currDesc = (TextView) findViewById(R.id.curr_desc);
        nextDesc = (TextView) findViewById(R.id.next_desc);
        targetDesc = (TextView) findViewById(R.id.target_desc);

        point1 = findViewById(R.id.point_1);
        point2 = findViewById(R.id.point_2);
        point3 = findViewById(R.id.point_3);
        point4 = findViewById(R.id.point_4);

        initLayout = (LinearLayout) findViewById(R.id.init_layout);
        currLayout = (LinearLayout) findViewById(R.id.curr_layout);
        nextLayout = (LinearLayout) findViewById(R.id.next_layout);
        targetLayout = (LinearLayout) findViewById(R.id.target_layout);
    }

    /**
     * Saves the four weights, restores the default centre background and then fills and places the
     * markers through one of the two layout routines.
     */
    public void setData(float init, float curr, float next, float target) {
        this.initWeight = init;
        this.currentWeight = curr;
        this.nextWeight = next;
        this.targetWeight = target;
        // Without this the tint set by the goal-reached branch would stay on every later call.
        centerView.setBackground(centerBackground);

        //update layout by layout type
        if (currentWeight > initWeight) {
            //layout type 1
            totalLongDistance = currentWeight - targetWeight;
            updateLayoutType1();
        } else {
            //layout type 2
            totalLongDistance = initWeight - targetWeight;
            updateLayoutType2();
        }

    }

    /**
     * Saves the width for the margin maths and reports the spec sizes as given, whatever the
     * measure modes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        this.width = (float) width;
        setMeasuredDimension(width, height);
    }

    /**
     * Arranges the bar for a weight above the start: current marker at 2/7 of the width in red
     * tones, and the next-step marker at 2/3 only while it is still above the target.
     */
    private void updateLayoutType1() {
        // Float concatenation prints one or more decimals, so 65f shows as "65.0".
        initTxt.setText("" + initWeight);

        point4.setBackgroundResource(R.drawable.shape_cff1f3_100_6);
        targetTxt.setText("" + targetWeight);
        targetTxt.setTextColor(Color.parseColor("#ffffff"));
        targetDesc.setText(" 目标");
        targetDesc.setTextColor(Color.parseColor("#ffffff"));


        point2.setVisibility(View.VISIBLE);
        currLayout.setVisibility(View.VISIBLE);
        currTxt.setText("" + currentWeight);
        currTxt.setTextColor(Color.parseColor("#ff4d4c"));
        currTxt.setBackgroundResource(R.drawable.ic_weight_progress_curr_4);
        currDesc.setTextColor(Color.parseColor("#ffdcdc"));
        point2.setBackgroundResource(R.drawable.shape_ffdcdc_100_6);

        // Centres the block on 2/7 of the width: width 700 and a block 80 wide give 200 - 40 =
        // 160.
        int currleftMargin = (int) (width * 2 / 7 - currLayout.getWidth() / 2);
        // The dot uses the same centre line as its label block so the two stay vertically aligned.
        int point2leftMargin = (int) (width * 2 / 7 - point2.getWidth() / 2);

        //curr
        RelativeLayout.LayoutParams linearparams = (RelativeLayout.LayoutParams) currLayout.getLayoutParams();
        linearparams.setMargins(currleftMargin, 0, 0, 0);// 设置边距，4个值分别是左,上,右,下
        currLayout.setLayoutParams(linearparams);

        //point2
        RelativeLayout.LayoutParams relaparams2 = (RelativeLayout.LayoutParams) point2.getLayoutParams();
        relaparams2.setMargins(point2leftMargin, 0, 0, 0);// 设置边距，4个值分别是左,上,右,下
        point2.setLayoutParams(relaparams2);


        // A next step at or below the target adds nothing new, so its marker and dot are removed
        // from the layout.
        if (nextWeight > targetWeight) {
            nextLayout.setVisibility(View.VISIBLE);
            point3.setVisibility(View.VISIBLE);
            nextTxt.setText("" + nextWeight);
            nextTxt.setTextColor(Color.parseColor("#ff19cbdb"));
            nextTxt.setBackgroundResource(R.drawable.ic_weight_progress_next_1);
            nextDesc.setTextColor(Color.parseColor("#ff19cbdb"));
            point3.setBackgroundResource(R.drawable.shape_19dbdb_circle_empty);

            // Two thirds of the width: width 900 and a block 90 wide give 600 - 45 = 555.
            int nextLeftMargin = (int) (width * 2 / 3 - nextLayout.getWidth() / 2);
            int point3leftMargin = (int) (width * 2 / 3 - point3.getWidth() / 2);
            //next
            linearparams = (RelativeLayout.LayoutParams) nextLayout.getLayoutParams();
            linearparams.setMargins(nextLeftMargin, 0, 0, 0);// 设置边距，4个值分别是左,上,右,下
            nextLayout.setLayoutParams(linearparams);

            //point3
            relaparams2 = (RelativeLayout.LayoutParams) point3.getLayoutParams();
            relaparams2.setMargins(point3leftMargin, 0, 0, 0);// 设置边距，4个值分别是左,上,右,下
            point3.setLayoutParams(relaparams2);

        } else {
            nextLayout.setVisibility(View.GONE);
            point3.setVisibility(View.GONE);
        }

    }

    /**
     * Arranges the bar for a weight at or below the start, choosing between goal reached, next
     * step reached and next step still ahead.
     */
    private void updateLayoutType2() {
        initTxt.setText("" + initWeight);

        // At or under the target counts as done: only the start and target markers remain, the
        // centre is tinted and the target label shows the goal-reached message.
        if (currentWeight <= targetWeight) {
            centerView.setBackground(new ColorDrawable(Color.parseColor("#1a19cbdb")));
            point2.setVisibility(View.GONE);
            point3.setVisibility(View.GONE);
            currLayout.setVisibility(View.GONE);
            nextLayout.setVisibility(View.GONE);

            point4.setBackgroundResource(R.drawable.shape_cff1f3_100_6);
            targetTxt.setText("" + targetWeight);
            targetTxt.setTextColor(Color.parseColor("#ffffff"));
            targetDesc.setText("恭喜已达成目标");
            targetDesc.setTextColor(Color.parseColor("#ffffff"));

        } else {
            // Goal not yet met, so the target marker keeps its plain label.
            point4.setBackgroundResource(R.drawable.shape_cff1f3_100_6);
            targetTxt.setText("" + targetWeight);
            targetTxt.setTextColor(Color.parseColor("#ffffff"));
            targetDesc.setText(" 目标");
            targetDesc.setTextColor(Color.parseColor("#ffffff"));


            // Once the current weight is at or below the next step, that step is passed and only
            // the current marker is shown, at one third of the width.
            if (currentWeight <= nextWeight) {
                point2.setVisibility(View.VISIBLE);
                currLayout.setVisibility(View.VISIBLE);
                point3.setVisibility(View.GONE);
                nextLayout.setVisibility(View.GONE);

                currTxt.setText("" + currentWeight);
                currTxt.setTextColor(Color.parseColor("#29b0bb"));
                currTxt.setBackgroundResource(R.drawable.ic_weight_progress_curr_3);
                currDesc.setTextColor(Color.parseColor("#ffffff"));
                point2.setBackgroundResource(R.drawable.shape_ffffff_100_3);

                // One third of the width: width 900 and a block 90 wide give 300 - 45 = 255.
                int currleftMargin = (int) (width / 3 - currLayout.getWidth() / 2);
                int point2leftMargin = (int) (width / 3 - point2.getWidth() / 2);

                //curr
                RelativeLayout.LayoutParams linearparams = (RelativeLayout.LayoutParams) currLayout.getLayoutParams();
                linearparams.setMargins(currleftMargin, 0, 0, 0);// 设置边距，4个值分别是左,上,右,下
                currLayout.setLayoutParams(linearparams);

                //point2
                RelativeLayout.LayoutParams relaparams2 = (RelativeLayout.LayoutParams) point2.getLayoutParams();
                relaparams2.setMargins(point2leftMargin, 0, 0, 0);// 设置边距，4个值分别是左,上,右,下
                point2.setLayoutParams(relaparams2);

            } else {
                // Still above the next step: both the current marker at one third and the next
                // marker at two thirds are shown.
                targetTxt.setText("" + targetWeight);

                point2.setVisibility(View.VISIBLE);
                point3.setVisibility(View.VISIBLE);
                currLayout.setVisibility(View.VISIBLE);
                nextLayout.setVisibility(View.VISIBLE);

                currTxt.setText("" + currentWeight);
                currTxt.setTextColor(Color.parseColor("#29b0bb"));
                currTxt.setBackgroundResource(R.drawable.ic_weight_progress_curr_3);
                currDesc.setTextColor(Color.parseColor("#ffffff"));
                point2.setBackgroundResource(R.drawable.shape_ffffff_100_3);

                int currleftMargin = (int) (width / 3 - currLayout.getWidth() / 2);
                int point2leftMargin = (int) (width / 3 - point2.getWidth() / 2);

                //curr
                RelativeLayout.LayoutParams linearparams = (RelativeLayout.LayoutParams) currLayout.getLayoutParams();
                linearparams.setMargins(currleftMargin, 0, 0, 0);// 设置边距，4个值分别是左,上,右,下
                currLayout.setLayoutParams(linearparams);


                //point2
                RelativeLayout.LayoutParams relaparams2 = (RelativeLayout.LayoutParams) point2.getLayoutParams();
                relaparams2.setMargins(point2leftMargin, 0, 0, 0);// 设置边距，4个值分别是左,上,右,下
                point2.setLayoutParams(relaparams2);

                // The next marker is placed only while it lies above the target; otherwise it is
                // hidden again.
                if (nextWeight > targetWeight) {
                    nextTxt.setText("" + nextWeight);
                    nextTxt.setTextColor(Color.parseColor("#ffffff"));
                    nextTxt.setBackgroundResource(R.drawable.ic_weight_progress_next_1);
                    nextDesc.setTextColor(Color.parseColor("#ffffff"));
                    point3.setBackgroundResource(R.drawable.shape_19dbdb_circle_empty);

                    // Same two-thirds centring as in type 1, so the next marker lands in one place
                    // in either layout.
                    int nextLeftMargin = (int) (width * 2 / 3 - nextLayout.getWidth() / 2);
                    int point3leftMargin = (int) (width * 2 / 3 - point3.getWidth() / 2);
                    //next
                    linearparams = (RelativeLayout.LayoutParams) nextLayout.getLayoutParams();
                    linearparams.setMargins(nextLeftMargin, 0, 0, 0);// 设置边距，4个值分别是左,上,右,下
                    nextLayout.setLayoutParams(linearparams);

                    //point3
                    relaparams2 = (RelativeLayout.LayoutParams) point3.getLayoutParams();
                    relaparams2.setMargins(point3leftMargin, 0, 0, 0);// 设置边距，4个值分别是左,上,右,下
                    point3.setLayoutParams(relaparams2);



                } else {
                    nextLayout.setVisibility(View.GONE);
                    point3.setVisibility(View.GONE);
                }
            }
        }

    }

}
