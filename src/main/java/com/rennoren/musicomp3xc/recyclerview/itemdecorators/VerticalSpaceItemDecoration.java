/*
 * Puts space between RecyclerView rows by setting each row's bottom offset.
 */
package com.rennoren.musicomp3xc.recyclerview.itemdecorators;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given number of pixels between rows: below every row but the last.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int _verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        _verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 4 items, positions 0 to 2 get the gap and position 3 doesn't; a view with no
        // adapter position (-1) gets it too.
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = _verticalSpaceHeight;
        }
    }
}
