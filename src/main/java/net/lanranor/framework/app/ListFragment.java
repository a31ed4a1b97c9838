package net.lanranor.framework.app;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import net.lanranor.R;

/**
 * A list screen: the list, its empty view and a pull that runs update().
 */
public abstract class ListFragment extends ContentFragment {

    protected ListView mListView;
    protected View mEmptyView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /** The kind of entity listed, and the list's type, which names its texts. */
    protected String mListEntity;
    protected String mListType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned view itself.
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        mListView = v.findViewById(R.id.list);
        mEmptyView = v.findViewById(R.id.empty_view);
        mSwipeRefreshLayout = v.findViewById(R.id.swipe_refresh);
        // The indicator is turned off as soon as update() returns, not when a background reload
        // finishes.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            update();
            mSwipeRefreshLayout.setRefreshing(false);
        });
        return v;
    }

    /**
     * Shows the empty view in place of the list.
     */
    protected abstract void showEmptyView(boolean emptyUserList);

    /**
     * Loads the list again.
     */
    public abstract void update();

    protected abstract String getPageName();
}
