/*
 * Part of the Wearable Support Library stand-in (see DismissOverlayView): a pager of rows and
 * columns of pages. Here it holds its adapter and current page and shows the current page's
 * fragment; it has no swipe animation.
 */
package android.support.wearable.view;

import android.app.Fragment;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GridViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int row, int column, float rowOffset, float columnOffset,
                            int rowOffsetPixels, int columnOffsetPixels);

        void onPageSelected(int row, int column);

        void onPageScrollStateChanged(int state);
    }

    private FragmentGridPagerAdapter adapter;
    private OnPageChangeListener listener;
    private int row;
    private int column;
    private int rowMargin;
    private int columnMargin;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCurrent();
        }
    };

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
    }

    public void setAdapter(FragmentGridPagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        row = 0;
        column = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            showCurrent();
        }
    }

    public FragmentGridPagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setPageMargins(int rowMargin, int columnMargin) {
        this.rowMargin = rowMargin;
        this.columnMargin = columnMargin;
        setPadding(columnMargin, rowMargin, columnMargin, rowMargin);
    }

    public Point getCurrentItem() {
        return new Point(column, row);
    }

    public void setCurrentItem(int row, int column, boolean smoothScroll) {
        this.row = row;
        this.column = column;
        showCurrent();
        if (listener != null) {
            listener.onPageSelected(row, column);
        }
    }

    private void showCurrent() {
        if (adapter == null || adapter.getRowCount() < 1) {
            return;
        }
        row = Math.min(Math.max(row, 0), adapter.getRowCount() - 1);
        column = Math.min(Math.max(column, 0), Math.max(adapter.getColumnCount(row) - 1, 0));
        Fragment fragment = adapter.getFragment(row, column);
        if (fragment != null && adapter.getFragmentManager() != null) {
            adapter.getFragmentManager().beginTransaction().replace(getId(), fragment).commitAllowingStateLoss();
        }
    }
}
