/*
 * Shows a paged list of records fetched with CgmJsonTransport.getGlpGuideHistory, with
 * pull-to-refresh and pull-to-load-more. The field pageNum holds the last page requested:
 * refreshes set it to 1, onLoadMore increments it, and a failed later-page load rolls it back.
 * Each response is appended to guideAry, the same JSONArray that GlpGuideAdapter reads. A page-1
 * response starts a fresh array and adapter, and later pages extend it.
 */
package com.veltefen.xuser.glp1.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.glp1.adapter.GlpGuideAdapter;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;

public class Glp1GuideActivity extends FragmentActivity implements XListView.IXListViewListener {
    private XListView guideListView;
    private GlpGuideAdapter guideAdapter;
    private TextView hintTxt;
    /**
     * Last page requested, 1-based. onFail's rollback keeps it in step with what has actually
     * loaded.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Shared by reference with guideAdapter, so appending here and then calling
     * notifyDataSetChanged is how rows reach the list.
     */
    private JSONArray guideAry = new JSONArray();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glp_guide);
        AppHeaderUi.setTitle(this, "指导建议");
        init();
    }

    private void init() {
        hintTxt = (TextView) findViewById(R.id.hintTxt);
        guideListView = (XListView) findViewById(R.id.guideListView);
        guideListView.setPullRefreshEnable(true);
        guideListView.setPullLoadEnable(true);
        guideListView.setXListViewListener(this);
        guideAdapter = new GlpGuideAdapter(this, guideAry);
        guideListView.setAdapter(guideAdapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground reloads from page 1, which replaces the whole list.
        pageNum = 1;
        getGuideHistoryData(pageNum, pageSize);
    }
    /**
     * 获取指导建议
     */
    private void getGuideHistoryData(int pageNum, int pageSize) {
        // Inside this callback, pageNum is the page this request asked for, captured from the
        // parameter rather than the field, so a later change to the field does not alter how this
        // response is handled.
        CgmJsonTransport.getGlpGuideHistory(pageNum, pageSize, LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
            public void onSuccess(JSONObject obj) {
                try {
                    org.json.JSONObject jsobj= CgmJsonHelper.toOrgJson(obj);
                    // A total of 0 swaps the list for the hint text.
                    if(jsobj.getInt("total")==0){
                        hintTxt.setVisibility(View.VISIBLE);
                        guideListView.setVisibility(View.GONE);
                    }else{
                        hintTxt.setVisibility(View.GONE);
                        guideListView.setVisibility(View.VISIBLE);
                        guideListView.stopLoadMore();
                        guideListView.stopRefresh();
                        // Page 1 replaces the data with a new array and a new adapter, so rows
                        // from an earlier load are dropped rather than duplicated.
                        if(pageNum == 1){
                            guideAry = new JSONArray();
                            guideAdapter = new GlpGuideAdapter(Glp1GuideActivity.this, guideAry);
                            guideListView.setAdapter(guideAdapter);
                        }
                        for (int i = 0; i < jsobj.getJSONArray("rows").length(); i++) {
                            guideAry.put(jsobj.getJSONArray("rows").getJSONObject(i));
                        }
                        guideAdapter.notifyDataSetChanged();
                        // A short page means there are no further rows. With pageSize 20, a page
                        // of 13 rows turns load-more off, while a page of 20 keeps it on.
                        if(jsobj.getJSONArray("rows").length() < pageSize){
                            guideListView.setPullLoadEnable(false);
                        }else{
                            guideListView.setPullLoadEnable(true);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Throwable cause) {
                guideListView.stopRefresh();
                guideListView.stopLoadMore();
                // Undoes the increment from onLoadMore so the next pull asks for the same page
                // again. If page 3 fails, the field goes back to 2 and the next load requests 3
                // again; page 1 needs no rollback.
                if(pageNum > 1){
                    Glp1GuideActivity.this.pageNum = pageNum - 1;
                }
            }

            @Override
            public void onToast(String msg) {

            }
        }));
    }

    @Override
    public void onRefresh() {
        pageNum=1;
        getGuideHistoryData(pageNum, pageSize);
    }

    @Override
    public void onLoadMore() {
        pageNum+=1;
        getGuideHistoryData(pageNum, pageSize);
    }
}
