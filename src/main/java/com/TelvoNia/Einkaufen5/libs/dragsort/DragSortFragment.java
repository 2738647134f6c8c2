package com.TelvoNia.Einkaufen5.libs.dragsort;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A list whose rows are put in a new order by dragging: a long press picks a row up, moving the
 * finger carries it over the other rows, lifting it puts it down. The rows are moved inside the
 * adapter given to {@link #setAdapter}, so the list that the adapter was made with holds the new
 * order, and the screen that owns it saves that order.
 */
public class DragSortFragment extends Fragment {

    private ArrayAdapter<Object> adapter;
    private ListView listView;
    /** Position of the row being carried, or ListView.INVALID_POSITION when none is. */
    private int dragPosition = ListView.INVALID_POSITION;

    public static DragSortFragment newInstance() {
        return new DragSortFragment();
    }

    /**
     * The rows to sort; set before the fragment is shown.
     */
    @SuppressWarnings("unchecked")
    public <T> void setAdapter(ArrayAdapter<T> adapter) {
        this.adapter = (ArrayAdapter<Object>) adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                view.setPressed(true);
                return true;
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onDragTouch(event);
            }
        });
        return listView;
    }

    /**
     * While a row is carried, moves it to the row under the finger; true while the touch is used
     * for dragging, so the list doesn't scroll meanwhile.
     */
    private boolean onDragTouch(MotionEvent event) {
        if (dragPosition == ListView.INVALID_POSITION || adapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = listView.pointToPosition((int) event.getX(), (int) event.getY());
                if (target != ListView.INVALID_POSITION && target != dragPosition) {
                    moveItem(dragPosition, target);
                    dragPosition = target;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = ListView.INVALID_POSITION;
                return true;
            default:
                return true;
        }
    }

    private void moveItem(int from, int to) {
        Object item = adapter.getItem(from);
        adapter.setNotifyOnChange(false);
        adapter.remove(item);
        adapter.insert(item, to);
        adapter.notifyDataSetChanged();
    }
}
