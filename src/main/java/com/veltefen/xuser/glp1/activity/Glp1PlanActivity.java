package com.veltefen.xuser.glp1.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.databinding.ActivityGlp1PlanBinding;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.ImageDisplay;

/**
 * The user's GLP-1 plan: how the recommended daily energy shown on the GLP-1 home is made up. The detail's text
 * ("content") and up to three pictures ("img1".."img3"); the button closes the page.
 */
public class Glp1PlanActivity extends FragmentActivity {

    private ActivityGlp1PlanBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGlp1PlanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppHeaderUi.setTitle(this, "GLP-1计划");
        binding.btn.setOnClickListener(view -> finish());
        getPlanData();
    }

    private void getPlanData() {
        CgmJsonTransport.getGlpRecommendHeatDetail(LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                binding.text.setText(jsonObject.getString("content"));
                ImageView[] images = {binding.img1, binding.img2, binding.img3};
                for (int i = 0; i < images.length; i++) {
                    ImageDisplay.display(images[i], jsonObject.getString("img" + (i + 1)));
                }
            }

            @Override
            public void onFail(Throwable error) {

            }

            @Override
            public void onToast(String errorInfo) {

            }
        }));
    }
}
