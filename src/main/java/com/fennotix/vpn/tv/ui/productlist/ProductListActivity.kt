/*
 * Shows a TV screen where the user picks a package category and then a package, and starts an
 * order for it. In onCreate it reads the cached user and closes at once if there is none.
 * Otherwise it builds two TvRecyclerViews, a category menu and a package grid, and fetches the
 * package list. Moving selection in the menu refills the grid from the categories kept in netData.
 * Clicking a package creates an order and opens OrderPayActivity for a result, and RESULT_OK from
 * that screen also closes this one.
 */
package com.fennotix.vpn.tv.ui.productlist

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.fennotix.vpn.http.common.NetConst
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.bus.Messenger
import com.fennotix.vpn.tv.comon.Const
import com.fennotix.vpn.tv.compents.tv.focus.FocusBorder
import com.fennotix.vpn.tv.compents.tv.tvrecyclerview.widget.SimpleOnItemListener
import com.fennotix.vpn.tv.compents.tv.tvrecyclerview.widget.TvRecyclerView
import com.fennotix.vpn.tv.databinding.ActivityProductListBinding
import com.fennotix.vpn.tv.db.UserCache
import com.fennotix.vpn.tv.db.bean.UserInfo
import com.fennotix.vpn.tv.http.GsonUtils
import com.fennotix.vpn.tv.http.RetrofitClient
import com.fennotix.vpn.tv.http.api.PayService
import com.fennotix.vpn.tv.http.bean.ProductListReponse
import com.fennotix.vpn.tv.http.bean.UserOrederProductRequest
import com.fennotix.vpn.tv.http.bean.UserProductRequest
import com.fennotix.vpn.tv.ui.productlist.orderpay.OrderPayActivity
import com.fennotix.vpn.tv.utils.DialogUtils
import com.fennotix.vpn.tv.utils.KLog
import com.fennotix.vpn.tv.utils.MyShowMsgUtils
import com.fennotix.vpn.tv.utils.NetworkUtil
import com.fennotix.vpn.tv.utils.RxUtils
import com.fennotix.vpn.tv.utils.ToastUtils

class ProductListActivity : AppCompatActivity() {
    lateinit var titleAdapter: TitleAdapter
    lateinit var productInfoAdapter: ProductInfoAdapter
    lateinit var bining : ActivityProductListBinding
    lateinit var mFocusBorder : FocusBorder
    lateinit var mFocusBorderDrable : FocusBorder
    lateinit var payService : PayService
    lateinit var userMsg : String
    /**
     * Holds the categories from the last successful load, in server order. Menu positions index
     * straight into this list, so the titles must be appended in the same order.
     */
    var netData: List<ProductListReponse>? = null
    private var currntUserInfo: UserInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currntUserInfo = UserCache.INSTANCE.getCurrnUserInfo()
        // With no cached user the screen finishes before setContentView. This means none of the
        // lateinit views, adapters or services are set up.
        if (currntUserInfo == null) {
            finish()
            return
        }
        bining = DataBindingUtil.setContentView(this, R.layout.activity_product_list)

        userMsg = getResources().getString(R.string.tv_userinfo_msg)
        bining.tvMsg.text = String.format(userMsg, currntUserInfo?.name, currntUserInfo?.mealName)
        payService = RetrofitClient.getInstance().create(PayService::class.java)
        // One border object serves both lists, so the highlight moves to whichever list item was
        // last selected.
        mFocusBorder = FocusBorder.Builder()
            .asColor()
            .borderColorRes(R.color.select_color)
            .borderWidth(1, 3.2f)
            .shadowColorRes(R.color.colorAccent)
            .shadowWidth(1, 22f)
            .build(this)




