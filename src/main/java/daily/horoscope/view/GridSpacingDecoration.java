/*
 * Adds spacing around RecyclerView grid items. The item's column, its adapter position modulo
 * spanCount, decides how the spacing is split between the top and bottom offsets. The first span
 * of positions is treated differently on the left side.
 */
package daily.horoscope.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(
            Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // item position

        int column = position % spanCount; // item column

        if (includeEdge) {
            // Consecutive columns share one spacing gap. With spanCount 3 and spacing 30, column 0
            // gets bottom 10 and column 1 gets top 20, so the two add up to 30.
            outRect.top = spacing - column * spacing / spanCount;
            outRect.bottom = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.left = spacing;
            }
            outRect.right = spacing;
        } else {
            // The outer edges get nothing. With spanCount 3 and spacing 30, column 0 gets top 0
            // and bottom 20.
            outRect.top = column * spacing / spanCount;
            outRect.bottom = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.left = spacing;
            }
        }
    }


}
