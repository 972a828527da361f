/*
 * Shows one week as a row of day cells, one WeekDayItemView per WeekDayItem passed under the
 * "weekDays" argument, with a 1-pixel black divider between neighbours. onCreate reads the items
 * and sizes each cell from the screen width, and onCreateView inflates the layout and builds the
 * row. A click on a cell checks it and unchecks the rest. The parent pager calls checkedFirst when
 * this page becomes selected, which relies on the row already being built.
 */
package com.veltefen.xuser.widget.weekday;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.veltefen.xuser.R;

import java.util.ArrayList;

public class WeekDayFragment extends Fragment{

    private View rootView;
    private int itemWidth;
    private ArrayList<WeekDayItem> weekDayItems;
    private int screenWidth;
    private LinearLayout daysContainer;
    /**
     * Holds the views in row order, matching weekDayItems, and is refilled each time the view is
     * created. checkedFirst and the click handler read it.
     */
    private ArrayList<WeekDayItemView> weekDayItemViews = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Stays null when no arguments are set, and then addWeekItemView builds no cells.
            weekDayItems = (ArrayList<WeekDayItem>) args.getSerializable("weekDays");
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // Six 1-pixel dividers sit between seven cells, so they are subtracted before dividing. A
        // 1080-pixel screen gives (1080-6)/7 = 153 by integer division.
        itemWidth = (screenWidth-6)/7;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_weekday, container, false);
        daysContainer = (LinearLayout)rootView.findViewById(R.id.weekDayContainer);
        addWeekItemView();
        return rootView;
    }

    private void addWeekItemView() {
        if(weekDayItems != null) {
            weekDayItemViews.clear();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < weekDayItems.size(); i++) {
                WeekDayItemView itemView = new WeekDayItemView(getActivity(), weekDayItems.get(i));
                View view = itemView.getView();
                // The item is kept as the tag so OnItemClick can map a tapped view back to its
                // item.
                view.setTag(weekDayItems.get(i));
                view.setOnClickListener(new OnItemClick());
                view.setLayoutParams(lp);
                // A divider goes before every cell except the first, so n cells get n-1 dividers.
                if(i > 0 && i < weekDayItems.size()) {
                    daysContainer.addView(newDivider());
                }
                weekDayItemViews.add(itemView);
                daysContainer.addView(view);
            }
        }
    }

    /**
     * Ends with today's cell checked if this week contains today, and otherwise with the first
     * cell checked. For example, with today at index 3, the loop first checks index 0, then at i =
     * 3 unchecks index 0 and checks index 3, and later indexes stay unchecked.
     */
    public void checkedFirst() {
        for (int i = 0; i < weekDayItemViews.size(); i++) {
            WeekDayItemView weekDayItemView = weekDayItemViews.get(i);
            if(i == 0) {
                weekDayItemView.setChecked(true);
            } else {
                weekDayItemView.setChecked(false);
            }
            if(weekDayItemView.isToday()) {
                weekDayItemViews.get(0).setChecked(false);
                weekDayItemView.setChecked(true);
            }
        }
    }

    private View newDivider() {
        View divider = new View(getActivity());
        divider.setBackgroundColor(Color.BLACK);
        divider.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        return divider;
    }

    /**
     * 日期点击
     */
    private class OnItemClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            WeekDayItem weekDayItem = (WeekDayItem)view.getTag();
            for (int i = 0; i < weekDayItemViews.size(); i++) {
                WeekDayItemView weekDayItemView = weekDayItemViews.get(i);
                // Reference comparison is enough because the tag and weekDayItemView.weekDayItem
                // are the same object handed to each view in addWeekItemView.
                if(weekDayItem == weekDayItemView.weekDayItem) {
                    weekDayItemView.setChecked(true);
                } else {
                    weekDayItemView.setChecked(false);
                }
            }
        }
    }
}
