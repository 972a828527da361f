/*
 * Shows quick-tool tiles with an icon and a title, and turns a tap into navigation. In guide mode
 * a tap only reports 0 to the listener. Otherwise the tile's linkUrl carries a Base64 jparams
 * query, which is decoded into JSON and routed the same way as in the follow-along adapter: scene
 * 1 with types 84, 94, 87, 88 or 89 goes to the listener, and everything else goes to
 * LocalJumpUtils.jumpView. Unlike that adapter, it writes no traces or preferences, and the
 * listener receives the type alone.
 */
package com.veltefen.xuser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.databinding.ItemQuickRegisterBinding;
import com.veltefen.xuser.discovery.activity.Base64;
import com.veltefen.xuser.model.cgm.ItemFollowDoListModel;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.GlideUtil;
import com.daltenex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemQuickToolsAdapter extends RecyclerView.Adapter<ItemQuickToolsAdapter.MyViewHolder> {
    private final Context mContext;
    private List<ItemFollowDoListModel> mList;
    private OnItemClickListener mListener;
    private Boolean isFromGuide;
    //弹窗
    private EditeDialog editeDialog;
    private FragmentActivity mActivityContext;
    private Fragment mFragmentContext;
    /**
     * This is a public static, non-final array of twelve "未选择" strings. It is shared by every
     * instance, and any class can replace its entries or the whole array.
     */
    public static String[] signs ={"未选择","未选择","未选择","未选择","未选择","未选择","未选择","未选择","未选择","未选择","未选择","未选择"};

    public ItemQuickToolsAdapter(final Context mContext, final ArrayList<ItemFollowDoListModel> mList, final Boolean isFromGuide) {
        this.mContext = mContext;
        this.mList = mList;
        this.isFromGuide = isFromGuide;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final ItemQuickRegisterBinding binding = ItemQuickRegisterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new MyViewHolder(binding);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ItemQuickToolsAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final ItemFollowDoListModel model = mList.get(position);
        // Icons load through GlideUtil.loadImage, not the rounded loader used for follow-along
        // rows.
        GlideUtil.loadImage(mContext, model.icon, holder.mBinding.ivIcon);
        holder.mBinding.tvTitle.setText(model.title);
        holder.itemView.setOnClickListener(view -> {
            if (isFromGuide) {//我的引导
                if (mListener != null) {
                    mListener.onClickItem(0);
                }
            } else {
                LogUtil.e("快捷链接-", model.linkUrl);
                // 从链接内容获取jparams
                String content = Uri.parse(model.linkUrl).getQueryParameter("jparams");
                // If the jparams parameter is absent, "{}" is parsed and getInt("scene_type")
                // throws, so the catch only logs it and no page opens.
                String json = "{}";
                if (!TextUtils.isEmpty(content)) {
                    byte[] debase64 = Base64.decode(content);
                    // new String(bytes) decodes with the platform's default charset.
                    String fromBase64 = new String(debase64);
                    json = fromBase64;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    LogUtil.d("解析22-", String.valueOf(jsonObject));

                    // A missing scene_type or scene_info raises JSONException, which is caught and
                    // logged below.
                    int sceneType = jsonObject.getInt("scene_type");
                    JSONObject json3 = jsonObject.getJSONObject("scene_info");
                    LogUtil.e("跳转", ""+sceneType);

                    if (sceneType == 1) {
                        final String param = json3.getString("param");
                        int type = json3.getInt("type");
                        Intent mIntent = new Intent();
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtil.e("跳转类型", ""+type);
                        // For example, scene 1 with type 87 calls onClickItem(87), while type 12
                        // or scene 2 passes the whole object to LocalJumpUtils.
                        if (type == 84 || type == 94 || type == 87 || type == 88 || type == 89){
                            mListener.onClickItem(type);
                        }else{
                            LocalJumpUtils.jumpView(mContext,jsonObject);
                        }
                    } else {
                        LocalJumpUtils.jumpView(mContext,jsonObject);
                    }
                } catch (JSONException e) {
                    LogUtil.e("快捷链接-", String.valueOf(e));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemQuickRegisterBinding mBinding;

        public MyViewHolder(final ItemQuickRegisterBinding mBinding) {
            super(mBinding.getRoot());
            this.mBinding = mBinding;
        }
    }

    //设置点击事件
    public interface OnItemClickListener {
        /**
         * i is 0 for a guide-mode tap, or otherwise one of the five scene types listed in the
         * click handler.
         */
        void onClickItem(int i);
    }

    public void setItemListener(final ItemQuickToolsAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }
    /**
     * These setters only store the activity and fragment; nothing in binding or click handling
     * reads them.
     */
    public void setActivityContext(final FragmentActivity mActivityContext) {
        this.mActivityContext = mActivityContext;
    }
    public void setFragmentContext(final Fragment mFragmentContext) {
        this.mFragmentContext = mFragmentContext;
    }

}
