/*
 * Runs the signed-in home screen of the TV VPN client: it shows the cached user's package and
 * expiry, moves a focus border between side items, and drives a start/stop button that fetches a
 * speed config and starts VpnBare from kcpProfile once the REQUEST_OPEN_VPN result returns OK.
 * onCreate starts background file extraction, an app-config request, a one-second delayed update
 * check and a TCP ping test; ping results collect in kcpTestList and are uploaded when the test
 * ends. Messenger events for exit, VPN state and user info call back into the same methods. Start
 * and stop reports go through sendServiceState, which does nothing once isLogining is false. A
 * Handler holds the periodic user check and the delayed cancleStop, and onDestroy removes both.
 */
package com.fennotix.vpn.tv.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.app.AppManager
import com.fennotix.vpn.tv.bus.Messenger
import com.fennotix.vpn.tv.bus.command.BindingAction
import com.fennotix.vpn.tv.cmd.PingResult
import com.fennotix.vpn.tv.cmd.TcpPingTestSyncTask
import com.fennotix.vpn.tv.comon.Const
import com.fennotix.vpn.tv.compents.ProgressButtonView
import com.fennotix.vpn.tv.compents.tv.focus.FocusBorder
import com.fennotix.vpn.tv.databinding.NewActivityMainBinding
import com.fennotix.vpn.tv.db.UserCache
import com.fennotix.vpn.tv.db.bean.KcpProfile
import com.fennotix.vpn.tv.db.bean.UserInfo
import com.fennotix.vpn.tv.http.GsonUtils
import com.fennotix.vpn.tv.http.RetrofitClient
import com.fennotix.vpn.tv.http.api.HelpService
import com.fennotix.vpn.tv.http.api.HttpService
import com.fennotix.vpn.tv.http.api.UserService
import com.fennotix.vpn.tv.http.bean.DeviceTestKcpRequest
import com.fennotix.vpn.tv.http.bean.ServiceStateRequest
import com.fennotix.vpn.tv.http.bean.UserAutoKcpTokenRequest
import com.fennotix.vpn.tv.http.bean.UserRequest
import com.fennotix.vpn.tv.http.bean.UserTokenRequest
import com.fennotix.vpn.tv.http.exceptions.ResponseThrowable
import com.fennotix.vpn.tv.ui.login.LoginActivity
import com.fennotix.vpn.tv.ui.productlist.ProductListActivity
import com.fennotix.vpn.tv.utils.DeviceIdUtil
import com.fennotix.vpn.tv.utils.DialogUtils
import com.fennotix.vpn.tv.utils.KLog
import com.fennotix.vpn.tv.utils.NetworkUtil
import com.fennotix.vpn.tv.utils.RxUtils
import com.fennotix.vpn.tv.utils.SystemUtils
import com.fennotix.vpn.tv.utils.TimeShowUtils
import com.fennotix.vpn.tv.utils.ToastUtils
import com.fennotix.vpn.tv.vpn.VpnBare
import com.fennotix.vpn.tv.vpn.VpnBareConfig
import com.fennotix.vpn.tv.vpn.VpnBareListener
import com.fennotix.vpn.tv.vpn.utils.Utility

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Most work is asynchronous: Retrofit calls are moved to background threads by
 * RxUtils.schedulersTransformer, and their results come back to named consumer classes that
 * receive this activity.
 */
class NewMainActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any request is built, then sent with the token, logout, service-state
     * and speed-test requests.
     */
    lateinit var deviceId: String

    lateinit var userService: UserService
    lateinit var httpService: HttpService
    lateinit var handler: Handler
    /**
     * Data-bound layout created first in onCreate; every view access and listener goes through
     * this binding.
     */
    lateinit var binging: NewActivityMainBinding
    /**
     * A single border shared by the side items; it moves to whichever item gains focus and is
     * hidden while the progress button has focus.
     */
    lateinit var mFocusBorder: FocusBorder

    // 注册状态

    var isRegisterState = false

    //入口第一次返回时间
    private var firstTime: Long = 0

    // vpn管理类
    lateinit var vpnBare: VpnBare;

    /**
     * Copied from the user's packageId in showUserInfo.
     */
    var userTypeIndex = 0

    //用户信息，用来刷新套餐时间展示用
    var userinfoForMy: UserInfo? = null

    /**
     * Filled one entry per ping result and sent whole when the ping test ends.
     */
    lateinit var kcpTestList: MutableList<DeviceTestKcpRequest.ListBean>


    /**
     * Receives results from testTcpTask, which onCreate attaches before the ping test starts.
     */
    val tcppingCallback: TcpPingTestSyncTask.Callback = object : TcpPingTestSyncTask.Callback {
        // Each result becomes one list entry, with pingIndex used as the server id. A null
        // pingResult throws at the port assignment, because port takes a non-null value.
        override fun HandlerPingResult(pingIndex: Int, pingResult: PingResult?) {

            KLog.d("tcp测试结果：kcpid:" + pingIndex + ",result:" + pingResult?.toString())

            val item = DeviceTestKcpRequest.ListBean()

            item.server_id = pingIndex
            item.ip = pingResult?.ip
            item.port = pingResult?.port!!
            item.delay_time = pingResult?.avg

            kcpTestList.add(item)

        }

        // Uploads every entry collected so far, together with the device id and the cached user's
        // name; both outcomes are only logged.
        override fun endPingTest(isError: Boolean) {

            KLog.d("tcp测试结果结束:" + GsonUtils.toJson(kcpTestList))
            //上传测速结果
            val request = DeviceTestKcpRequest()

            request.device_id = deviceId
            request.username = UserCache.INSTANCE.getCurrnUserInfo()?.name
            request.list = kcpTestList

            httpService.uploadKcpServiceInfo(request)
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(endPingTestSuccess()!!, endPingTestError()!!)
        }
    }

    /**
     * Always returns a non-null consumer, so the !! at the subscribe call passes; the response is
     * only logged.
     */
    private fun endPingTestSuccess(): Consumer<Any>? {

        return Consumer { t ->
            KLog.d("startTcpTest+上传tcp测试结果" + GsonUtils.toJson(t))


        }
    }

    /**
     * Upload errors are logged and nothing else happens, so a failed upload does not affect the
     * screen.
     */
    private fun endPingTestError(): Consumer<Throwable>? {

        return Consumer { t ->
            KLog.d("startTcpTest+上传tcp测试结果:" + t?.message)


        }
    }

    /**
     * Disposed and cleared by cancleStop when a stop finishes.
     */
    var checkUserCompose: Disposable? = null

    /**
     * True while this screen is the signed-in home. exitTologin clears it, which stops later
     * service-state reports and keeps a repeated EXIT_APP event from running the exit twice.
     */
    var isLogining = true  //是否在主页面

    /**
     * Order matters here: the services, testTcpTask and the VpnBare listener are set up before the
     * restore check, the button setup and the ping test that read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binging = DataBindingUtil.setContentView(this, R.layout.new_activity_main)

        // When the intent marks a fresh registration, showFirstMsg runs near the end of onCreate.
        isRegisterState = intent.getBooleanExtra(Const.IS_REGISTER_SATE, false)
        userService = RetrofitClient.getInstance().create(UserService::class.java)
        httpService = RetrofitClient.getInstance().create(HttpService::class.java)

        binging.tvVersion.text = String.format(resources.getString(R.string.app_version_msg, SystemUtils.getVerName(this).toString()))


        //测速工具初始化

        testTcpTask = TcpPingTestSyncTask()
        testTcpTask.setCallback(tcppingCallback)
        testTcpTask.setPingConfig(5, 200, 64)

        kcpTestList = ArrayList<DeviceTestKcpRequest.ListBean>()


        handler = Handler()

        var build: FocusBorder.Builder = FocusBorder.Builder();
        //设置成描边模式
        build.asColor().borderColorRes(R.color.select_color).borderWidth(1, 3.2f).shadowColorRes(R.color.colorAccent).shadowWidth(1, 22f);

        mFocusBorder = build.build(this)


        // Attached and registered here; onDestroy unregisters the same callback and releases the
        // activity.
        vpnBare = VpnBare.INSTANCE;
        vpnBare.attachActivity(this)
        vpnBare.registerNetBareListener(callback)

        //编辑设备deviceid
        deviceId = DeviceIdUtil.getDeviceId(this)

        //后台提取文件
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe(object : Consumer<String> {
                    // Runs on an io thread, so extracting files does not block the UI; errors go
                    // to ExtractFileErrorConsumer.
                    override fun accept(s: String) {
                        Utility.extractFile(this@NewMainActivity)

                        Utility.addChinaIpFile(this@NewMainActivity)

                    }

                }, ExtractFileErrorConsumer)

        // May be null when no user is cached, and then the config request is sent with a null
        // name.
        val userinfo = UserCache.INSTANCE.getCurrnUserInfo();


        //查询应用配置
        RetrofitClient.getInstance().create<HelpService>(HelpService::class.java)
                .getAppConfigList(UserRequest(userinfo?.name))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(AppConfigConsumer, AppConfigErrorConsumer)


        // If the saved state says the VPN was running, VpnBare is marked active before
        // initShowProgressButton reads it, so the button comes back with the running label.
        if (null != savedInstanceState) {
            if (savedInstanceState.getBoolean(Const.LAST_VPN_STATE, false)) {
                vpnBare.isActive = true;
            }

        }


        initConnectView()

        initShowProgressButton()


        // With no cached user, userinfoForMy stays null and pressing start only shows the pay
        // toast.
        var currnUserInfo = UserCache.INSTANCE.getCurrnUserInfo();
        if (null != currnUserInfo) {
            showUserInfo(currnUserInfo)
        }

        // On EXIT_APP the logout request is sent first, while the cache still holds the name and
        // token, and then the screen exits only if it is still the signed-in home.
        Messenger.getDefault().register(this, Const.EXIT_APP, object : BindingAction {

            override fun call() {

                sendRequestHttp()


                if (isLogining) {
                    exitTologin()
                }

            }
        });

        // After the VPN state changes, the last KCP record is marked as ended when the VPN is no
        // longer active, and the button label and click callback are rebuilt.
        Messenger.getDefault().register(this, Const.UPDATE_APP_STATE, object : BindingAction {

            override fun call() {


                KLog.d("更新下加速按钮状态：" + vpnBare.isActive)

                if (!vpnBare.isActive) {
                    UserCache.INSTANCE.updateKcpUserInfoForLastErrorEnd()
                }


                initShowProgressButton()


            }
        });


        // Assumes a cached user; the !! throws if the cache is empty when this event arrives.
        Messenger.getDefault().register(this, Const.UPDATE_USER_INFO, object : BindingAction {

            override fun call() {

                checkUserInfoState(UserCache.INSTANCE.getCurrnUserInfo()!!)

            }
        });

        //退出
        binging.layoutExit.setOnClickListener {
            showHelpExitDialog()
        }


        //续费
        binging.layoutPay.setOnClickListener {

            // Opens the product list for a result under Const.REQUEST_WEB_PLAY.
            val intent = Intent(this, ProductListActivity::class.java)

            startActivityForResult(intent, Const.REQUEST_WEB_PLAY)

        }


        // The progress button shows its focus through the centre panel background, so the shared
        // border is hidden rather than moved onto it.
        binging.progressButton.root.setOnFocusChangeListener { v, hasFocus ->

            if (hasFocus) {
                binging.layoutCentent.setBackgroundResource(R.drawable.shape_bg_focus)
                mFocusBorder.setVisible(false)
            } else {
                binging.layoutCentent.setBackgroundDrawable(null)

            }

        }

        // Each side item moves the shared border onto itself with the same options when it gains
        // focus.
        binging.layoutUserinfo.setOnFocusChangeListener { v, hasFocus ->

            if (hasFocus) {
                mFocusBorder.onFocus(binging.layoutUserinfo, FocusBorder.OptionsFactory.get(1f, 1f, 10f));

            }

        }


        binging.layoutPay.setOnFocusChangeListener { v, hasFocus ->

            if (hasFocus) {
                mFocusBorder.onFocus(binging.layoutPay, FocusBorder.OptionsFactory.get(1f, 1f, 10f));

            }

        }

        binging.layoutExit.setOnFocusChangeListener { v, hasFocus ->

            if (hasFocus) {
                mFocusBorder.onFocus(binging.layoutExit, FocusBorder.OptionsFactory.get(1f, 1f, 10f));

            }

        }


        binging.switchVpnGogal.setOnFocusChangeListener { v, hasFocus ->

            if (hasFocus) {
                mFocusBorder.onFocus(binging.switchVpnGogal, FocusBorder.OptionsFactory.get(1f, 1f, 10f));

            }

        }

        binging.switchAutoVpn.setOnFocusChangeListener { v, hasFocus ->

            if (hasFocus) {
                mFocusBorder.onFocus(binging.switchAutoVpn, FocusBorder.OptionsFactory.get(1f, 1f, 10f));

            }

        }

        // The start/stop button takes the first focus on a D-pad screen.
        binging.progressButton.requestFocus()


        val switchVpnGo = binging.switchVpnGogal

        // The stored value is applied before the listener is attached, so restoring it neither
        // saves again nor opens a dialog.
        switchVpnGo.isChecked = UserCache.INSTANCE.getLocalUserVpnSet()

        switchVpnGo.setOnCheckedChangeListener { _, isChecked ->

            UserCache.INSTANCE.saveLocalUserVpnSet(isChecked)
            // The dialog text depends on both the current VPN state and the new switch value.
            showCHeckDialog(true, vpnBare.isActive, isChecked)

        }

        // Same order as the global switch: restore first, then listen, so only user changes reach
        // the server.
        binging.switchAutoVpn.isChecked = UserCache.INSTANCE.getAutoKcpStart()
        binging.switchAutoVpn.setOnCheckedChangeListener { _, isChecked ->
            changeUserVpnAutoState(isChecked)
            showCHeckDialog(false, cbState = isChecked)
        }

        if (isRegisterState) {

            showFirstMsg()

        }

        if (vpnBare.isActive) {
        }

        // The update check waits one second after the screen is created.
        Observable.timer(1, TimeUnit.SECONDS)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(OnCreateUpdateCheckConsumer(this), OnCreateUpdateCheckErrorConsumer);


        testKcpServicesInfo();

    }


    /**
     * For the global switch, one of four messages is chosen; for example, with the VPN active and
     * the switch turned off, open_state02 is shown. For the auto switch, a dialog appears only
     * when it is turned on, and vpnState is not used.
     */
    private fun showCHeckDialog(isLocalOpeen: Boolean, vpnState: Boolean = false, cbState: Boolean) {

        if (isLocalOpeen) {

            var cominfo = ""

            if (vpnState) {

                if (cbState) {

                    cominfo = resources.getString(R.string.dialog_vpn_gogal_open_state01)
                } else {

                    cominfo = resources.getString(R.string.dialog_vpn_gogal_open_state02)
                }


            } else {

                if (cbState) {

                    cominfo = resources.getString(R.string.dialog_vpn_gogal_close_state01)
                } else {

                    cominfo = resources.getString(R.string.dialog_vpn_gogal_close_state02)
                }
            }

            DialogUtils.showHelpForDialog(this, CheckDialogBuildListener(this, cominfo), CheckDialogDismissListener)
        } else {

            if (cbState) {

                DialogUtils.showHelpForDialog(this, AutoStartDialogBuildListener, AutoStartDialogDismissListener)

            }

        }


    }

    /**
     * observeOn moves the consumer to an io thread, so TestKcpServicesConsumer does its work off
     * the main thread.
     */
    fun testKcpServicesInfo() {

        Observable.just("")
                .observeOn(Schedulers.io())
                .subscribe(TestKcpServicesConsumer(this), TestKcpServicesErrorConsumer);

    }


    /**
     * Declared after its first use but assigned in onCreate before the ping test starts.
     */
    lateinit var testTcpTask: TcpPingTestSyncTask


    /**
     * 网络请求，修改用户套餐基础上是否可用自动加速
     */
    private fun changeUserVpnAutoState(autoState: Boolean) {

        //网络请求，修改用户套餐基础上是否可用自动加速
        var request: UserAutoKcpTokenRequest = UserAutoKcpTokenRequest(userinfoForMy?.name,
                userinfoForMy?.userToken, autoState)

        // Sends the name and token from userinfoForMy; if no user has been shown yet, both are
        // sent as null.
        userService.changeAutoKcpState(request)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(ChangeUserVpnAutoStateConsumer(this), ChangeUserVpnAutoStateErrorConsumer)


    }


    /**
     * The first-run dialog appears only when the cached user has a non-empty package name.
     */
    private fun showFirstMsg() {


        var msg = UserCache.INSTANCE.getCurrnUserInfo()?.mealName
        if (!TextUtils.isEmpty(msg)) {

            DialogUtils.showHelpForDialog(this, FirstMsgDialogBuildListener(this, msg), FirstMsgDialogDismissListener)


        }


    }


    /**
     * Holds the pending one-second help-dialog timer so a new request can cancel it.
     */
    var showCompost: Disposable? = null

    private fun showHelpExitDialog() {

        DialogUtils.showHelpForDialogForCancle(this, ExitDialogBuildListener(this), ExitDialogDismissListener)


    }


    /**
     * Mirrors the flag from the last checkUserState call.
     */
    var checkUserInfo: Boolean = false

    var checkUserRunable: Runnable = CheckUserRunnable(this)
    /**
     * Records the user as the last login, then checks name, token and device id with the server;
     * the result consumer receives the same UserInfo.
     */
    private fun checkUserInfoState(userInfo: UserInfo) {


        //保存最后一次登录用户信息
        UserCache.INSTANCE.setLastLoginfInfo(userInfo.name)

        var name = userInfo.name
        var userToken = userInfo.userToken

        var request: UserTokenRequest = UserTokenRequest(name, userToken, deviceId)


        RetrofitClient.getInstance().create(UserService::class.java)
                .checkUserInfo(request)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(CheckUserInfoStateConsumer(this, userInfo), CheckUserInfoErrorConsumer)

    }

    /**
     * The stop report comes first because sendServiceState returns early once isLogining is false.
     * After that, the flag is cleared, other activities are finished, VpnBare is released, the
     * cache is cleared and the login screen opens.
     */
    fun exitTologin() {

        //如果是当前用户在加速，上报停止加速
        if (vpnBare.isActive) {

            //停止后台加速
            sendServiceState(kcpProfile?.id, UserCache.INSTANCE.getCurrnUserInfo()?.name, UserCache.INSTANCE.getCurrnUserInfo()?.userToken, false)


        }

        isLogining = false

        //退出首页 并清除用户信息
        AppManager.getAppManager().finishAllActivityForOneTher(this)

        vpnBare.releaseActivity()

        UserCache.INSTANCE.clearData()

        startActivity(Intent(this, LoginActivity::class.java))
        finish()

    }


    /**
     * 退出当前用户
     */
    fun sendRequestHttp() {

        // Reads name and token from the cache, so it must run before exitTologin clears it, as the
        // EXIT_APP handler does.
        var request: UserTokenRequest = UserTokenRequest(UserCache.INSTANCE.getCurrnUserInfo()?.name,
                UserCache.INSTANCE.getCurrnUserInfo()?.userToken,
                deviceId)

        RetrofitClient.getInstance().create(UserService::class.java)
                .logout(request)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(LogoutConsumer, LogoutErrorConsumer)
    }


    /**
     * Server profile used to build the VPN config in onActivityResult and as the server id in stop
     * reports. If it is null there, the start fails with a toast.
     */
    var kcpProfile: KcpProfile? = null


    /**
     * Fills the name, package and expiry views. A null user clears all three.
     */
    private fun showUserInfoForShow(currnUserInfo: UserInfo?) {


        if (null != currnUserInfo) {

            if (!TextUtils.isEmpty(currnUserInfo.mealName)) {


                binging.tvPackageInfo.setText(currnUserInfo.mealName.toString())

            } else {
                binging.tvPackageInfo.setText("")
                binging.tvExpriedTime.setText("")

                binging.tvExpriedTime.setText("")
                binging.tvExpriedTime.setTextColor(resources.getColor(R.color.text_warce_color))

            }
            binging.tvName.setText(currnUserInfo.name.toString())


            // An empty package name blanks both package and expiry. Otherwise the expiry is shown
            // in seconds: with now at 1,700,000,000 and expireTime 1,600,000,000, the expired
            // label appears in the warning colour.
            if (TextUtils.isEmpty(currnUserInfo.mealName)) {
                binging.tvPackageInfo.setText("")
                binging.tvExpriedTime.setText("")
            } else {

                binging.tvPackageInfo.setText(currnUserInfo.mealName.toString())

                // An expireTime of 0 shows an empty expiry, and Const.PERMANNET_TIME shows the
                // permanent label. Any other value (epoch seconds) that has passed shows the
                // expired label.
                if (currnUserInfo.expireTime.toInt() == 0) {
                    binging.tvExpriedTime.setText("")
                    binging.tvExpriedTime.setTextColor(resources.getColor(R.color.text_warce_color))

                } else if (currnUserInfo.expireTime.toInt() == Const.PERMANNET_TIME) {


                    binging.tvExpriedTime.setText(R.string.permannet_time)
                    binging.tvExpriedTime.setTextColor(resources.getColor(R.color.text_smart_color))

                } else {

                    // Divides currentTimeMillis by 1000 so it can be compared with expireTime in
                    // epoch seconds.
                    if (System.currentTimeMillis() / 1000 > currnUserInfo.expireTime) {
                        binging.tvExpriedTime.setText(R.string.tv_expried_time_over)
                        binging.tvExpriedTime.setTextColor(resources.getColor(R.color.text_warce_color))
                    } else {
                        binging.tvExpriedTime.setText(TimeShowUtils.getInstance().getTimeForShow(currnUserInfo.expireTime))
                        binging.tvExpriedTime.setTextColor(resources.getColor(R.color.text_smart_color))

                    }

                }


            }


        } else {
            binging.tvName.setText("")
            binging.tvExpriedTime.setText("")
            binging.tvPackageInfo.setText("")
        }


    }

    /**
     * Any pending run is always removed first, so at most one checkUserRunable is queued. Two
     * calls with true and 60000 leave one run, 60 s after the second call; false only cancels.
     */
    internal fun checkUserState(isCheckUserInfo: Boolean, time: Long) {


        checkUserInfo = isCheckUserInfo

        if (checkUserInfo) {
            handler.removeCallbacks(checkUserRunable)
            handler.postDelayed(checkUserRunable, time)
        } else {

            handler.removeCallbacks(checkUserRunable)
        }


    }


    /**
     * Disposes any earlier timer, so quick repeated calls show one dialog, one second after the
     * last call. The completion action clears the field.
     */
    fun showHelpDialog() {


        if (null != showCompost) {
            showCompost?.dispose()
            showCompost = null
        }

        showCompost =
                Observable.timer(1, TimeUnit.SECONDS)
                        .compose(RxUtils.schedulersTransformer())
                        .subscribe(ShowHelpDialogConsumer(this), ShowHelpDialogErrorConsumer, object : Action {
                            override fun run() {
                                showCompost = null
                            }
                        })


    }


    override fun onDestroy() {

        // Reports the stop only while still signed in; after exitTologin has already reported and
        // cleared isLogining, no second report is sent.
        if (vpnBare.isActive) {

            //停止加速
            KLog.d("onDestroy 上传加速停止状态")
            sendServiceState(kcpProfile?.id, UserCache.INSTANCE.getCurrnUserInfo()?.name, UserCache.INSTANCE.getCurrnUserInfo()?.userToken, false)


        }

        KLog.d("清理缓存内容")

        Messenger.getDefault().unregister(this)

        vpnBare.unregisterNetBareListener(callback);

        vpnBare.releaseActivity()

        // The periodic user check and a pending stop task must not run on a destroyed screen.
        handler.removeCallbacks(checkUserRunable)
        handler.removeCallbacks(cancleStop)

        super.onDestroy()
    }


    /****************************************连接vpn部分******************************************************************/


    val callback: VpnBareListener = NewMainActivityCallback(this)

    /**
     * Posted 4 s after vpnBare.stop(). It resets the label, drops the user-check subscription,
     * stops the periodic check and reports the stop to the server.
     */
    val cancleStop: Runnable = object : Runnable {
        override fun run() {

            binging.progressButton.setShowData(R.string.bt_start_vpn, false)
            if (null != checkUserCompose) {

                checkUserCompose?.dispose()
                checkUserCompose = null

            }
            checkUserState(false, 60000L);

            sendServiceState(kcpProfile?.id, UserCache.INSTANCE.getCurrnUserInfo()?.name, UserCache.INSTANCE.getCurrnUserInfo()?.userToken, false)
        }

    }


    /**
     * Sets the label from VpnBare's state and starts the 60 s user check while active. It also
     * installs the click callback, so calling it again after a state event replaces the old one.
     */
    private fun initShowProgressButton() {

        if (vpnBare.isActive) {

            //显示加速状态
            binging.progressButton.setShowData(R.string.bt_runing_vpn, false)
            UserCache.INSTANCE.getRuningVpnInfo()

            checkUserState(true, 60000L);


        } else {

            //显示停止加速状态
            binging.progressButton.setShowData(R.string.bt_start_vpn, false)
        }


        binging.progressButton.setCallback(object : ProgressButtonView.Callback {
            override fun onCallback(isRunning: Boolean) {

                // When active, the click means stop: the busy label shows and cancleStop finishes
                // the work 4 s later. Otherwise a start needs a network connection and a shown
                // user.
                if (vpnBare.isActive) {

                    //关闭加速服务
                    binging.progressButton.setShowData(R.string.bt_stoping_vpn, true)
                    vpnBare.stop();

                    handler.postDelayed(cancleStop, 4000L)

                } else {
                    //开启加速服务
                    if (NetworkUtil.isNetworkConnected(this@NewMainActivity)) {

                        if (null != userinfoForMy) {

                            binging.progressButton.setShowData(R.string.bt_starting_vpn, true)

                            startGetSpeedInfoForVpn(userinfoForMy!!)

                        } else {

                            ToastUtils.showShort(R.string.toast_please_pay_now)
                        }


                    } else {
                        ToastUtils.showShort(R.string.toast_no_network)
                    }


                }
            }
        })


    }

    /**
     * Saves the user as the last login and asks for the speed config. Success goes to
     * SpeedInfoConsumer with the same user; failures choose a toast by exception type.
     */
    private fun startGetSpeedInfoForVpn(userinfoBean: UserInfo) {


        //保存最后一次登录用户信息
        UserCache.INSTANCE.setLastLoginfInfo(userinfoBean.name)

        var name = userinfoBean.name
        var userToken = userinfoBean.userToken

        var request: UserTokenRequest = UserTokenRequest(name, userToken, deviceId)

        RetrofitClient.getInstance().create(HttpService::class.java)
                .getSpeedConfig(request)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(SpeedInfoConsumer(this, userinfoBean), object : Consumer<Throwable> {
                    override fun accept(e: Throwable?) {
//            本地返回的错误

                        if (e is ResponseThrowable) {

                            // Every ResponseThrowable code other than these two shows the generic
                            // service error.
                            if (e.code == ResponseThrowable.PARSE_ERROR) {
                                //1001==	json数据解析错误

                                ToastUtils.showShort(R.string.toast_net_jsonerror)

                            } else if (e.code == ResponseThrowable.TIMEOUT_ERROR) {
                                //1006==	响应超时

                                ToastUtils.showShort(R.string.toast_net_timeout)

                            } else {
                                ToastUtils.showShort(R.string.toast_service_error)
                            }


                        } else {
                            // Anything that is not a ResponseThrowable shows the local-error toast
                            // with the exception's message.
                            ToastUtils.showShort(R.string.toast_local_error, e?.localizedMessage);
                        }


                        // Every failure path returns the button to the start label so the user can
                        // try again.
                        binging.progressButton.setShowData(R.string.bt_start_vpn, false)


                    }
                })


    }


    /********************显示用户数据******************/


    val packages: kotlin.collections.ArrayList<String> = ArrayList();

    /**
     * Stores the user for later starts and for the auto-state request. The !! on packageId throws
     * if the package is missing.
     */
    fun showUserInfo(userInfo: UserInfo) {

        userinfoForMy = userInfo

        showUserInfoForShow(userInfo)
        userTypeIndex = userInfo.packageId!!;

        userInfo.getUsermenu()?.let {

            it.usercenter?.let {

            }

            it.payment?.let {
                // Throws if the payment entry has no display flag.
                if (it.isDisplay!!) {

                    binging.layoutPay.visibility = View.VISIBLE

                    // With pay visible, D-pad focus runs user info, pay, exit, and left from pay
                    // goes to the progress button.
                    binging.layoutUserinfo.nextFocusDownId = R.id.layout_pay
                    binging.layoutPay.nextFocusUpId = R.id.layout_userinfo
                    binging.layoutPay.nextFocusDownId = R.id.layout_exit
                    binging.layoutPay.nextFocusLeftId = R.id.progress_button
                    binging.layoutExit.nextFocusUpId = R.id.layout_pay


                } else {

                    binging.layoutPay.visibility = View.GONE

                    // With pay hidden, user info and exit link directly, so focus never lands on
                    // the hidden item.
                    binging.layoutUserinfo.nextFocusDownId = R.id.layout_exit
                    binging.layoutExit.nextFocusUpId = R.id.layout_userinfo

                }

            }
            it.website?.let {

            }

            it.callcenter?.let {

            }

            it.help?.let {
            }

        }


    }


    /**
     * Rebuilds packages from the cached package info; with no info the list stays empty, and
     * onActivityResult then passes an empty app string.
     */
    fun getAppList() {

        packages.clear()
        val packageInfo = UserCache.INSTANCE.packageInfo

        if (null != packageInfo) {
            packageInfo?.list?.forEach {
                packages.add(it.packageName)
            }
        }


    }


    /**
     * Returns the cached package name for true and an empty string for false.
     */
    private fun getPackShowMessage(userType: Boolean): String? {

        if (userType) {
            return UserCache.INSTANCE.packageInfo?.name
        } else {
            return ""
        }

    }

    private fun initConnectView() {

        progressView = findViewById<ProgressButtonView>(R.id.progress_button)
    }

    lateinit var progressView: ProgressButtonView

    /**
     * Back is never passed to super. While the VPN is active it only goes to the home screen and
     * leaves the VPN running; otherwise a second press within 2000 ms exits.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        //加速中返回桌面，否则连按两次返回键退出
        val secondTime = System.currentTimeMillis()
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            if (vpnBare.isActive) {

                //返回
                SystemUtils.startToHome(this)

            } else {

                // Example: a press at t=0 shows the toast and sets firstTime; a press at t=1500
                // releases VpnBare and posts ExitProcessRunnable after 800 ms; a press at t=2500
                // only shows the toast again.
                if (secondTime - firstTime < 2000) {

                    vpnBare.releaseActivity()
                    handler.postDelayed(ExitProcessRunnable, 800)

                } else {
                    ToastUtils.showShort(R.string.toast_help_black)
                    firstTime = System.currentTimeMillis();
                }

            }

            return false
        }


        return super.onKeyDown(keyCode, event)
    }


    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // An OK result from the user-info screen means sign out.
        if (requestCode == Const.REQUEST_USER_INFO) {
            if (resultCode == Activity.RESULT_OK) {
                //退出登录
                exitTologin()

            }


        }

        //开启vpn
        if (requestCode == Const.REQUEST_OPEN_VPN) {

            if (resultCode == Activity.RESULT_OK) {


                // Joins package names with Const.APPS_SPLIT and cuts at the last separator. For
                // packages a and b this gives "a", S, "b", S, which is trimmed to "a", S, "b"; an
                // empty list leaves apps empty.
                var buffer: StringBuffer = StringBuffer()
                packages.forEach {
                    buffer.append(it).append(Const.APPS_SPLIT)

                }

                var apps = "";

                if (!TextUtils.isEmpty(buffer)) {
                    apps = buffer.substring(0, buffer.lastIndexOf(Const.APPS_SPLIT))
                }



                if (null != kcpProfile) {

                    var userName = userinfoForMy?.name
                    // Throws if no user has been shown or the user has no userId.
                    var userId = userinfoForMy?.userId!!
                    var userContrl = userinfoForMy?.usercontrol


                    // The global-switch state decides global routing, and UDP is enabled only when
                    // udpswitch is 1; the address is trimmed of surrounding spaces.
                    var config = VpnBareConfig.defaultConfigForMain(userName,
                            userId,
                            userContrl,
                            kcpProfile!!.address.trim(),
                            kcpProfile!!.port,
                            kcpProfile!!.account,
                            kcpProfile!!.password,
                            kcpProfile!!.dns,
                            binging.switchVpnGogal.isChecked,
                            apps,
                            kcpProfile!!.udpswitch == 1,
                            kcpProfile!!.udpIp,
                            kcpProfile!!.udpPort)

                    vpnBare.start(config);

                } else {

                    ToastUtils.showShort(R.string.toast_vpn_error_open)
                    binging.progressButton.setShowData(R.string.bt_start_vpn, false)
                }


            } else {
                // A refused or cancelled VPN request resets the button just like a missing
                // profile.
                ToastUtils.showShort(R.string.toast_vpn_error_open)
                binging.progressButton.setShowData(R.string.bt_start_vpn, false)
            }


        }
    }


    /**
     * 发送向服务器更新加速器状态
     *
     * @param isStart
     */
    fun sendServiceState(serverId: Long?, userName: String?, userToken: String?, isStart: Boolean) {

        // Sends nothing after sign-out. A null serverId falls back to the cached running record's
        // serverId, and if there is no such record nothing is sent.
        if (isLogining) {
            var serviceId = serverId

            if (null == serviceId) {
                val runingInfo = UserCache.INSTANCE.getRuningVpnInfo()
                if (null == runingInfo) {
                    return
                }
                serviceId = runingInfo.serverId

            }

            var deviceinfo = DeviceIdUtil.getDeviceInfo()

            var request: ServiceStateRequest = ServiceStateRequest(userName,
                    userToken,
                    serviceId,
                    isStart,
                    deviceId,
                    deviceinfo)

            // The local KCP record is updated before the request, so it changes even when the
            // request later fails.
            UserCache.INSTANCE.createOrStopUserKcpInfo(request, isStart)

            RetrofitClient.getInstance().create(HttpService::class.java)
                    .changeServiceSate(request)
                    .compose(RxUtils.schedulersTransformer())
                    .compose(RxUtils.exceptionTransformer())
                    .subscribe(ServiceStateConsumer(this, isStart), ServiceStateErrorConsumer)


        }


    }


    /**
     * Auto start reuses the normal click path, and only runs when the stored auto setting is on
     * and the VPN is not already active.
     */
    fun startAutoVpnWorkd() {
        if (UserCache.INSTANCE.getAutoKcpStart() && !vpnBare.isActive) {
            binging.progressButton.root.performClick()
        }
    }

}
