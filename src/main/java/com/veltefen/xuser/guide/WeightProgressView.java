/*
 * Draws a horizontal weight-progress bar. Its markers for the start, the current weight, the next
 * checkpoint and the target are inflated from a layout, then restyled and moved by setData.
 * setData stores the four values and picks one of two layouts: updateLayoutType1 when the current
 * weight is above the start, and updateLayoutType2 otherwise, which also covers a reached target.
 * Markers are placed by left margins worked out from the width recorded in onMeasure and from each
 * child's laid-out width. A call made before layout therefore places them using zero child widths,
 * and onSizeChanged posts setData again with the stored values to place them once more.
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

public class WeightProgressView extends RelativeLayout {

    // 记录初始值
    private float initWeight;
    // 记录当前值
    private float currentWeight;
    // 记录下次节点值
    private float nextWeight;
    // 记录目标值
    private float targetWeight;
    // 记录总长度
    private float totalLongDistance;
    // 控件测量宽度
    private float width;
    // 是否已设置数据
    private boolean hasData;

    private View centerView;
    /**
     * Background of the center view as inflated. setData puts it back on every call because the
     * reached-target branch of updateLayoutType2 swaps in a tinted ColorDrawable. Without the
     * restore, a later call whose target is not yet reached would keep that tint.
     */
    private Drawable centerBackground;
    /**
     * The curr and next label layouts, with points 2 and 3, are shown, hidden and moved on every
     * setData call. The target marker is only restyled, and the init marker only gets its text.
     */
    private LinearLayout initLayout, currLayout, nextLayout, targetLayout;
    private TextView initTxt, currTxt, nextTxt, targetTxt, initDesc, currDesc, nextDesc, targetDesc;
    private View  point1, point2, point3, point4;

    public WeightProgressView(Context context) {
        super(context);
        initView(context);
    }

    public WeightProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout into this view itself (attachToRoot true) and caches the child
     * references. Both constructors call it, so the update methods can use these fields without a
     * null check as long as the ids exist in that layout.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_weight_progress, this, true);

        centerView = findViewById(R.id.center_view);
        centerBackground = centerView.getBackground();
        initTxt = findViewById(R.id.init_txt);
        currTxt = findViewById(R.id.curr_txt);
        nextTxt = findViewById(R.id.next_txt);
        targetTxt = findViewById(R.id.target_txt);
        initDesc = findViewById(R.id.init_desc);
        currDesc = findViewById(R.id.curr_desc);
        nextDesc = findViewById(R.id.next_desc);
        targetDesc = findViewById(R.id.target_desc);
        point1 = findViewById(R.id.point_1);
        point2 = findViewById(R.id.point_2);
        point3 = findViewById(R.id.point_3);
        point4 = findViewById(R.id.point_4);

        initLayout = findViewById(R.id.init_layout);
        currLayout = findViewById(R.id.curr_layout);
        nextLayout = findViewById(R.id.next_layout);
        targetLayout = findViewById(R.id.target_layout);
    }

    /**
     * 设置数据，并更新UI界面
     * @param init      初始值
     * @param curr      当前值
     * @param next      节点
     * @param target    目标值
     */
    public void setData(float init, float curr, float next, float target) {
        this.initWeight = init;
        this.currentWeight = curr;
        this.nextWeight = next;
        this.targetWeight = target;
        // Lets onSizeChanged replay the stored values after a resize; before the first setData
        // nothing is replayed.
        hasData = true;
        centerView.setBackground(centerBackground);

        // Choice of layout, for example: init 70, curr 72 takes type 1, with a red current marker
        // at 2/7 of the width. Init 70 with curr 70 or 68 takes type 2, because an equal weight
        // does not count as above.
        if (curr > init) {
            // 当前体重比初始体重大
            totalLongDistance = this.currentWeight - this.targetWeight;
            updateLayoutType1();
        } else {
            // 当前体重不大于初始体重
            totalLongDistance = this.initWeight - this.targetWeight;
            updateLayoutType2();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int with = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Marker positions depend on this width and on the children's laid-out widths. Both are 0
        // before the first layout pass; onSizeChanged places the markers again once they are known.
        width = with;
        // 最终布局测量长度
        setMeasuredDimension(with, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Markers placed by setData before this size were placed against the old width. They are
        // placed again after this layout pass, when the children have their widths too.
        if (hasData) {
            post(() -> setData(initWeight, currentWeight, nextWeight, targetWeight));
        }
    }

    /**布局样式一：当前值大于初始值*/
    private void updateLayoutType1() {
        // 1. 更新初始值
        initTxt.setText("" + initWeight);

        // 2. 更新目标值，灰色
        point4.setBackgroundResource(R.drawable.shape_999999_60_6);
        targetTxt.setText("" + targetWeight);
        targetTxt.setTextColor(Color.parseColor("#ff999999"));
        targetDesc.setText("目标");
        targetDesc.setTextColor(Color.parseColor("#999999"));

        // 3. 更新当前值，淡红色
        currLayout.setVisibility(View.VISIBLE);
        point2.setVisibility(View.VISIBLE);
        currTxt.setText("" + currentWeight);
        currTxt.setTextColor(Color.parseColor("#ff4d4c"));
        currTxt.setBackgroundResource(R.drawable.ic_weight_progress_curr_2);
        currDesc.setTextColor(Color.parseColor("#ff4d4c"));
        point2.setBackgroundResource(R.drawable.shape_ff4d4c_70_6);

        // Centers the label and the point on x = 2/7 of the width by subtracting half the child's
        // width. Width 700 with an 80 px label gives 200 - 40 = 160. The child width is an int
        // halved by integer division, so an 81 px label also gives 160. Before layout both child
        // widths are 0, and the left edge sits at 200.
        int currLeftMargin = (int) ((2 * width / 7) - (currLayout.getWidth() / 2));
        int currPointMargin = (int) ((2 * width / 7) - (point2.getWidth() / 2));
        // The cast needs the child's params to be RelativeLayout.LayoutParams and throws
        // ClassCastException otherwise. setMargins also sets the top, right and bottom margins to
        // 0.
        LayoutParams currParams = (LayoutParams) currLayout.getLayoutParams();
        currParams.setMargins(currLeftMargin,0,0,0);
        currLayout.setLayoutParams(currParams);
        LayoutParams pointParams = (LayoutParams) point2.getLayoutParams();
        pointParams.setMargins(currPointMargin,0,0,0);
        point2.setLayoutParams(pointParams);

        // The next checkpoint is shown only while it is still above the target. Next 65 with
        // target 60 places it at 2/3 of the width; next 60 hides both its label and its point.
        if (nextWeight > targetWeight) {
            nextLayout.setVisibility(View.VISIBLE);
            point3.setVisibility(View.VISIBLE);
            nextTxt.setText("" + nextWeight);
            nextTxt.setTextColor(Color.parseColor("#ff19cbdb"));
            nextTxt.setBackgroundResource(R.drawable.ic_weight_progress_next_1);
            nextDesc.setTextColor(Color.parseColor("#ff19cbdb"));
            point3.setBackgroundResource(R.drawable.shape_19dbdb_circle_empty);

            int nextLeftMargin = (int) ((2 * width / 3) - (nextLayout.getWidth() / 2));
            int nextPointMargin = (int) ((2 * width / 3) - (point3.getWidth() / 2));
            LayoutParams nextParams = (LayoutParams) nextLayout.getLayoutParams();
            nextParams.setMargins(nextLeftMargin,0,0,0);
            nextLayout.setLayoutParams(nextParams);
            LayoutParams nextPointParams = (LayoutParams) point3.getLayoutParams();
            nextPointParams.setMargins(nextPointMargin,0,0,0);
            point3.setLayoutParams(nextPointParams);
        } else {
            nextLayout.setVisibility(View.GONE);
            point3.setVisibility(View.GONE);
        }
    }

    /**布局样式二：当前值不大于初始值，需要判断是否已经达到目标值*/
    private void updateLayoutType2() {
        // 1. 更新初始值
        initTxt.setText("" + initWeight);
        // 2.更新当前值
        if (currentWeight <= targetWeight) {
            // 2.1当前已经达到目标值
            centerView.setBackground(new ColorDrawable(Color.parseColor("#1a19cbdb")));
            // Reached target: the current and next markers are hidden and only the tinted target
            // remains. Every other branch sets these visibilities again, so a later call with an
            // unreached target brings the markers back.
            point2.setVisibility(View.GONE);
            point3.setVisibility(View.GONE);
            currLayout.setVisibility(View.GONE);
            nextLayout.setVisibility(View.GONE);

            point4.setBackgroundResource(R.drawable.shape_19cbdb_100_6);
            targetTxt.setText("" + targetWeight);
            targetTxt.setTextColor(Color.parseColor("#ff19cbdb"));
            targetDesc.setText("恭喜已达成目标");
            targetDesc.setTextColor(Color.parseColor("#ff19cbdb"));
        } else {
            // 2.2 当前尚未达到目标值
            // 1. 更新目标值，灰色
            point4.setBackgroundResource(R.drawable.shape_999999_60_6);
            targetTxt.setText("" + targetWeight);
            targetTxt.setTextColor(Color.parseColor("#ff999999"));
            targetDesc.setText("目标");
            targetDesc.setTextColor(Color.parseColor("#999999"));

            // When the current weight is at or below the checkpoint, the next marker is hidden and
            // only the current marker shows, at 1/3 of the width. Curr 66 with next 66 takes this
            // branch; curr 67 with next 66 takes the one below.
            if (currentWeight <= nextWeight) {
                // 仅展示当前节点
                point2.setVisibility(View.VISIBLE);
                currLayout.setVisibility(View.VISIBLE);
                point3.setVisibility(View.GONE);
                nextLayout.setVisibility(View.GONE);

                currTxt.setText("" + currentWeight);
                currTxt.setTextColor(Color.parseColor("#ffffff"));
                currTxt.setBackgroundResource(R.drawable.ic_weight_progress_curr_1);
                currDesc.setTextColor(Color.parseColor("#ff19cbdb"));
                point2.setBackgroundResource(R.drawable.shape_19cbdb_100_6);

                // Same centering at 1/3 of the width: width 900 with a 100 px label gives 300 - 50
                // = 250.
                int currLeftMargin = (int) ((width / 3) - (currLayout.getWidth() / 2));
                int currPointMargin = (int) ((width / 3) - (point2.getWidth() / 2));
                LayoutParams currParams = (LayoutParams) currLayout.getLayoutParams();
                currParams.setMargins(currLeftMargin,0,0,0);
                currLayout.setLayoutParams(currParams);
                LayoutParams pointParams = (LayoutParams) point2.getLayoutParams();
                pointParams.setMargins(currPointMargin,0,0,0);
                point2.setLayoutParams(pointParams);
            } else {
                // 展示当前节点
                targetTxt.setText("" + targetWeight);
                currLayout.setVisibility(View.VISIBLE);
                nextLayout.setVisibility(View.VISIBLE);
                point2.setVisibility(View.VISIBLE);
                point3.setVisibility(View.VISIBLE);

                currTxt.setText("" + currentWeight);
                currTxt.setTextColor(Color.parseColor("#ffffff"));
                currTxt.setBackgroundResource(R.drawable.ic_weight_progress_curr_1);
                currDesc.setTextColor(Color.parseColor("#ff19cbdb"));
                point2.setBackgroundResource(R.drawable.shape_19cbdb_100_6);

                int currLeftMargin = (int) ((width / 3) - (currLayout.getWidth() / 2));
                int currPointMargin = (int) ((width / 3) - (point2.getWidth() / 2));
                LayoutParams currParams = (LayoutParams) currLayout.getLayoutParams();
                currParams.setMargins(currLeftMargin,0,0,0);
                currLayout.setLayoutParams(currParams);
                LayoutParams pointParams = (LayoutParams) point2.getLayoutParams();
                pointParams.setMargins(currPointMargin,0,0,0);
                point2.setLayoutParams(pointParams);

                // 需要显示下期
                if (nextWeight > targetWeight) {
                    nextTxt.setText("" + nextWeight);
                    nextTxt.setTextColor(Color.parseColor("#ff19cbdb"));
                    nextTxt.setBackgroundResource(R.drawable.ic_weight_progress_next_1);
                    nextDesc.setTextColor(Color.parseColor("#ff19cbdb"));
                    point3.setBackgroundResource(R.drawable.shape_19dbdb_circle_empty);

                    // Centering at 2/3 of the width: width 900 with a 60 px point gives 600 - 30 =
                    // 570.
                    int nextLeftMargin = (int) ((2 * width / 3) - (nextLayout.getWidth() / 2));
                    int nextPointMargin = (int) ((2 * width / 3) - (point3.getWidth() / 2));
                    LayoutParams nextParams = (LayoutParams) nextLayout.getLayoutParams();
                    nextParams.setMargins(nextLeftMargin,0,0,0);
                    nextLayout.setLayoutParams(nextParams);
                    LayoutParams nextPointParams = (LayoutParams) point3.getLayoutParams();
                    nextPointParams.setMargins(nextPointMargin,0,0,0);
                    point3.setLayoutParams(nextPointParams);
                } else {
                    nextLayout.setVisibility(View.GONE);
                    point3.setVisibility(View.GONE);
                }

            }
        }
    }
}
