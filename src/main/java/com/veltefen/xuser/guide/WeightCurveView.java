/*
 * Draws a weight trend of up to six daily records as dots joined by a line over six faded vertical
 * guide lines, and fills the surrounding labels with the signed-in user's profile and the selected
 * day's figures. setData is the entry point: it trims the list, picks a selection, runs initData
 * to scale the points and then updateLayout to place the tip and date over the selected line.
 * dispatchDraw paints guides, segments and dots from the positions initData stored in mPos. A
 * touch near a dot calls setSelected, which repeats updateLayout and redraws, so the labels and
 * the highlighted ring stay in step.
 */
package com.veltefen.xuser.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.mine.health.WeightChart2Activity;
import com.veltefen.xuser.model.BodyRecord;
import com.veltefen.xuser.model.User;
import com.daltenex.widgets.chartEngine.model.Point;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WeightCurveView extends LinearLayout {
    /**
     * X pixel of each of the six guide lines; dot i, tip and date for record i are all centred on
     * mLinePos[i].
     */
    private int[] mLinePos = new int[6];
    /**
     * One vertical gradient per guide line, built once in init because each depends on that line's
     * x.
     */
    LinearGradient[] mLineShaders;
    private int yOffset ;
    private int mVLineH;

    private ArrayList<BodyRecord> mDatas = new ArrayList<>();
    /**
     * Screen positions of the shown records, index-aligned with mDatas after initData has dropped
     * any seventh record.
     */
    private ArrayList<Point> mPos = new ArrayList<>();
    /**
     * Off-chart start point at x = 0 for the oldest of seven records, so the curve enters from the
     * left edge; null otherwise.
     */
    private Point mStart;
    /**
     * Index into mDatas and mPos of the highlighted record; -1 or out of range hides the tip and
     * date.
     */
    private int mSelected = -1;
    /**
     * Axis bounds used by calcPos and shown in the three axis labels.
     */
    private float mMax, mMin, mMid;
    private Paint mPaint;

    TextView mTextMin, mTextMid, mTextMax;

    View mTip;
    TextView mDate;
    TextView mTipText;

    View mNoData;
    TextView mName;
    TextView mSex;
    TextView mAge;
    TextView mBMI;
    TextView mHeight;

    TextView mWeight;
    TextView mIntakeCalurie;
    TextView mConsumeCalurie;

    public WeightCurveView(Context context) {
        super(context);
        init(context);
    }

    public WeightCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        mLineShaders = new LinearGradient[6];
        LayoutInflater.from(context).inflate(R.layout.view_weight_curve, this, true);
        mTextMin = (TextView)findViewById(R.id.textMin);
        mTextMid = (TextView)findViewById(R.id.textMid);
        mTextMax = (TextView)findViewById(R.id.textMax);
        mTip = findViewById(R.id.tip);
        mDate = (TextView)findViewById(R.id.date);
        mTipText = (TextView)findViewById(R.id.tipText);
        mNoData = findViewById(R.id.noDataTip);
        mNoData.setVisibility(INVISIBLE);

        mName = (TextView)findViewById(R.id.name);
        mSex = (TextView)findViewById(R.id.sex);
        mAge = (TextView)findViewById(R.id.age);
        mBMI = (TextView)findViewById(R.id.bmi);
        mHeight = (TextView)findViewById(R.id.height);
        mWeight = (TextView)findViewById(R.id.weight);
        mIntakeCalurie = (TextView)findViewById(R.id.intake);
        mConsumeCalurie = (TextView)findViewById(R.id.consume);

        Button detail = (Button)findViewById(R.id.detail);
        detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                User self = CommonUtils.getSelfInfo();
                // Without a signed-in user there is no id to pass, so the tap does nothing.
                if(self == null) return;
                Intent intent = new Intent(context, WeightChart2Activity.class);
                intent.putExtra("USERID", self.userId);
                context.startActivity(intent);
            }
        });

        User info = CommonUtils.getSelfInfo();
        if(info != null) {
            // Height is stored as text in centimetres; an empty string shows a dash instead of a
            // bare unit.
            if(!info.height.isEmpty()) mHeight.setText(info.height + "cm");
            else mHeight.setText("——");
            mName.setText(info.getDisplayName());
            mSex.setText(info.getSexName());
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date = format.parse(info.birthday);
                // Age is whole 365-day years since the birthday; if the parse throws, the age
                // label keeps its layout text.
                long ms = System.currentTimeMillis() - date.getTime();
                long age = ms / 1000 / 3600 / 24 / 365;
                mAge.setText(String.format("%d岁", age));
            } catch(Exception e) {
            }
        }

        yOffset = CommonUtils.dip2px(context, 80);
        mVLineH = CommonUtils.dip2px(context, 85);

        mLinePos[0] = CommonUtils.dip2px(context, 25);
        // Guides start 25dp in and sit 42dp apart: 25, 67, 109, 151, 193, 235dp.
        for(int i = 1; i < 6; ++i) mLinePos[i] = mLinePos[i - 1] + CommonUtils.dip2px(context, 42);
        // Each gradient runs the length of its line, transparent at both ends and most opaque in
        // the middle.
        for(int i = 0; i < 6; ++i) mLineShaders[i] = new LinearGradient(mLinePos[i], yOffset, mLinePos[i], yOffset+mVLineH,
                new int[]{0x00FFFFFF, 0x80FFFFFF, 0xAAFFFFFF, 0x80FFFFFF, 0x00FFFFFF}, new float[]{0, 0.25f, 0.5f, 0.75f, 1.0f}, Shader.TileMode.CLAMP);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    checkTouch(e.getX(), e.getY());
                }
                // Returning false leaves the touch unconsumed, so the detail button and other
                // children still get it.
                return false;
            }
        });
    }

    /**
     * Selects the first dot, in list order, whose centre lies within 40 px of the touch; touches
     * farther from every dot change nothing.
     */
    private void checkTouch(float x, float y) {
        for(int i = 0, c = mPos.size(); i < c; ++i) {
            Point p = mPos.get(i);
            final float cx = p.getX(), cy = p.getY();
            final float dx = x - cx, dy = y - cy;
            final double d = Math.sqrt(dx * dx + dy * dy);
            if(d < 40.0f) {
                setSelected(i);
                break;
            }
        }
    }

    private void setSelected(int id) {
        mSelected = id;
        updateLayout();
        invalidate(); //refresh
    }

    /**
     * Places the tip and date over the selected guide line and fills the weight, calorie and BMI
     * labels from that record.
     */
    public void updateLayout() {
        if(mSelected < 0 || mSelected >= mDatas.size()) {
            mTip.setVisibility(INVISIBLE);
            mDate.setVisibility(INVISIBLE);
            return;
        }

        mTip.setVisibility(VISIBLE);
        mDate.setVisibility(VISIBLE);
        BodyRecord b = mDatas.get(mSelected);
        if(b == null) return;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mTip.getLayoutParams();
        if(lp != null) {
            //update tip
            lp.leftMargin = mLinePos[mSelected] - lp.width/2;
            mTip.setLayoutParams(lp);
        }
        mTipText.setText(String.format("%.1f", b.weight));

        lp = (RelativeLayout.LayoutParams)mDate.getLayoutParams();
        if(lp != null) {
            //update date
            lp.leftMargin = mLinePos[mSelected] - lp.width/2;
            mDate.setLayoutParams(lp);
        }
        if(b.date == null) mDate.setText("??/??");
        else {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd", Locale.getDefault());
            mDate.setText(format.format(b.date));
        }

        mWeight.setText(String.format("%.1fkg", b.weight));
        // Zero or negative calorie counts show a dash rather than "0卡".
        if(b.inCalory > 0) mIntakeCalurie.setText(String.format("%d卡", b.inCalory));
        else mIntakeCalurie.setText("————");

        if(b.outCalory > 0) mConsumeCalurie.setText(String.format("%d卡", b.outCalory));
        else mConsumeCalurie.setText("————");

        User u = CommonUtils.getSelfInfo();
        if(u!= null && !u.height.isEmpty()) {
            float h = Float.valueOf(u.height);
            // Height is in centimetres, so h*h/10000 gives square metres: 170 cm and 65 kg give 65
            // / 2.89 ≈ 22.5.
            float BMI = b.weight / (h * h / 10000.0f);
            mBMI.setText(String.format("BMI:%.1f", BMI));
        }
        else mBMI.setText("BMI:——");
    }

    /**
     * Builds the axis range and point positions. With no records it clears mPos and mStart and
     * returns before touching the labels.
     */
    private void initData() {
        int c = mDatas.size();
        if(c == 0) {
            mPos.clear();
            mStart = null;
            return;
        }

        // Starting from 0 and 500 means any weight between them replaces both bounds on the first
        // pass.
        mMax = 0;
        mMin = 500.0f;
        //get min and max value
        for(int i = 0; i < c; ++i) {
            BodyRecord b = mDatas.get(i);
            if(b.weight > mMax) mMax = b.weight;
            if(b.weight < mMin) mMin = b.weight;
        }
        // The mid label comes from the raw range, before widening and rounding.
        mMid = (mMin + mMax) / 2.0f;
        // A spread under 1 kg is widened by 2 kg each way so the dots do not all pin to the
        // centre; 65.3 alone gives min 63, mid 65, max 68.
        if(mMax - mMin < 1.0f) {
            mMin -= 2.0f;
            mMax += 2.0f;
        }

        // Min rounds down and max rounds up to whole kilograms so the integer labels still bracket
        // every weight.
        mMin = (int)mMin;
        if(mMax > (int)mMax) mMax = (int)mMax + 1;

        mTextMin.setText(String.format("%d", (int)mMin));
        mTextMid.setText(String.format("%d", (int)mMid));
        mTextMax.setText(String.format("%d", (int)mMax));

        //update pos
        mPos.clear();
        // Only six guide lines exist, so a seventh, oldest record becomes mStart and is removed
        // from mDatas, leaving indexes 0–5 aligned with mLinePos.
        if(c == 7) {
            //first not show points
            mStart = calcPos(mDatas.get(0), 0);
            mDatas.remove(0);
            c = 6;
        }
        else mStart = null;

        for(int i = 0; i < c; ++i) {
            Point p = calcPos(mDatas.get(i), mLinePos[i]);
            mPos.add(p);
        }
    }

    /**
     * Maps a weight to a point at the given x; heavier weights sit higher because screen y grows
     * downward.
     */
    private Point calcPos(BodyRecord b, float x) {
        Point p = new Point();
        p.setX(x);
        // Normalises to -1..1 around the mid value, scaled by half the axis range: mid 65, range
        // 60–70, weight 69 gives -0.8.
        float y = (mMid - b.weight) / ((mMax - mMin) / 2.0f);
        float centerY = mVLineH / 2.0f;
        // The 0.8 factor keeps dots inside the guide span: with mVLineH 85dp, -0.8 puts the dot
        // 27.2dp above the centre.
        p.setY(yOffset + centerY + centerY * y * 0.8f);
        return p;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the guides, curve and dots on top of the inflated child views.
        super.dispatchDraw(canvas);

        final int w = canvas.getWidth();
        final int h = canvas.getHeight();
        drawVLines(canvas, w, h);
        drawCurveLines(canvas, w, h);
        drawPoints(canvas, w, h);
    }

    /**
     * All three draw methods share mPaint, so each one sets the shader, colour and stroke it needs
     * first.
     */
    private void drawVLines(Canvas canvas, int w, int h) {
        int color = 0xFFEAEAEA;

        mPaint.setColor(color);
        mPaint.setStrokeWidth(1.0f);
        for(int i = 0; i < 6; ++i) {
            mPaint.setShader(mLineShaders[i]);
            canvas.drawLine(mLinePos[i], yOffset, mLinePos[i], yOffset+mVLineH, mPaint);
        }
    }

    private void drawCurveLines(Canvas canvas, int w, int h) {
        int color = 0x80FFFFFF;
        mPaint.setShader(null);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(5.0f);

        // Links the off-chart start point to the first visible dot; mStart is set only when a
        // seventh record was trimmed.
        if(mStart != null) {
            Point p = mPos.get(0);
            canvas.drawLine(mStart.getX(), mStart.getY(), p.getX(), p.getY(), mPaint);
        }

        // Joins consecutive dots; mDatas and mPos have equal length once initData has run.
        for(int i = 1, c = mDatas.size(); i < c; ++i) {
            Point p1 = mPos.get(i - 1);
            Point p2 = mPos.get(i);
            canvas.drawLine(p1.getX(), p1.getY(), p2.getX(), p2.getY(), mPaint);
        }
    }

    private void drawPoints(Canvas canvas, int w, int h) {
        int color = 0xFFFFFFFF;
        mPaint.setColor(color);
        mPaint.setShader(null);
        mPaint.setStrokeWidth(1.0f);

        for(int i = 0, c = mDatas.size(); i < c; ++i) {
            Point p = mPos.get(i);
            // Style goes back to FILL on every pass because the selected ring below leaves the
            // paint in STROKE.
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(p.getX(), p.getY(), 11.0f, mPaint);
            if(i == mSelected) {
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(p.getX(), p.getY(), 15.0f, mPaint);
            }
        }
    }

    /**
     * Keeps only the newest seven records, dropping the oldest from the front, then rebuilds
     * scale, positions and labels.
     */
    public void setData(ArrayList<BodyRecord> datas) {
        mDatas.clear();
        if(datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
            while(mDatas.size() > 7) mDatas.remove(0);
        }

        // A missing or stale selection falls back to the newest record, or to -1 when the list is
        // empty.
        if(mSelected < 0 || mSelected >= mDatas.size()) mSelected = mDatas.size() - 1;
        // Capped at 5 because a seventh record is removed in initData, so the newest is then at
        // index 5.
        if(mSelected > 5) mSelected = 5;

        initData();
        updateLayout();
        // With no records, initData leaves the axis labels untouched, so only the placeholders and
        // no-data tip change here.
        if(mDatas.size() == 0) {
            mNoData.setVisibility(VISIBLE);
            mWeight.setText("————");
            mIntakeCalurie.setText("————");
            mConsumeCalurie.setText("————");
        }
        else mNoData.setVisibility(INVISIBLE);
    }
}
