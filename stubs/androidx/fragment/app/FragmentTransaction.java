// Stand-in for AndroidX's FragmentTransaction (stubs/): records replace operations and runs them on commit.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

    private static class Replace {
        final int containerViewId;
        final Fragment fragment;

        Replace(int containerViewId, Fragment fragment) {
            this.containerViewId = containerViewId;
            this.fragment = fragment;
        }
    }

    private final FragmentManager manager;
    private final List<Replace> replacements = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** No caller looks fragments up by tag. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        replacements.add(new Replace(containerViewId, fragment));
        return this;
    }

    /** Nothing here pops the back stack, so the name is not kept. */
    public FragmentTransaction addToBackStack(String name) {
        return this;
    }

    /** Runs the recorded operations at once. */
    public int commit() {
        for (Replace r : replacements) {
            manager.replace(r.containerViewId, r.fragment);
        }
        return 0;
    }
}
