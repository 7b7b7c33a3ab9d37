// Stand-in for AndroidX DefaultItemAnimator (stubs/): accepted by setItemAnimator; items are not animated.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
