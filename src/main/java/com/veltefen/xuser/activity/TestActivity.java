/*
 * Minimal screen that inflates its layout through view binding and sets the title text.
 */
package com.veltefen.xuser.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.veltefen.xuser.databinding.ActivityTestBinding;

public class TestActivity extends AppCompatActivity {
    private ActivityTestBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 现在可以直接访问视图
        binding.tvTitle.setText("Hello, ViewBinding!");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding is dropped after destroy so it no longer holds the view tree.
        binding = null;
    }
}
