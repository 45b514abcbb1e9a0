/*
 * Fills each row of the payment-type list with a label for its order's channel. The labels come
 * from the pay_type_list string array and are picked by channel.
 */
package com.fennotix.vpn.tv.ui.productlist.orderpay;

import android.content.Context;

import com.fennotix.vpn.tv.R;
import com.fennotix.vpn.tv.comon.Const;
import com.fennotix.vpn.tv.compents.recyvlerview.CommonRecyclerViewAdapter;
import com.fennotix.vpn.tv.compents.recyvlerview.CommonRecyclerViewHolder;
import com.fennotix.vpn.tv.http.bean.PayOrderReponse;

import java.util.List;

public class PayTypeItemAdapter extends CommonRecyclerViewAdapter<PayOrderReponse> {
    /**
     * Labels are loaded once in the constructor and reused for every bind.
     */
    private final String[] msgList;

    public PayTypeItemAdapter(Context ctx, List<PayOrderReponse> data) {
        super(ctx, data);
        msgList = ctx.getResources().getStringArray(R.array.pay_type_list);
    }

    @Override
    public void onBindItemHolder(CommonRecyclerViewHolder helper, PayOrderReponse reponse, int position) {
        // Array order is fixed by these indexes: [0] is the WeChat label, [1] the PAY_ALIPAY
        // label, [2] any other channel; the array needs at least three entries.
        if (reponse.getChannel().equals(Const.INSTANCE.getPAY_ALIPAY())) {
            helper.getHolder().setText(R.id.tv_menu_title, msgList[1]);
        } else if (reponse.getChannel().equals(Const.INSTANCE.getPAY_WECHAT())) {
            helper.getHolder().setText(R.id.tv_menu_title, msgList[0]);
        } else {
            helper.getHolder().setText(R.id.tv_menu_title, msgList[2]);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_pay_type;
    }
}
