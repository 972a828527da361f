/*
 * Shows the favorite detail layout and keeps the Favorite the starting intent carries as a
 * serializable extra.
 */
package com.veltefen.xuser.mine.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.model.Favorite;

public class FavoriteDetailActivity extends FragmentActivity {
    private Favorite favorite;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_detail);
        // A missing extra leaves the field null.
        favorite = (Favorite) getIntent().getSerializableExtra("com.nu.extra.favorite");
    }
}
