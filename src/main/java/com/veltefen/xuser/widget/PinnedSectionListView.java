package com.veltefen.xuser.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.daltenex.widgets.xlistview.XListView;

/**
 * Pull-to-refresh list whose current section header stays pinned at the top while its rows
 * scroll under it; the next header pushes it out. The adapter says which view types are headers.
 */
public class PinnedSectionListView extends XListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    private int pinnedPosition = -1;
    private ListAdapter observedAdapter;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            pinnedView = null;
        }

        @Override
        public void onInvalidated() {
            pinnedView = null;
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        pinnedView = null;
        super.setAdapter(adapter);
    }

    private PinnedSectionListAdapter sections() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        PinnedSectionListAdapter adapter = sections();
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || first < 0 || first >= adapter.getCount()) {
            return;
        }
        int section = first;
        while (section >= 0 && !adapter.isItemViewTypePinned(adapter.getItemViewType(section))) {
            section--;
        }
        if (section < 0) {
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, null, this);
            pinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        int offset = 0;
        // the next header, once it reaches the pinned one, pushes it up
        for (int i = 1; i < getChildCount(); i++) {
            int pos = first + i;
            if (pos < adapter.getCount() && adapter.isItemViewTypePinned(adapter.getItemViewType(pos))) {
                int top = getChildAt(i).getTop();
                if (top < pinnedView.getHeight()) {
                    offset = top - pinnedView.getHeight();
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
