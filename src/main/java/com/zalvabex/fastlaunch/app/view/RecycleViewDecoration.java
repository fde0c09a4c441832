package com.zalvabex.fastlaunch.app.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.fastlaunch.app.net.DisplayUtils;

public class RecycleViewDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    public RecycleViewDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items whose adapter position divides evenly by spanCount get no left offset. Other items
        // get spacing times their adapter position, not their column.
        if (parent.getChildAdapterPosition(view) % spanCount == 0)
            outRect.left = 0;
        else
            outRect.left = spacing * (parent.getChildAdapterPosition(view));

        // 设置顶部间距
        if (parent.getChildAdapterPosition(view) >= spanCount) {
            // Every item past the first spanCount positions gets a 10dp top gap, so only the first
            // row sits flush.
            outRect.top = DisplayUtils.dpToPx(10.0F);
        } else {
            outRect.top = 0;
        }
    }
}
