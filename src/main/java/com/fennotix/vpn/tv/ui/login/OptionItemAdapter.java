/*
 * Binds each label string of the login menu to one row. Each row is inflated from item_option, and
 * its text view shows the label. The base adapter supplies the list handling, and this class only
 * supplies the layout and the binding.
 */
package com.fennotix.vpn.tv.ui.login;

import android.content.Context;

import com.fennotix.vpn.tv.R;
import com.fennotix.vpn.tv.compents.recyvlerview.CommonRecyclerViewAdapter;
import com.fennotix.vpn.tv.compents.recyvlerview.CommonRecyclerViewHolder;

import java.util.List;

/**
 * The login screen's menu: one entry per label of login_array (log in, register).
 */
public class OptionItemAdapter extends CommonRecyclerViewAdapter<String> {

    public OptionItemAdapter(Context ctx, List<String> data) {
        super(ctx, data);
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, String item, int position) {
        // The label is shown exactly as given. item_option must contain a view with id
        // tv_menu_title for this call to find it.
        helper.getHolder().setText(R.id.tv_menu_title, item);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // The same layout is used for every row, so viewType is ignored.
        return R.layout.item_option;
    }
}
