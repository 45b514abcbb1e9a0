package com.fennotix.vpn.tv.compents.tv.tvrecyclerview.widget;

import android.view.View;

/**
 * A TvRecyclerView.OnItemListener that does nothing, for listeners that need only some of the
 * callbacks.
 */
public class SimpleOnItemListener implements TvRecyclerView.OnItemListener {
    /**
     * Every callback is empty, so a subclass overrides only what it needs and ignores the rest.
     */
    @Override
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }
}
