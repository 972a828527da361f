/*
 * Shows follow-along task rows and decides what a tap on one does. Binding fills the title,
 * subtitle, rounded image, "+score" badge and a done or not-done icon from each model. In guide
 * mode a tap only reports the item id to the listener. Otherwise it records click traces keyed by
 * the tab given to setDashboardFollowDoOriginTab and saves preference flags. It then
 * Base64-decodes the link's jparams query into JSON, and either hands certain scene types back to
 * the listener or lets LocalJumpUtils open the target. completeDoWithMe posts a completion, marks
 * the model done, may post a score dialog event and redraws the list.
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
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.common.core.eventbus.EventBusRegistry;
import com.common.core.trace.AppTrace;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.AppTraceDoWithMe;
import com.veltefen.xuser.common.FollowDoUtils;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.WebViewOpenTrace;
import com.veltefen.xuser.databinding.ItemFollowDoBinding;
import com.veltefen.xuser.discovery.activity.Base64;
import com.veltefen.xuser.eventbus.MainShowDialogEvent;
import com.veltefen.xuser.model.cgm.ItemFollowDoListModel;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.GlideUtil;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemFollowDoAdapter extends RecyclerView.Adapter<ItemFollowDoAdapter.MyViewHolder> {
    private final Context mContext;
    private List<ItemFollowDoListModel> mList;
    private OnItemClickListener mListener;
    private Boolean isFromGuide;
    /** 首页跟我做进入时的页签：-1 未设置；1 群聊，其他为首页 */
    private int dashboardFollowDoOriginTab = -1;

    public ItemFollowDoAdapter(final Context mContext, final ArrayList<ItemFollowDoListModel> mList, final Boolean isFromGuide) {
        this.mContext = mContext;
        // The caller's list is kept by reference, not copied, so changes made to it later show up
        // after a notify call.
        this.mList = mList;
        this.isFromGuide = isFromGuide;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final ItemFollowDoBinding binding = ItemFollowDoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ItemFollowDoAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final ItemFollowDoListModel model = mList.get(position);
        holder.mBinding.tvDoTitle.setText(model.title);
        holder.mBinding.tvDoContent.setText(model.subTitle);
        GlideUtil.loadRoundImage(mContext, model.img, holder.mBinding.ivDoHead);
        holder.mBinding.stDoAdd.setText("+" + model.healthScore);

        // isDone is kept as a string and judged by FollowDoUtils; completeDoWithMe sets it to "1"
        // once the server accepts the completion.
        if (!FollowDoUtils.isFollowDoItemDone(model.isDone)){
            holder.mBinding.ivDoState.setImageResource(R.mipmap.icon_study_arrow);
        }else{
            holder.mBinding.ivDoState.setImageResource(R.mipmap.icon_do_it);
        }

        holder.itemView.setOnClickListener(view -> {
            // isFromGuide is unboxed here, and guide mode skips all tracing, preference writes and
            // link handling.
            if (isFromGuide) {//我的引导
                if (mListener != null) {
                    // Guide mode reports type 0 plus the id parsed as an int, so a non-numeric id
                    // throws NumberFormatException at this call.
                    mListener.onClickItem(0,Integer.parseInt(model.id));
                }
            } else {
                LogUtil.e("跟我做链接-", "" + model.appLinkUrl);
                if (StringUtils.isEmpty(model.appLinkUrl)){
                    return;
                }
                // The tab is read when the tap happens, not when the row is bound, so a later
                // setDashboardFollowDoOriginTab call still applies to rows already on screen.
                // Value 1 gives "group"; -1, 0 or anything else gives "home".
                final int originTab = dashboardFollowDoOriginTab;
                final String followDoFrom;
                if (originTab == 1) {
                    followDoFrom = "group";
                } else {
                    followDoFrom = "home";
                }
                // The AppTrace click is sent only when a tab was set. For example, tab 1 sends
                // type 18 for TimThreeDoctorsTabFragment and tab 0 sends type 15 for
                // HomeUserFragment. elementId stays null when the id is not a positive integer,
                // such as "abc" or "0".
                if (originTab >= 0) {
                    final int followDoClickType = originTab == 1 ? 18 : 15;
                    final String pageName = originTab == 1 ? "TimThreeDoctorsTabFragment" : "HomeUserFragment";
                    Integer elementId = null;
                    try {
                        final int parsed = Integer.parseInt(model.id);
                        if (parsed > 0) {
                            elementId = parsed;
                        }
                    } catch (NumberFormatException ignored) {
                    }
                    AppTrace.click(followDoClickType, pageName, null, elementId);
                }
                // The entry trace and the banner record below run even when the tab is unset, and
                // then use source "home".
                AppTraceDoWithMe.onEntryClicked(followDoFrom, model.id);
                // 跟我做入口跳转记录
                WebViewOpenTrace.recordBannerClick(
                        originTab == 1 ? "三师跟我做" : "首页跟我做",
                        model.appLinkUrl,
                        WebViewOpenTrace.resolveBannerFinalUrl(model.appLinkUrl),
                        "doId=" + model.id + " doLinkType=" + model.doLinkType);
                if (!isFromGuide && originTab >= 0) {
                    // These two flags let the page opened next tell that the entry came from the
                    // dashboard, and from which tab.
                    PreferenceHelper.putBoolean("nt_from_home_dashboard_follow_do", true);
                    PreferenceHelper.putInt("nt_follow_do_origin_tab", originTab);
                }
                LogUtil.e("跟我做状态-",model.isDone+"---"+model.id);
                LogUtil.e("跟我做类型-",""+model.doLinkType);
                // A pending score is saved only for a task that is not done, whose doLinkType is
                // not 1, and whose score is positive. For example, score 5 stores "健康值+5" together
                // with the id and the source.
                if (!FollowDoUtils.isFollowDoItemDone(model.isDone) && model.doLinkType !=1){
                    if (model.healthScore > 0){
                        PreferenceHelper.putString("homeDoId", model.id);
                        PreferenceHelper.putString("homeDoFrom", followDoFrom);
                        LogUtil.e("跟我做id11--",model.id);
                        PreferenceHelper.putString("homeDoScore", "健康值+"+model.healthScore);
                    }
                }
                // 从链接内容获取jparams
                String content = Uri.parse(model.appLinkUrl).getQueryParameter("jparams");
                // The link carries its jump target as Base64 JSON in the jparams query. If that
                // parameter is absent, "{}" is parsed and getInt("scene_type") throws, so the
                // catch below logs it and nothing opens.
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

                    // getInt and getJSONObject throw JSONException when a key is missing or has
                    // the wrong type, and that is caught below.
                    int sceneType = jsonObject.getInt("scene_type");
                    JSONObject json3 = jsonObject.getJSONObject("scene_info");
                    LogUtil.e("跳转", ""+sceneType);

                    if (sceneType == 1) {
                        final String param = json3.getString("param");
                        int type = json3.getInt("type");
                        Intent mIntent = new Intent();
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtil.e("跳转类型", ""+type);
                        // Only scene 1 with types 84, 94, 87, 88 or 89 goes back to the listener,
                        // as that type and the parsed id. Every other type and scene goes to
                        // LocalJumpUtils.jumpView with the whole decoded object.
                        if (type == 84 || type == 94 || type == 87 || type == 88 || type == 89){
                            mListener.onClickItem(type,Integer.parseInt(model.id));
                        }else{
                            LocalJumpUtils.jumpView(mContext,jsonObject);
                        }
                    } else {
                        LocalJumpUtils.jumpView(mContext,jsonObject);
                    }
                } catch (JSONException e) {
                    LogUtil.e("跟我做解析失败", "" + e);
                }
            }
        });
    }

    /**
     * 任务完成保存接口，成功后弹框提示
     */
    private void completeDoWithMe(String doId, ItemFollowDoListModel listModel) {
        // The origin string sent with the completion is "group" only when the tab is 1, matching
        // the source used by the click handler.
        CgmJsonTransport.completeDoWithMe(doId,
                dashboardFollowDoOriginTab == 1 ? "group" : "home",
                new LegacyJsonCallback() {
            @Override
            public void onSuccess(@NonNull final com.alibaba.fastjson.JSONObject result) {
                // The old state is read before isDone is overwritten, so the dialog appears only
                // on a first completion. For example, a task that was not done with score 3 posts
                // a sticky MainShowDialogEvent reading "健康值+3".
                boolean wasMissionPoint= !FollowDoUtils.isFollowDoItemDone(listModel.isDone);
                //刷新任务列表
                listModel.isDone = "1";
                if (wasMissionPoint) {
                    // 弹框提示
                    if (listModel.healthScore > 0){
                        EventBusRegistry.sendSticky(new MainShowDialogEvent(mContext.getResources().getString(R.string.study_dialog_title),
                                "健康值+"+listModel.healthScore));
                    }
                }
                // The list is redrawn only when the context is a LifecycleOwner whose view
                // LifecycleJsonCallbacks still considers alive. Otherwise the model is marked done
                // but the screen is not refreshed.
                if (mContext instanceof LifecycleOwner
                        && LifecycleJsonCallbacks.isViewAlive((LifecycleOwner) mContext)) {
                    notifyDataSetChanged();
                }
            }

            // Toast messages and failures are ignored, and the model keeps its previous done
            // state.
            @Override
            public void onToast(final String message) {
            }

            @Override
            public void onFail(final Throwable t) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ItemFollowDoBinding mBinding;

        public MyViewHolder(final ItemFollowDoBinding mBinding) {
            super(mBinding.getRoot());
            this.mBinding = mBinding;
        }
    }

    //设置点击事件
    public interface OnItemClickListener {
        /**
         * i is 0 in guide mode, or otherwise one of the scene types listed in the click handler;
         * id is the model id parsed as an int.
         */
        void onClickItem(int i,int id);
    }

    public void setItemListener(final ItemFollowDoAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    /** 首页跟我做进入时的页签（群聊=1），-1 表示未设置 */
    public void setDashboardFollowDoOriginTab(final int tab) {
        this.dashboardFollowDoOriginTab = tab;
    }
}
