/*
 * Shows a fixed list of wristband models in a RecyclerView and lets the user pick one to bind.
 * Each row's bind button carries its row index as a tag. Tapping it looks up that model's device
 * name, opens the wristband scan screen with the name in the "name" extra, and closes this screen.
 */
package com.veltefen.xuser.equipment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.ble.activity.WristBandScanActivity;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.model.BandModel;

public class BandSelectActivity extends FragmentActivity {
    /**
     * Row order and the button tag index both come from positions in this array, so reordering or
     * adding entries changes which device name each button sends.
     */
    private BandModel[] models = {new BandModel(R.drawable.band_youlanda,
            "yolanda智能蓝牙手环",
            "CW10C", "???"),
            new BandModel(R.drawable.band_veltefen,
                    "诺特智能蓝牙手环",
                    "C16", "QN-Band"),
    };
    private RecyclerView recyclerView;
    private BandAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_select);
        initView();
    }

    private void initView() {
        AppHeaderUi.setTitle(this, "绑定手环");
        recyclerView = findViewById(R.id.listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BandAdapter();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void onBind(View v) {
        Object tag = v.getTag();
        // The tag is the adapter position stored in onBindViewHolder, boxed as an Integer, and is
        // unboxed here to index models.
        int pos = (int) tag;
        String name = models[pos].getDevName();
        Intent intent = new Intent(this, WristBandScanActivity.class);
        intent.putExtra("name", name);
        startActivity(intent);
        // Finishing here means pressing back on the scan screen skips this list.
        finish();
    }

    private static class BandVH extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tvName,tvModel;
        Button btnBind;

        public BandVH(@NonNull View v) {
            super(v);
            img=v.findViewById(R.id.img_band);
            tvName=v.findViewById(R.id.band_name);
            tvModel=v.findViewById(R.id.band_model);
            btnBind=v.findViewById(R.id.btn_bind);
        }
    }

    private class BandAdapter extends RecyclerView.Adapter<BandVH> {
        @NonNull
        @Override
        public BandVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(BandSelectActivity.this).inflate(R.layout.item_band_select, parent, false);
            return new BandVH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull BandVH holder, int position) {
            BandModel model = models[position];
            holder.img.setImageResource(model.getImage());
            holder.tvName.setText(model.getName());
            holder.tvModel.setText(model.getModel());
            // The tag is rewritten on every bind, so a recycled holder's button always points at
            // the row it currently shows.
            holder.btnBind.setTag(position);
            holder.btnBind.setOnClickListener(v -> onBind(v));
        }

        @Override
        public int getItemCount() {
            // The count is the array length, so the list always shows every entry in models.
            return models.length;
        }
    }
}
