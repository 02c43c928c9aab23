package com.zalritix.videoplus.client.core.view.home.ui.drag;

import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;

import com.zalritix.videoplus.client.core.view.home.adapter.CategoryAdapter;

/**
 * Reorders the visible tabs while one is dragged: whenever the drag passes over another tab, the
 * dragged tab moves to that position. Drags are refused while enabled is false.
 */
public final class ItemDragListener implements View.OnDragListener {
    private final RecyclerView recyclerView;
    private final CategoryAdapter adapter;
    public boolean enabled = true;

    public ItemDragListener(RecyclerView recyclerView, CategoryAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public final boolean onDrag(View view, DragEvent event) {
        if (!enabled || !(event.getLocalState() instanceof DragItemData)) {
            return false;
        }
        DragItemData data = (DragItemData) event.getLocalState();
        if (event.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
            View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
            if (child != null) {
                int to = recyclerView.getChildAdapterPosition(child);
                int from = adapter.items.indexOf(data.bean);
                if (to != RecyclerView.NO_POSITION && from != -1 && from != to) {
                    adapter.moveItem(from, to);
                }
            }
        }
        return true;
    }
}
