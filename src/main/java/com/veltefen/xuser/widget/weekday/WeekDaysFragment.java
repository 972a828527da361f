/*
 * Builds four weekly pages, from three weeks ago through the current week, and shows them in a
 * ViewPager that opens on the last page. Each page is a WeekDayFragment given its seven days as
 * arguments. When a page is selected, its fragment is told to check today or its first day. The
 * adapter keeps weekDayFragments pointing at the instances the child FragmentManager actually
 * attaches, so the selection callback reaches the fragment on screen.
 */
package com.veltefen.xuser.widget.weekday;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veltefen.xuser.databinding.FragmentWeekdaysBinding;

import java.util.ArrayList;
import java.util.Calendar;

public class WeekDaysFragment extends Fragment {
    private FragmentWeekdaysBinding binding;
    private WeekDayPagerAdapter weekDayPagerAdapter;
    private ArrayList<WeekDayFragment> weekDayFragments = new ArrayList<>();

    /**
     * The labels start with Monday, matching getWeekDays, which starts each week on Monday.
     */
    private String[] weeks = { "周一","周二","周三","周四","周五","周六","周日" };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentWeekdaysBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWeekDayFragment();
        weekDayPagerAdapter = new WeekDayPagerAdapter(getChildFragmentManager());
        binding.weekDayPager.setAdapter(weekDayPagerAdapter);
        // The last page is the current week because initWeekDayFragment adds the weeks oldest
        // first.
        binding.weekDayPager.setCurrentItem(weekDayPagerAdapter.getCount()-1);
        binding.weekDayPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                weekDayFragments.get(position).checkedFirst();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initWeekDayFragment() {
        weekDayFragments.clear();
        // With i running from 3 down to 0, today is shifted back by 21, 14, 7 and 0 days. Index 0
        // therefore holds three weeks ago and index 3 holds this week.
        for (int i = 3; i >= 0; i--) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, (-7)*i);
            WeekDayFragment fragment = new WeekDayFragment();
            Bundle args = new Bundle();
            args.putSerializable("weekDays", getWeekDays(calendar));
            fragment.setArguments(args);
            weekDayFragments.add(fragment);
        }

    }

    private ArrayList<WeekDayItem> getWeekDays(Calendar calendar) {
        ArrayList<WeekDayItem> weekDayItems = new ArrayList<>();
        int week =  calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday as 1 through Saturday as 7, and this step moves to the Monday of
        // the same Monday-to-Sunday week. Wednesday (4) adds 2-4 = -2, while Sunday (1) adds 1-7 =
        // -6. The passed calendar is modified, so each caller supplies a fresh one.
        calendar.add(Calendar.DAY_OF_YEAR, week == 1 ? week-7 : (2-week));
        for (int i = 0; i < 7; i++) {
            WeekDayItem weekDayItem = new WeekDayItem();
            if(i > 0) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
            // Cloned so each item keeps its own date while the loop keeps advancing the shared
            // calendar.
            weekDayItem.calendar = (Calendar) calendar.clone();
            weekDayItem.week = weeks[i];
            weekDayItems.add(weekDayItem);
        }
        return weekDayItems;
    }

    private class WeekDayPagerAdapter extends FragmentPagerAdapter {

        public WeekDayPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return weekDayFragments.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super may return a fragment the manager already holds, such as one restored after
            // recreation, instead of the list entry. Storing it back keeps getItem and
            // onPageSelected on the live instance.
            WeekDayFragment fragment = (WeekDayFragment) super.instantiateItem(container, position);
            weekDayFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return weekDayFragments.size();
        }
    }
}
