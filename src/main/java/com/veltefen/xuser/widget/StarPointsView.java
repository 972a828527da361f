/*
 * Horizontal star rating row whose children are ImageViews created by freshView, which the
 * constructor calls after reading the XML attributes. With the hint flag on, freshView appends
 * starCount stars, and the first showStarNum of them start filled. With the hint flag off, it
 * appends only showStarNum stars, all filled. The public setters only store fields, so they affect
 * later setStar or freshView calls but do not rebuild existing children. When clicking is enabled,
 * a tap turns the tapped child's position into a 1-based rating, redraws the stars with animation,
 * and reports the rating with the bound object to the listener.
 */
package com.veltefen.xuser.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.veltefen.xuser.R;

import java.util.ArrayList;
import java.util.List;

public class StarPointsView extends LinearLayout {

    /**
     * Width and height of each star view in pixels, rounded when used; a quarter of it also
     * becomes the gap padding.
     */
    private float starImageSize;
    private int starCount;
    private List<ImageView> mStars = new ArrayList<>();
    private Drawable starFillDrawable;
    private Drawable starEmptyDrawable;
    private OnRatingListener onRatingListener;
    /**
     * Passed back unchanged to OnRatingListener with each accepted tap.
     */
    private Object bindObject;
    /**
     * Taps are ignored until this is set true through setmClickable.
     */
    private boolean mClickable = false;
    private boolean isLeft = true;
    private boolean isShowStartHint = true;
    /**
     * How many stars freshView creates already filled; with the hint off it is also how many
     * children exist.
     */
    private int showStarNum;

    /**
     * 设置填充的图标
     */
    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    /**
     * 设置未填充的图标
     */
    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    /**
     * 设置星星总数
     */
    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    /**
     * 设置星星图片大小
     */
    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    /**
     * 左落或者右落
     *
     * @param left true 左落，false 右落
     */
    public void setLeft(boolean left) {
        isLeft = left;
    }

    /**
     * 动画展示提示
     *
     * @param showStartHint true展示提示，默认true
     */
    public void setShowStartHint(boolean showStartHint) {
        isShowStartHint = showStartHint;
    }

    /**
     * 展示星星数目
     */
    public void setShowStarNum(int showStarNum) {
        this.showStarNum = showStarNum;
    }

    /**
     * 设置工作对象
     */
    public void setBindObject(Object bindObject) {
        this.bindObject = bindObject;
    }

    public void setOnRatingListener(OnRatingListener onRatingListener) {
        this.onRatingListener = onRatingListener;
    }

    /**
     * 设置是否可以点击
     */
    public void setmClickable(boolean mClickable) {
        this.mClickable = mClickable;
    }

    public StarPointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置效果为线性效果
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Defaults when an attribute is absent are a 20 px size, 5 stars, 5 shown filled, left
        // alignment and the hint on; the drawables stay null if they are not given.
        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.StarPointsView);
        starImageSize = attrsArray.getDimension(R.styleable.StarPointsView_starImageSize, 20);
        starCount = attrsArray.getInteger(R.styleable.StarPointsView_starCount, 5);
        showStarNum = attrsArray.getInteger(R.styleable.StarPointsView_showNum, 5);
        starEmptyDrawable = attrsArray.getDrawable(R.styleable.StarPointsView_starEmpty);
        starFillDrawable = attrsArray.getDrawable(R.styleable.StarPointsView_starFill);
        isLeft = attrsArray.getBoolean(R.styleable.StarPointsView_isLeft, true);
        isShowStartHint = attrsArray.getBoolean(R.styleable.StarPointsView_isShowHint, true);
        // The TypedArray is recycled before freshView runs, because freshView only uses the fields
        // copied out above.
        attrsArray.recycle();
        freshView(context);
    }

    //动态创建图片
    private ImageView getStarImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(Math.round(starImageSize), Math.round(starImageSize)));
        // The padding goes on the side toward which the row grows: a 20 px star gets 5 px on the
        // right when aligned left and on the left otherwise, which spaces the stars apart.
        if (isLeft){
            imageView.setPadding(0,0, Math.round(starImageSize) / 4,0);
        }else {
            imageView.setPadding(Math.round(starImageSize) / 4,0,0,0);
        }
        imageView.setImageDrawable(starEmptyDrawable);
        imageView.setMaxWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }

    //动态创建图片，填充背景
    private ImageView getStarImageViewWithoutHint(Context context) {
        // Same layout as getStarImageView; the only difference is that the star starts with the
        // fill drawable.
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(Math.round(starImageSize), Math.round(starImageSize)));
        if (isLeft){
            imageView.setPadding(0,0, Math.round(starImageSize) / 4,0);
        }else {
            imageView.setPadding(Math.round(starImageSize) / 4,0,0,0);
        }
        imageView.setImageDrawable(starFillDrawable);
        imageView.setMaxWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }

    public void setStar(int num) {
        setStar(num, true);
    }

    //设置填充图片数量，有动画
    public void setStar(int num, boolean animation) {
        // Clamps num to the range 0 to starCount: with 5 stars, 7 becomes 5 and -2 becomes 0.
        if (num > starCount)
            num = starCount;
        if (num < 0)
            num = 0;
        // With the hint off, the first num children keep whatever drawable they already have, and
        // only the emptying loop below runs.
        if (isShowStartHint) {
            for (int i = 0; i < num; i++) {
                ((ImageView) this.getChildAt(i)).setImageDrawable(starFillDrawable);
                if (animation) {
                    // Every star up to num replays a 400 ms bounce, including stars that were
                    // already filled.
                    YoYo.with(Techniques.BounceIn)
                            .duration(400)
                            .playOn(this.getChildAt(i));
                }
            }
        }
        // Touches only existing children below starCount. With num 3 of 5, children 3 and 4 get
        // the empty drawable.
        for (int i = Math.min(starCount, getChildCount()) - 1; i >= num; i--)
            ((ImageView) this.getChildAt(i)).setImageDrawable(starEmptyDrawable);
    }

    /**
     * Shared by every star; the rating is the child's position plus one, so tapping the third star
     * gives 3, which is both drawn with animation and reported.
     */
    private OnClickListener onClickListener = v -> {
        if (mClickable) {
            setStar(indexOfChild(v) + 1);
            if (onRatingListener != null)
                onRatingListener.onRating(bindObject, indexOfChild(v) + 1);
        }
    };

    /**
     * Adds children to whatever the layout already holds without removing any, so each call
     * appends another full set of stars.
     */
    public void freshView(Context context) {

        // Gravity follows the same isLeft flag that picks the padding side.
        if (isLeft){
            this.setGravity(Gravity.LEFT);
        }else {
            this.setGravity(Gravity.RIGHT);
        }
        if (isShowStartHint) {
            for (int i = 0; i < starCount; i++) {
                ImageView star;
                // Example: starCount 5 and showStarNum 3 give three filled stars followed by two
                // empty ones.
                if (i < showStarNum) {
                    star = getStarImageViewWithoutHint(context);
                } else {
                    star = getStarImageView(context);
                }
                star.setOnClickListener(onClickListener);
                this.addView(star);
            }
        } else {
            for (int i = 0; i < showStarNum; i++) {
                ImageView star = getStarImageViewWithoutHint(context);
                star.setOnClickListener(onClickListener);
                this.addView(star);
            }
        }
    }

    /**
     * Receives the bound object and the 1-based rating of the tapped star.
     */
    public interface OnRatingListener {
        void onRating(Object obj, int rating);
    }

}
