/*
 * Shows the payment QR codes for a freshly created order and waits for the user to pay it.
 * onCreate reads the order list and package from intent extras, shows the first order's QR code,
 * starts a five-minute Timer and begins polling the server for order state. Polling and the timer
 * share the main-thread handler: each poll answer either finishes the screen on payment, exits the
 * app on an invalid login, or posts the next poll after five seconds. The timer's expiry, a paid
 * order, destroy and back press all cancel the pending poll and the timer, and network changes
 * pause or restart the polling.
 */
package com.fennotix.vpn.tv.ui.productlist.orderpay;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.fennotix.vpn.http.common.NetConst;
import com.fennotix.vpn.tv.R;
import com.fennotix.vpn.tv.app.GlideApp;
import com.fennotix.vpn.tv.bus.Messenger;
import com.fennotix.vpn.tv.comon.Const;
import com.fennotix.vpn.tv.compents.tv.focus.FocusBorder;
import com.fennotix.vpn.tv.compents.tv.tvrecyclerview.widget.TvRecyclerView;
import com.fennotix.vpn.tv.databinding.ActivityOrderPayBinding;
import com.fennotix.vpn.tv.db.UserCache;
import com.fennotix.vpn.tv.db.bean.UserInfo;
import com.fennotix.vpn.tv.http.GsonUtils;
import com.fennotix.vpn.tv.http.RetrofitClient;
import com.fennotix.vpn.tv.http.api.PayService;
import com.fennotix.vpn.tv.http.bean.PayOrderInfoRequest;
import com.fennotix.vpn.tv.http.bean.PayOrderReponse;
import com.fennotix.vpn.tv.http.bean.PayOrderStateReponse;
import com.fennotix.vpn.tv.http.bean.ProductListReponse;
import com.fennotix.vpn.tv.utils.NetworkUtil;
import com.fennotix.vpn.tv.utils.RxUtils;
import com.fennotix.vpn.tv.utils.ToastUtils;
import com.fennotix.vpn.tv.utils.networkmonitor.NetType;
import com.fennotix.vpn.tv.utils.networkmonitor.NetworkLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.disposables.Disposable;

public class OrderPayActivity extends AppCompatActivity {
    private PayTypeItemAdapter adapter;
    /**
     * True only between startTimer and the first cancel, so the timer is cancelled at most once.
     */
    private boolean isTiming = false;
    private ActivityOrderPayBinding binding;
    private FocusBorder mFocusBorder;
    private Handler handler;
    private UserInfo currntUserInfo;
    private List<String> orderIds;
    private PayService payService;
    private List<PayOrderReponse> orderList;
    /**
     * Delay in milliseconds between the end of one state query and the start of the next.
     */
    private final long CHECK_TIME_SPACE = 5000;
    /**
     * Payment window in milliseconds: 5 * 1000 * 60 = 300000, so five minutes.
     */
    private final long TIMER_END_TIME = 5 * 1000 * 60;
    /**
     * When true, the next checkUserOrderState sends a query at once instead of waiting
     * CHECK_TIME_SPACE.
     */
    private boolean isFirst = true;
    /**
     * Message code the timer thread sends to the handler when the payment window ends.
     */
    private static final int TIME_END = 3001;
    private Timer timer;
    private ProductListReponse.PackageBean packageBean;
    private String priceMsg;
    /**
     * Body of each delayed poll; when offline it sends nothing and posts nothing, so polling stays
     * stopped until the network observer restarts it.
     */
    private Runnable checkRunable = () -> {
        if (NetworkUtil.isNetworkConnected(OrderPayActivity.this)) {
            sendCheckOrederIdsSate();
        }
    };
    /**
     * True while a state query is in flight, so overlapping triggers never send a second request.
     */
    private boolean isRequest = false;
    /**
     * The query in flight, disposed at destroy so its answer cannot post another poll.
     */
    private Disposable checkDisposable;
    /**
     * Position whose QR code is shown; showQrForData keeps it in step with the list selection.
     */
    private int selectIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dim amount of 0 leaves whatever is behind this window undimmed.
        getWindow().setDimAmount(0);
        //获取已登录的用户信息，可能是游客可能是已登录的
        currntUserInfo = UserCache.Companion.getINSTANCE().getCurrnUserInfo();
        // Orders and package arrive as JSON strings in the intent; all three checks below must
        // pass before any view is built.
        orderList = GsonUtils.parseString2List(getIntent().getStringExtra(Const.INSTANCE.getPAY_ORDER_INFO()), PayOrderReponse.class);
        packageBean = GsonUtils.fromJson(getIntent().getStringExtra(Const.INSTANCE.getPAY_ORDER_PRODUCT()), ProductListReponse.PackageBean.class);

