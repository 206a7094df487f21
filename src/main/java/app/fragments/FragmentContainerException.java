/*
 * Reports two fragment misuse cases: adding a fragment to a container that is not a
 * FragmentContainerView, which also keeps that container, and reusing a fragment under a previous
 * ID.
 */
package app.fragments;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class FragmentContainerException extends FragmentException {
    public Object container;

    public FragmentContainerException(Fragment fragment, ViewGroup viewGroup) {
        super(fragment,
                "Attempting to add fragment " + fragment + " to container " + viewGroup
                + " which is not a FragmentContainerView");
        this.container = viewGroup;
    }

    public FragmentContainerException(Fragment fragment, String str) {
        super(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + str);
    }
}
