// Stand-in for the overscroll-decor library's RecyclerView adapter (the served one takes AndroidX's
// RecyclerView): tells the decorator whether the list stands at either end.
package me.everything.android.ui.overscroll.adapters;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewOverScrollDecorAdapter {
    private final RecyclerView _recyclerView;

    public RecyclerViewOverScrollDecorAdapter(RecyclerView recyclerView) {
        _recyclerView = recyclerView;
    }

    public RecyclerView getView() {
        return _recyclerView;
    }

    public boolean isInAbsoluteStart() {
        return !_recyclerView.canScrollVertically(-1);
    }

    public boolean isInAbsoluteEnd() {
        return !_recyclerView.canScrollVertically(1);
    }
}