        bining.menuList.onItemListener = object : SimpleOnItemListener() {
            override fun onItemSelected(parent: TvRecyclerView, itemView: View?, position: Int) {
                super.onItemSelected(parent, itemView, position)

                // Selection alone, for example by moving with the D-pad, swaps the grid to that
                // category's packages. No click is needed, which is why onItemClick below does
                // nothing.
                showListForProduceType(position)
                mFocusBorder.onFocus(itemView!!, FocusBorder.OptionsFactory.get(1.0f, 1.0f, 10f))
            }

            override fun onItemClick(parent: TvRecyclerView, itemView: View?, position: Int) {

            }
        }

        bining.dataList.onItemListener = object : SimpleOnItemListener() {
            override fun onItemSelected(parent: TvRecyclerView, itemView: View?, position: Int) {
                super.onItemSelected(parent, itemView, position)
                mFocusBorder.onFocus(itemView!!, FocusBorder.OptionsFactory.get(1.0f, 1.0f, 10f))
            }

            override fun onItemClick(parent: TvRecyclerView, itemView: View?, position: Int) {
                // The package comes from the adapter at the clicked position, which is the
                // category currently shown in the grid.
                getProductOrder(currntUserInfo, productInfoAdapter.getItem(position))
            }
        }

        //分类
        var titles = ArrayList<String>();
        // Both adapters start empty and are only filled once getProdulistInfo gets a response.
        titleAdapter = TitleAdapter(this, titles)
        bining.menuList.setSpacingWithMargins(12, 30)
        bining.menuList.setAdapter(titleAdapter);

        val productDatas =  ArrayList<ProductListReponse.PackageBean>()
        productInfoAdapter = ProductInfoAdapter(this, productDatas )
        bining.dataList.setSpacingWithMargins(10, 20)
        bining.dataList.setAdapter(productInfoAdapter);

