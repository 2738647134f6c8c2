/*
 * Part of the Wearable Support Library stand-in (see DismissOverlayView): the adapter of a
 * GridViewPager whose pages are fragments, row by row and column by column.
 */
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class FragmentGridPagerAdapter {
    private final FragmentManager fragmentManager;
    private final DataSetObservable observable = new DataSetObservable();

    public FragmentGridPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getFragment(int row, int column);

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    public ImageReference getBackground(int row, int column) {
        return null;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
