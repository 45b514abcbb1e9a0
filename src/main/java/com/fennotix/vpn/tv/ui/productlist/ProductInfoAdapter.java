/*
 * Shows one row per package of the chosen category, inflated from item_product_info. The price
 * format text is read from resources once, when the adapter is built. Each bind then only fills
 * that format with the package's price string.
 */
package com.fennotix.vpn.tv.ui.productlist;

import android.content.Context;

import com.fennotix.vpn.tv.R;
import com.fennotix.vpn.tv.compents.recyvlerview.CommonRecyclerViewAdapter;
import com.fennotix.vpn.tv.compents.recyvlerview.CommonRecyclerViewHolder;
import com.fennotix.vpn.tv.http.bean.ProductListReponse;

import java.util.List;

/**
 * The packages of the focused category; each shows its price with the same pricet_msg text the
 * order screen uses.
 */
public class ProductInfoAdapter extends CommonRecyclerViewAdapter<ProductListReponse.PackageBean> {
    private final String priceMsg;

    public ProductInfoAdapter(Context ctx, List<ProductListReponse.PackageBean> data) {
        super(ctx, data);
        // Reading the resource here rather than in each bind avoids a lookup per row. A change of
        // language after the adapter is built is not picked up until a new adapter is made.
        priceMsg = ctx.getResources().getString(R.string.pricet_msg);
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, ProductListReponse.PackageBean bean, int position) {
        // The price string goes into the format unchanged; the surrounding words come from the
        // format. The layout must hold a view with id tv_price.
        helper.getHolder().setText(R.id.tv_price, String.format(priceMsg, bean.getPrice()));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every row uses this layout, whatever the viewType.
        return R.layout.item_product_info;
    }
}