        getProdulistInfo()
    }

    private fun getProdulistInfo() {
        // packageId must be non-null, because the !! throws a NullPointerException before any
        // request is sent.
        val userProductRequest = UserProductRequest(currntUserInfo?.packageId!!,currntUserInfo?.userToken)
        // The response takes one of three branches: success fills the lists, an invalid-login code
        // exits the app, and any other code shows the server's message. Errors from the request
        // itself go to the second callback.
        payService.getProductListResponse(userProductRequest)
            .compose(RxUtils.schedulersTransformer())
            .compose(RxUtils.exceptionTransformer())
            .subscribe(
                { response->
                    if (response.isOk()) {
                        showListToAdapter(response.data)
                    } else if (response.getCode() == NetConst.NET_ERROR_USER_LOGIN_INVALID) {
                        ToastUtils.showShort(R.string.toast_login_invalid)
                        // Sends EXIT_APP through Messenger without a payload, so whatever listens
                        // can end the app after the login-invalid toast.
                        Messenger.getDefault().sendNoMsg(Const.EXIT_APP)
                    } else {
                        MyShowMsgUtils.showOtherMsg(response.getCode(), response.getMsg())
                    }
                }, { throwable ->
                MyShowMsgUtils.showErrorMsgForService(throwable)
            })
    }

    private fun showListToAdapter(data: List<ProductListReponse>?) {
        // A null or empty list is treated like a failed connection, and it does not change
        // netData.
        if (data != null && data.isNotEmpty()) {
            netData = data;
            var titles = ArrayList<String>();
            for ( category in data ) {
                titles.add(category.meal_name)
            }
            // The adapters are appended to rather than cleared. On the first load they are empty,
            // so the menu ends up holding exactly these titles.
            titleAdapter.appendDatas(titles)
            bining.menuList.scrollToPosition(0)

            var tableDatas= ArrayList<ProductListReponse.PackageBean>()
            // The first category is shown by default. For example, with three categories the grid
            // shows the packages of data[0] and its description.
            val reponse = netData?.get(0)
            if (reponse?.packageX != null && reponse.packageX!!.size > 0) {
                for ( bean in reponse.packageX!!) {
                    tableDatas.add(bean)
                }
            }
            KLog.d("商品数目：" + tableDatas.size)
            productInfoAdapter.appendDatas(tableDatas)
            bining.dataList.scrollToPosition(0)
            // The description is indented by eight spaces. A null meal_describe would print as the
            // word null, because of Kotlin string concatenation.
            bining.tvProductMsg.text ="        " + reponse?.meal_describe
        } else {
            ToastUtils.showShort(R.string.toast_no_connect_service)
        }
    }

    /**
     * This does nothing until the first load succeeds. After that, index is the menu position, so
     * position 2 shows netData[2]'s packages.
     */
    fun showListForProduceType(index: Int) {
        if (netData != null) {
            var tableDatas= ArrayList<ProductListReponse.PackageBean>()
            val reponse = netData?.get(index)
            if (reponse?.packageX != null && reponse.packageX!!.size > 0) {
                for ( bean in reponse.packageX!!) {
                    tableDatas.add(bean)
                }
            }
            KLog.d("商品数目：" + tableDatas.size)
            // The grid is cleared first here, unlike the first load, so packages from the last
            // category don't pile up.
            productInfoAdapter.clearDatas()
            productInfoAdapter.appendDatas(tableDatas)
            bining.dataList.scrollToPosition(0)
            bining.tvProductMsg.text ="        " +reponse?.meal_describe
        }
    }

    fun getProductOrder(currntUserInfo: UserInfo?, item: ProductListReponse.PackageBean?) {
        // The network is checked before the loading dialog opens, so a missing connection never
        // leaves a dialog on screen.
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtils.showShort(R.string.toast_no_network)
            return
        }
        DialogUtils.showLoadingDialog(this, getString(R.string.loading_msg))
        //创建订单请求信息
        val payType : List<String> = listOf(Const.PAY_WECHAT,Const.PAY_ALIPAY)
        // package_id must be non-null, because the !! throws before the request is built.
        payService.crateOrderForProducet(UserOrederProductRequest(currntUserInfo?.userToken, item?.package_id!!
                    ,payType))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(
                {response->
                    if (response.isOk()) {
                        // The loading dialog is dismissed before checking the order data. The
                        // empty-data toast below therefore shows with no dialog.
                        DialogUtils.dismissLoadingDialogForStart(this)
                        if (response.data != null && response.data.size > 0) {
                            var intent = Intent(this, OrderPayActivity::class.java)
                            // The order data and the chosen package are both passed as JSON
                            // strings, so the pay screen has to parse them back.
                            intent.putExtra(Const.PAY_ORDER_INFO, GsonUtils.toJson(response.data))
                            intent.putExtra(Const.PAY_ORDER_PRODUCT, GsonUtils.toJson(item))
                            startActivityForResult(intent, Const.REQUEST_PAY_QR_INFO)
                        } else {
                            ToastUtils.showShort(R.string.toast_error_crate_payorder)
                        }
                    } else if (response.getCode() == NetConst.NET_ERROR_USER_LOGIN_INVALID) {
                        DialogUtils.dismissLoadingDialogForStart(this)
                        ToastUtils.showShort(R.string.toast_login_invalid)
                        Messenger.getDefault().sendNoMsg(Const.EXIT_APP)
                    } else {
                        // For other codes and for request errors, the message shows only through
                        // the callback, once the dialog has been dismissed.
                        DialogUtils.dismissLoadingDialog(this, DialogUtils.UiChangeCallback {
                            MyShowMsgUtils.showOtherMsg(response.getCode(), response.getMsg())
                        })
                    }
                },{ throwable ->
                    DialogUtils.dismissLoadingDialog(this, DialogUtils.UiChangeCallback {
                        MyShowMsgUtils.showErrorMsgForService(throwable)
                    })
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the pay screen closes this list. Any other result leaves it open
        // so the user can pick again.
        if (requestCode == Const.REQUEST_PAY_QR_INFO) {
            if (resultCode == RESULT_OK) {
                finish()
            }
        }
    }
}
