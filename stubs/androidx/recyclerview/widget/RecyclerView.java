// Stand-in for AndroidX RecyclerView (stubs/): a FrameLayout holding a ScrollView (or HorizontalScrollView) whose content shows one item view per adapter position, no recycling.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AndroidX, there is an item view for every adapter position, not just the visible ones,
 * and each change rebuilds them all synchronously. Holders are reused by index, and new ones are
 * always created with viewType 0, since no getItemViewType is consulted. setHasFixedSize and
 * setItemAnimator do nothing.
 */
public class RecyclerView extends FrameLayout {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final RecycledViewPool pool = new RecycledViewPool();
    /** The ScrollView or HorizontalScrollView, and the LinearLayout it scrolls. */
    FrameLayout scroller;
    private LinearLayout content;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null && adapter.owner == this) adapter.owner = null;
        adapter = newAdapter;
        if (adapter != null) adapter.owner = this;
        for (ViewHolder holder : holders) detach(holder);
        holders.clear();
        update();
    }

    public void setLayoutManager(LayoutManager manager) {
        if (layoutManager != null) layoutManager.recyclerView = null;
        layoutManager = manager;
        if (manager != null) manager.recyclerView = this;
        update();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Items appear without animation here. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public RecycledViewPool getRecycledViewPool() {
        return pool;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    List<ViewHolder> holders() {
        return holders;
    }

    /** Creates or re-binds one holder per position and lays the item views out per the layout manager. */
    void update() {
        List<ViewHolder> old = new ArrayList<>(holders);
        holders.clear();
        for (ViewHolder holder : old) detach(holder);
        if (adapter == null || layoutManager == null) {
            removeAllViews();
            scroller = null;
            return;
        }
        int count = adapter.getItemCount();
        List<View> views = new ArrayList<>();
        for (int position = 0; position < count; position++) {
            ViewHolder holder = position < old.size() ? old.get(position) : adapter.onCreateViewHolder(this, 0);
            adapter.bind(holder, position);
            holders.add(holder);
            views.add(holder.itemView);
        }
        // Holders left over after the item count shrinks report -1, like NO_POSITION in AndroidX.
        for (int i = count; i < old.size(); i++) old.get(i).position = -1;

        boolean vertical = layoutManager.vertical();
        if (scroller == null || (scroller instanceof ScrollView) != vertical) {
            removeAllViews();
            scroller = vertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
            content = new LinearLayout(getContext());
            content.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            scroller.addView(content, new LayoutParams(vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            // Deltas are the scroll view's own pixel change. AndroidX would also report scroll
            // state, which this listener has no method for.
            scroller.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrolled(this, x - oldX, y - oldY);
            });
            addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        content.removeAllViews();
        layoutManager.addItems(content, views);
    }

    private static void detach(ViewHolder holder) {
        if (holder.itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView owner;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /**
         * Rebuilds at once, not on the next layout pass as in AndroidX.
         */
        public final void notifyDataSetChanged() {
            if (owner != null) owner.update();
        }

        @SuppressWarnings("unchecked")
        void bind(ViewHolder holder, int position) {
            holder.position = position;
            onBindViewHolder((VH) holder, position);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        /** Minified position getters: all give the bound position (-1 once the item is gone). */
        public final int f() {
            return position;
        }

        public final int g() {
            return position;
        }

        public final int m() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        boolean vertical() {
            return true;
        }

        /** Puts the bound item views into the scrolled content, one after another. */
        void addItems(LinearLayout content, List<View> items) {
            for (View item : items) content.addView(item);
        }

        /**
         * Counts every bound item, whereas AndroidX counts only the attached, mostly visible
         * children.
         */
        public int getChildCount() {
            return recyclerView == null ? 0 : recyclerView.holders().size();
        }

        public View getChildAt(int index) {
            return recyclerView == null ? null : recyclerView.holders().get(index).itemView;
        }

        public int getWidth() {
            return recyclerView == null ? 0 : recyclerView.getWidth();
        }

        public int getHeight() {
            return recyclerView == null ? 0 : recyclerView.getHeight();
        }

        /** The child's top edge in RecyclerView coordinates. */
        public int getDecoratedTop(View child) {
            return offset(child, false);
        }

        public int getDecoratedLeft(View child) {
            return offset(child, true);
        }

        public int getDecoratedRight(View child) {
            return offset(child, true) + child.getWidth();
        }

        public int getDecoratedBottom(View child) {
            return offset(child, false) + child.getHeight();
        }

        /**
         * Only parent positions and scroll offsets are summed, with no item decoration insets,
         * since this stub has no ItemDecoration.
         */
        private int offset(View child, boolean horizontal) {
            int offset = horizontal ? child.getLeft() : child.getTop();
            for (Object p = child.getParent(); p instanceof View && p != recyclerView; p = ((View) p).getParent()) {
                View parent = (View) p;
                offset += horizontal ? parent.getLeft() - parent.getScrollX() : parent.getTop() - parent.getScrollY();
            }
            return offset;
        }

        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            return 0;
        }

        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            return 0;
        }
    }

    /**
     * Lacks AndroidX's onScrollStateChanged, so onScrolled is the only callback.
     */
    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class RecycledViewPool {
        /** This stand-in keeps no spare views, so there is nothing to drop. */
        public void clear() {
        }
    }

    public static final class Recycler {
    }

    public static class State {
    }

    public abstract static class ItemAnimator {
    }
}