        if (currntUserInfo == null) {
            //没有登录的用户是不能到这个界面的
            finish();
            return;
        }
        if (packageBean == null) {
            finish();
            return;
        }
        if (orderList.size() == 0) {
            //没有订单列表
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_pay);
        payService = RetrofitClient.getInstance().create(PayService.class);
        timer = new Timer();
        priceMsg = getResources().getString(R.string.pricet_msg);
        // The package price is inserted into the pricet_msg format string.
        String priceText = String.format(priceMsg, packageBean.getPrice());
        binding.tvProice.setText(priceText);
        orderIds = new ArrayList<>();
        // Every order's out_trade_no is collected, so one query checks all payment channels
        // together.
        for (int i = 0; i < orderList.size(); i++) {
            orderIds.add(orderList.get(i).getOut_trade_no());
        }
        mFocusBorder = new FocusBorder.Builder()
                .asColor()
                .borderColorRes(R.color.select_color)
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 3.2f)
                .shadowColorRes(R.color.colorAccent)
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 22f)
                .build(this);

        binding.ryMenuItem.setSpacingWithMargins(14, 0);
        // The Timer fires on its own thread, so the expiry is routed through this main-thread
        // handler, which stops polling, shows a timeout toast and closes the screen.
        handler = new Handler(msg -> {
            if (msg.what == TIME_END) {
                if (timer != null && isTiming) {
                    isTiming = false;
                    timer.cancel();
                }
                if (handler != null) {
                    handler.removeCallbacks(checkRunable);
                }
                ToastUtils.showShort(R.string.toast_payorder_timeout);
                finish();
            }
            // Returning false lets the handler's own handleMessage still run after this callback.
            return false;
        });
        adapter = new PayTypeItemAdapter(this, orderList);
        binding.ryMenuItem.setAdapter(adapter);
        binding.ryMenuItem.scrollToPosition(0);
        binding.ryMenuItem.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // The QR code is reloaded only when focus moves to a different row; row 0 is
                // already shown by the call further down.
                if (selectIndex != position) {
                    showQrForData(position);
                }
                if (mFocusBorder != null) {
                    mFocusBorder.onFocus(itemView, FocusBorder.OptionsFactory.get(1.1f, 1.1f));
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
        // The order matters: the first order's QR code is shown, then the five-minute window
        // starts, then the first query goes out at once because isFirst is still true.
        showQrForData(0);
        startTimer();
        checkUserOrderState();
        // Going offline drops the pending poll. Any other network type sets isFirst, so polling
        // resumes with an immediate query and not a five-second wait.
        NetworkLiveData.get(this).observe(this, (type) -> {
            if (type == NetType.NONE) {
                if (handler != null) {
                    handler.removeCallbacks(checkRunable);
                }
            } else {
                isFirst = true;
                checkUserOrderState();
            }
        });
    }


    /**
     * Entry point for polling. The first call after isFirst is set sends a query now, and later
     * calls schedule checkRunable five seconds out. Nothing happens while offline.
     */
    private void checkUserOrderState() {
        if (NetworkUtil.isNetworkConnected(this)) {
            if (isFirst) {
                isFirst = false;
                sendCheckOrederIdsSate();
            } else {
                if (handler != null) {
                    handler.postDelayed(checkRunable, CHECK_TIME_SPACE);
                }
            }

        }
    }


    private void sendCheckOrederIdsSate() {
        if (isRequest) {
            //已经在请求中返回，
            return;
        }
        isRequest = true;
        // The query carries the current user's token and every trade number of this order.
        PayOrderInfoRequest infoRequest = new PayOrderInfoRequest(currntUserInfo.getUserToken(), orderIds);
        checkDisposable = payService.queryOrderStateForId(infoRequest)
                .compose(RxUtils.schedulersTransformer())
                .subscribe((resp) -> {
                    if (resp.isOk()) {
                        // A paid order cancels the pending poll and the timer, tells listeners to
                        // refresh user info, and returns RESULT_OK to the caller.
                        if (checkUserSate(resp.getData())) {
                            if (handler != null) {
                                handler.removeCallbacks(checkRunable);
                            }
                            if (timer != null && isTiming) {
                                isTiming = false;
                                timer.cancel();
                            }
                            ToastUtils.showLong(R.string.toast_payorder_succful);
                            Messenger.getDefault().sendNoMsg(Const.INSTANCE.getUPDATE_USER_INFO());
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            //返回结果没有变化，继续轮询
                            if (handler != null) {
                                handler.postDelayed(checkRunable, CHECK_TIME_SPACE);
                            }
                        }
                    } else {
                        // A login-invalid code stops polling for good: no next poll is posted, and
                        // the app is told to exit.
                        if (resp.getCode() == NetConst.INSTANCE.getNET_ERROR_USER_LOGIN_INVALID()) {
                            //账号被挤到别的设备
                            ToastUtils.showShort(R.string.toast_login_invalid);
                            Messenger.getDefault().sendNoMsg(Const.INSTANCE.getEXIT_APP());
                        } else {
                            if (handler != null) {
                                handler.postDelayed(checkRunable, CHECK_TIME_SPACE);
                            }
                        }

                    }
                    // The flag is cleared after the next poll is posted; that poll runs five
                    // seconds later, so it never finds the flag still set.
                    isRequest = false;

                }, e -> {
                    // A failed request, such as a network or parse error, is retried after the
                    // usual five-second delay.
                    if (handler != null) {
                        handler.postDelayed(checkRunable, CHECK_TIME_SPACE);
                    }
                    isRequest = false;
                });
    }

    /**
     * Returns true as soon as any entry reports ok, and false for a null or empty list. For
     * example, with three orders where only the second is paid, the loop stops at the second and
     * returns true.
     */
    private boolean checkUserSate(List<PayOrderStateReponse> stateReponseList) {
        if (stateReponseList != null && stateReponseList.size() > 0) {
            for (PayOrderStateReponse reponse : stateReponseList) {
                if (reponse.isOk()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Schedules one TimerTask 300000 ms out. Its run method only posts TIME_END, because it
     * executes on the Timer's background thread.
     */
    private void startTimer() {
        if (timer != null) {
            isTiming = true;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.obtainMessage(TIME_END).sendToTarget();
                    }

                }
            };
            timer.schedule(task, TIMER_END_TIME);
        }
    }


    /**
     * The subject is concatenated with "", so a null subject shows as the text "null". Glide shows
     * a loading drawable until the QR image arrives, or an error drawable if loading fails.
     */
    private void showQrForData(int index) {
        selectIndex = index;
        PayOrderReponse order = orderList.get(index);
        binding.tvQrTitle.setText(order.getSubject() + "");
        GlideApp.with(this).load(orderList.get(index).getQrcode_url()).
                error(R.drawable.vector_delete_black)
                .placeholder(R.drawable.progress_loading).into(binding.imageView);
    }


    @Override
    protected void onDestroy() {
        // Teardown must remove the pending poll, dispose the in-flight query and cancel the timer;
        // otherwise a late callback could post work to a destroyed activity.
        if (handler != null) {
            handler.removeCallbacks(checkRunable);
        }
        if (checkDisposable != null) {
            checkDisposable.dispose();
        }
        if (timer != null && isTiming) {
            isTiming = false;
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back press already finishes the activity through super; stopping the poll and timer here
        // as well is harmless, because isTiming keeps the timer from being cancelled twice.
        if (handler != null) {
            handler.removeCallbacks(checkRunable);
        }
        if (timer != null && isTiming) {
            isTiming = false;
            timer.cancel();
        }
    }
}
