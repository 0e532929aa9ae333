/*
 * dragView is non-null only while a row is picked up, and dragPosition then holds that row's
 * adapter position. The long-click listener sets both, onTouchEvent reads them on move, up and
 * cancel, and drop and reset clear them. With no row picked up, every touch event goes to ListView
 * unchanged.
 */
package com.chat.base.busa.sscode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be moved: a long press picks a row up, the row follows the finger,
 * and lifting the finger drops it at the row under it. Reordering needs an ArrayAdapter; with
 * any other adapter the row only moves on screen. reset puts a picked-up row back.
 */
public class DragListView extends ListView {
    public int dragPosition = INVALID_POSITION;
    public View dragView;
    public float downY;

    public DragListView(Context context) {
        super(context);
        init();
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener(this::onItemLongClick);
    }

    /**
     * Returning true marks the long press as handled, and the faded alpha shows the row as picked
     * up until reset.
     */
    private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        dragPosition = position;
        dragView = view;
        view.setAlpha(0.6f);
        return true;
    }

    public boolean isDragging() {
        return dragView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded on every down, even with no drag, because the long press that starts a
                // drag comes after this down and the offset is measured from it.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    // For example, a down at y 300 and a move to y 420 shift the row 120 px down;
                    // returning true keeps ListView from scrolling meanwhile.
                    dragView.setTranslationY(ev.getY() - downY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragView != null) {
                    drop(pointToPosition((int) ev.getX(), (int) ev.getY()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragView != null) {
                    reset();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @SuppressWarnings("unchecked")
    public void drop(int target) {
        // Read before reset, which sets dragPosition back to INVALID_POSITION.
        int from = dragPosition;
        reset();
        ListAdapter adapter = getAdapter();
        // When the list has header or footer views, getAdapter returns a HeaderViewListAdapter
        // wrapper, so no reorder happens then.
        if (target == INVALID_POSITION || target == from || !(adapter instanceof ArrayAdapter)) {
            return;
        }
        ArrayAdapter<Object> arrayAdapter = (ArrayAdapter<Object>) adapter;
        Object item = arrayAdapter.getItem(from);
        // Removing first shifts later rows up, so moving index 1 to 3 in [A,B,C,D] gives
        // [A,C,D,B].
        arrayAdapter.remove(item);
        arrayAdapter.insert(item, target);
    }

    public void reset() {
        if (dragView != null) {
            dragView.setAlpha(1f);
            dragView.setTranslationY(0f);
        }
        dragView = null;
        dragPosition = INVALID_POSITION;
    }
}
