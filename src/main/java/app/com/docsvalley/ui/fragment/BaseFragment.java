package app.com.docsvalley.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base fragment for pages that react to being selected
 **/


public abstract class BaseFragment extends Fragment {
    /**
     * Called by the pager's host each time this page becomes the selected one.
     */
    public abstract void pageSelected(int position);
}
