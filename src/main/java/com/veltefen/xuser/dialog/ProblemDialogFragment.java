/*
 * Shows a bottom dialog where the user reports problems for today's date and submits them as one
 * comma-separated string. initData sets up a wrapping chip layout, starts a fetch of preset
 * problem options for today and attaches an adapter over the same list that the fetch later fills.
 * setListener uses mAdapter, so it has to run after initData. Each chip tap appends that option's
 * name and a comma to a shared StringBuilder that is written into the text field. Submit sends the
 * trimmed field text with today's date, and a successful response shows a toast and closes the
 * dialog.
 */
package com.veltefen.xuser.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.veltefen.xuser.adapter.ItemProblemListAdapter;
import com.veltefen.xuser.base.BaseDialogFragment;
import com.veltefen.xuser.databinding.DialogProblemBinding;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LegacyJsonTransport;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.EmptyUtils;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.StringUtils;
import com.daltenex.utils.bean.ProblemListInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ProblemDialogFragment extends BaseDialogFragment<DialogProblemBinding> {

    private Dialog mDialog;
    private List<ProblemListInfo> mList;
    private OnItemClickListener mListener;
    private ItemProblemListAdapter mAdapter;
    private int lastPosition = -1;
    private String scheduleId;
    private String schTime;
    private String scheduleTime;
    StringBuilder sb = new StringBuilder();

    public static ProblemDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        ProblemDialogFragment dialogFragment = new ProblemDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected void initData() {

        // ROW direction with WRAP places chips left to right and moves to a new line when a row is
        // full, vertically centered and packed to the start.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.CENTER);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mBinding.recyclerView.setLayoutManager(layoutManager);


        // The adapter gets this same list instance, so the fetch callback's clear and addAll on
        // mList change what the adapter shows, and notifyDataSetChanged redraws it.
        mList = new ArrayList<>();
        loadProblemList();
        mAdapter = new ItemProblemListAdapter(mContext, mList);
        mBinding.recyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void setListener() {

        // Each tapped problem name is appended to the input field
        mAdapter.setOnItemClickListener(position -> {
            // sb is never cleared, so taps build on each other: tapping A then B gives "A,B," with
            // a trailing comma, and tapping A twice adds it twice.
            sb.append(mList.get(position).name);
            sb.append(",");
            // setText replaces the whole field with sb, so anything the user typed by hand is lost
            // on the next chip tap.
            mBinding.etProblem.setText(sb);
        });

        mBinding.sbSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter == null) return;
                mAdapter.getCheckedCount();
                // Trimming makes whitespace-only input count as empty, which shows a toast asking
                // the user to enter a problem first and sends nothing.
                String problem = mBinding.etProblem.getText().toString().trim();
                if (StringUtils.isEmpty(problem)) {
                    ToastUtils.show(mContext, "请先输入问题");
                    return;
                }
                submitProblem(problem);
            }
        });

        mBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    private void loadProblemList() {
        Map<String, Object> params = new HashMap<>();
        // The day is today's date as yyyy-MM-dd, so the preset options are always requested for
        // the current day.
        params.put("physical_examination_day", DateUtils.dateFormat(new Date(),"yyyy-MM-dd"));
        LegacyJsonTransport.getProblemList(JsonUtil.toJsonObject(params), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
            @Override
            public void onToast(String message) {

            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // The fastjson object is turned into an org.json object through its JSON text
                    // before the fields are read.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(object.toJSONString());
                    if (EmptyUtils.isNotEmptyJsonObject(jsonObject)) {
                        // getString throws JSONException when "question_feedback_enum" is missing;
                        // the catch below only logs it and the list stays unchanged.
                        List<ProblemListInfo> infoList = JSON.parseArray(jsonObject.getString("question_feedback_enum"), ProblemListInfo.class);
                        if (EmptyUtils.isNotEmptyList(infoList)) {
                            LogUtil.e("总数", infoList.get(0).code+"");
                        }
                        // A missing "question_feedback" key logs as an empty string.
                        LogUtil.e("提交的数据--", jsonObject.optString("question_feedback")+"");
                        // A null or empty parse result keeps the current list and adapter as they
                        // were.
                        if (EmptyUtils.isNotEmptyList(infoList)) {
                            mList.clear();
                            mList.addAll(infoList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e("ProblemDialogFragment", e.getMessage());
                }
            }

            @Override
            public void onFail(Throwable ex) {

            }
        }));
    }

    private void submitProblem(String problem) {
        Map<String, Object> params = new HashMap<>();
        params.put("physical_examination_day", DateUtils.dateFormat(new Date(),"yyyy-MM-dd"));
        params.put("question_feedback", problem);
        // Only onSuccess acts here; onToast and onFail are empty, so after a failed submit the
        // dialog stays open with its text intact.
        LegacyJsonTransport.submitProblem(JsonUtil.toJsonObject(params), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
            @Override
            public void onToast(String message) {

            }

            @Override
            public void onSuccess(JSONObject object) {
                ToastUtils.show(mContext, "登记成功");

                // The dialog closes only after the server accepts the submission.
                dismiss();
            }

            @Override
            public void onFail(Throwable ex) {

            }
        }));
    }

    @Override
    protected DialogProblemBinding getViewBinding() {
        return DialogProblemBinding.inflate(getLayoutInflater());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = super.onCreateDialog(savedInstanceState);
        // Non-cancelable, so the dialog closes only through ivClose, a successful submit or a host
        // call.
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return mDialog;
    }

    public OnItemClickListener getItemListener() {
        return mListener;
    }

    public void setItemListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onConfirm();
    }

    /**
     * Returns false until onCreateDialog has assigned mDialog.
     */
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
