/*
 * Binds each category name to one row inflated from item_title. Its binding matches
 * OptionItemAdapter, which writes into the same tv_menu_title id, but it uses its own layout.
 */
package com.fennotix.vpn.tv.ui.productlist;

import android.content.Context;

import com.fennotix.vpn.tv.R;
import com.fennotix.vpn.tv.compents.recyvlerview.CommonRecyclerViewAdapter;
import com.fennotix.vpn.tv.compents.recyvlerview.CommonRecyclerViewHolder;

import java.util.List;

/**
 * The package categories of the product list, one entry per category name.
 */
public class TitleAdapter extends CommonRecyclerViewAdapter<String> {

    public TitleAdapter(Context ctx, List<String> data) {
        super(ctx, data);
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, String title, int position) {
        // item_title must contain a view with id tv_menu_title, or the text has nowhere to go.
        helper.getHolder().setText(R.id.tv_menu_title, title);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // The same layout is used for every row, so viewType is ignored.
        return R.layout.item_title;
    }
}
