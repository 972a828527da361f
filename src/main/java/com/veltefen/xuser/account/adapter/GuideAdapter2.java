/*
 * Supplies the pages of an onboarding guide to a RecyclerView, one page per entry in three
 * parallel arrays holding an image, a title and a description. Each bind rebuilds a row of
 * indicator bars under the page, with a wider bar for the current position. It also wires the
 * page's next button to open LoginActivity. getItemCount follows mTitle, so all three arrays must
 * keep the same length.
 */
package com.veltefen.xuser.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.account.activity.LoginActivity;
import com.veltefen.xuser.common.PreferenceHelper;

public class GuideAdapter2 extends RecyclerView.Adapter<GuideAdapter2.ViewHolder> {

    private Context context;
    
    /**
     * mImgFront, mTitle and mDesc are read with the same position index; any of them shorter than
     * mTitle would throw ArrayIndexOutOfBoundsException on bind.
     */
    private int[] mImgFront = { R.drawable.ic_guide_front_one, R.drawable.ic_guide_front_two,
            R.drawable.ic_guide_front_three, R.drawable.ic_guide_front_four};
    
    private String[] mTitle = { "2万+医生都用过", "科研专利护航", "全职营养师1对1指导", "多种减重方案" };

    private String[] mDesc = { "行业口碑、安全有效看得见",
            "用心实践，专业才是硬道理",
            "线上线下，贴心服务有保障",
            "各有特色，总有一款适合你"};

    public GuideAdapter2 (Context context) {
        this.context = context;
    }

    @Override
    public GuideAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_guide, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.frontImg.setBackgroundResource(mImgFront[position]);
        holder.title.setText(mTitle[position]);
        holder.desc.setText(mDesc[position]);

        // Holders are recycled, so the old indicators must be cleared or each bind would append
        // another full row.
        holder.pointsLayout.removeAllViews();
        // One bar per page. The current page's bar is 20 by 4 and the others are 10 by 4, each
        // with a margin of 5 on both sides, all multiplied by the stored density. With density 3.0
        // that gives 60x12 px and 30x12 px bars with 15 px margins.
        for (int i=0; i<mTitle.length; i++) {
            // LinearLayout的每个子视图的LayoutParams
            LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(context);
            if (i == position) {
                rllp.width = (int)(20 * PreferenceHelper.getFloat("com.veltefen.density"));
                rllp.height = (int)(4 * PreferenceHelper.getFloat("com.veltefen.density"));
            } else {
                rllp.width = (int)(10 * PreferenceHelper.getFloat("com.veltefen.density"));
                rllp.height = (int)(4 * PreferenceHelper.getFloat("com.veltefen.density"));
            }
            rllp.setMargins((int)(5 * PreferenceHelper.getFloat("com.veltefen.density")), 0, (int)(5 * PreferenceHelper.getFloat("com.veltefen.density")), 0);
            imageView.setLayoutParams(rllp);
            imageView.setBackgroundResource(R.drawable.shape_corner_21aeba_100_4);

            holder.pointsLayout.addView(imageView);
        }

       // Every page gets the same listener, which starts LoginActivity from the adapter's context
       // with the "com.nu.extra.from.page" extra set to "RegistOrLoginActivity".
       View.OnClickListener listener = view -> {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("com.nu.extra.from.page", "RegistOrLoginActivity");
                context.startActivity(intent);
        };

        holder.nextTxt.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return mTitle.length;
    }

    private SparseArray<View> viewArray = new SparseArray<>();

    /**
     * Looks up the item's views by id once per inflated item so later binds only set their
     * content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView title,desc;
        TextView nextTxt;
        ImageView frontImg;
        // 轮播图下面的指示器
        LinearLayout pointsLayout;

        ViewHolder(View view) {
            super(view);
            nextTxt = view.findViewById(R.id.nextBtn);
            title = view.findViewById(R.id.title);
            desc = view.findViewById(R.id.desc);
            frontImg = view.findViewById(R.id.front_img);
            pointsLayout = view.findViewById(R.id.point_list);
        }
    }
}
