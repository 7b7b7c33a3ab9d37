// Stand-in for AndroidX LinearLayoutManager (stubs/): tells RecyclerView to stack items vertically or horizontally and scrolls it.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Unlike AndroidX, an orientation other than HORIZONTAL or VERTICAL is accepted, not refused, and
 * gets a horizontal scroll view. The scroll methods only move RecyclerView's scroll view.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /** reverseLayout is always false in this app and is not supported. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        if (this.orientation == orientation) return;
        this.orientation = orientation;
        if (recyclerView != null) recyclerView.update();
    }

    @Override
    boolean vertical() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (orientation != HORIZONTAL || recyclerView == null || recyclerView.scroller == null) return 0;
        int before = recyclerView.scroller.getScrollX();
        recyclerView.scroller.scrollBy(dx, 0);
        return recyclerView.scroller.getScrollX() - before;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (orientation != VERTICAL || recyclerView == null || recyclerView.scroller == null) return 0;
        int before = recyclerView.scroller.getScrollY();
        recyclerView.scroller.scrollBy(0, dy);
        return recyclerView.scroller.getScrollY() - before;
    }
}
