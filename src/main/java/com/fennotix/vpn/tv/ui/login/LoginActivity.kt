/*
 * A TV-remote sign-in screen that lets the user switch between a login form and a registration
 * form. It checks the entered account and password, sends them with the device id and device info
 * to the user service, and opens the main screen on success. onCreate must create the binding, the
 * service, the handler and the focus border before loadRecyclerViewMenuItem, initShowBaseInfo and
 * initViewClick run, because those three use all of them. The side menu sets showIndex through
 * selectShowView, and showIndex then decides which form the right D-pad key focuses. Login and
 * registration follow the same path: local checks, a loading dialog, an Rx request, then
 * dismissing the dialog and either calling startToMain or showing the server's message.
 */
package com.fennotix.vpn.tv.ui.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.app.AppManager
import com.fennotix.vpn.tv.comon.Const
import com.fennotix.vpn.tv.compents.tv.focus.FocusBorder
import com.fennotix.vpn.tv.compents.tv.tvrecyclerview.widget.TvRecyclerView
import com.fennotix.vpn.tv.databinding.ActivityLoginBinding
import com.fennotix.vpn.tv.db.UserCache
import com.fennotix.vpn.tv.db.bean.UserInfo
import com.fennotix.vpn.tv.http.BaseResponse
import com.fennotix.vpn.tv.http.RetrofitClient
import com.fennotix.vpn.tv.http.api.UserService
import com.fennotix.vpn.tv.http.bean.UserRequest
import com.fennotix.vpn.tv.ui.main.NewMainActivity
import com.fennotix.vpn.tv.utils.CheckUpadateUtils
import com.fennotix.vpn.tv.utils.DeviceIdUtil
import com.fennotix.vpn.tv.utils.DialogUtils
import com.fennotix.vpn.tv.utils.KLog
import com.fennotix.vpn.tv.utils.MD5Utils
import com.fennotix.vpn.tv.utils.MyShowMsgUtils
import com.fennotix.vpn.tv.utils.NetworkUtil
import com.fennotix.vpn.tv.utils.RegexUtils
import com.fennotix.vpn.tv.utils.RxUtils
import com.fennotix.vpn.tv.utils.ToastUtils
import com.fennotix.vpn.tv.vpn.VpnBare
import com.fennotix.vpn.tv.vpn.utils.Utility

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Per-screen state lives in fields because the listener objects created in initViewClick and in
 * the menu callback read and write it after onCreate returns.
 */
class LoginActivity : AppCompatActivity() {
    //0：登录  1：注册
    var showIndex = 0
    //标识是否注册过的用户
    var isRegisterState = false
    private var firstTime: Long = 0
    /**
     * Binding root for activity_login, holding both the layoutLogin and layoutRegister
     * sub-layouts; every other method reaches its views through it, so it must be assigned before
     * any of them runs.
     */
    lateinit var binging: ActivityLoginBinding
    lateinit var userService: UserService
    /**
     * One shared border that onMoveFocusBorder moves from view to view; the scale passed on each
     * move decides how much the focused view is enlarged.
     */
    lateinit var mFocusBorder: FocusBorder
    lateinit var adapter: OptionItemAdapter
    /**
     * Created on the main thread in onCreate; onKeyDown uses it to delay focus requests.
     */
    lateinit var handler:Handler
    lateinit var vpnBare: VpnBare

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getAppManager().finishAllActivityForOneTher(this)
        KLog.d("手机型号" + android.os.Build.BRAND + "," + "手机厂商：" + android.os.Build.MODEL + "," + "手机的系统版本号" + android.os.Build.VERSION.RELEASE)
        // setContentView has to come before any use of binging, which every later setup call
        // needs.
        binging = DataBindingUtil.setContentView(this, R.layout.activity_login)
        userService = RetrofitClient.getInstance().create(UserService::class.java)
        handler = Handler()
        // The border has to exist before loadRecyclerViewMenuItem, because the menu's selection
        // callback and the field focus listeners move it.
        mFocusBorder = FocusBorder.Builder()
            .asColor()
            .borderColorRes(R.color.select_color)
            .borderWidth(1, 3.2f)
            .shadowColorRes(R.color.colorAccent)
            .shadowWidth(1, 22f)
            .build(this)
        loadRecyclerViewMenuItem()
        initShowBaseInfo()
        initViewClick()
        // Both callbacks are empty, so the result of the background update check has no effect on
        // this screen.
        CheckUpadateUtils.backgroupCheckUpdate(this, object : CheckUpadateUtils.callback {
            override fun haveUpdate(isUpdate: Boolean) {
            }
            override fun haveError(error: String) {
            }
        })

        // initShowBaseInfo above has already copied the last account and password into the form,
        // so moving this clear earlier could change what that method reads.
        UserCache.INSTANCE.clearDataForAllSql()
        VpnBare.INSTANCE.stopForIntent()

        // The emitted item only triggers the work; it is subscribed on an io scheduler so the file
        // steps stay off the main thread. The empty error consumer drops any failure without
        // notice.
        Observable.just("")
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                Utility.extractFile(this@LoginActivity)
                Utility.addChinaIpFile(this@LoginActivity)
            }, Consumer {

            })

    }

    /**
     * 加载菜单
     */
    private fun loadRecyclerViewMenuItem() {
        // Spacing is set before the adapter is attached, so the first layout pass already uses it.
        binging.ryMenuItem.setSpacingWithMargins(14, 0)
        // Menu entries come from the login_array resource; only position 0 shows the login form,
        // and every other position shows registration (see selectShowView).
        adapter = OptionItemAdapter(this, resources.getStringArray(R.array.login_array).toMutableList())
        binging.ryMenuItem.adapter = adapter
        binging.ryMenuItem.scrollToPosition(0)
        // Shows the login form and sets showIndex to 0 before any selection callback fires, so the
        // form and the index agree from the start.
        selectShowView(0)
        binging.ryMenuItem.setOnItemListener(object : TvRecyclerView.OnItemListener {
            override fun onItemPreSelected(parent: TvRecyclerView?, itemView: View, position: Int) {

            }
            override fun onItemSelected(parent: TvRecyclerView?, itemView: View, position: Int) {
                // Visibility is toggled only when the position changes, but the border still moves
                // on every selection, enlarged to 1.1 with square corners.
                if (showIndex != position) {
                    selectShowView(position)
                }
                onMoveFocusBorder(itemView, 1.1f, 0f);
            }
            override fun onItemClick(parent: TvRecyclerView?, itemView: View, position: Int) {
            }
        })
    }

    /**
     * Applies the same scale on both axes; for example, 1.1 enlarges the view by ten percent. A
     * null view throws at the non-null assertion, so callers must pass a view that exists.
     */
    protected fun onMoveFocusBorder(focusedView: View?, scale: Float, roundRadius: Float) {
        mFocusBorder.onFocus(
            focusedView!!,
            FocusBorder.OptionsFactory.get(scale, scale, roundRadius)
        )
    }

    /**
     * Same as the overload above, but without a corner radius; the form fields call it with 1.0,
     * so the border frames them without enlarging them.
     */
    protected fun onMoveFocusBorder(focusedView: View?, scale: Float) {
        mFocusBorder.onFocus(
            focusedView!!,
            FocusBorder.OptionsFactory.get(scale, scale)
        )
    }


    /**
     * 切换显示的view
     */
    private fun selectShowView(position: Int) {
        showIndex = position
        // Any position other than 0, such as 1 or 2, shows the registration form and hides the
        // login form.
        when (position) {
            0 -> {
                binging.layoutLogin.root.visibility = View.VISIBLE
                binging.layoutRegister.root.visibility = View.GONE
            }
            else -> {
                binging.layoutLogin.root.visibility = View.GONE
                binging.layoutRegister.root.visibility = View.VISIBLE
            }

        }

    }

    /**
     * Wires every input and button of both forms. Each focus listener moves the border to the
     * field's surrounding layout rather than to the field itself.
     */
    private fun initViewClick() {
        //用户登录
        binging.layoutLogin.username.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    onMoveFocusBorder(binging.layoutLogin.layoutName, 1.0f)
                }
            }
        }
        binging.layoutLogin.password.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    onMoveFocusBorder(binging.layoutLogin.layoutPwd, 1.0f)
                }
            }
        }
        // The checkbox starts from the stored save-password flag, and every change is written
        // straight back to UserCache.
        binging.layoutLogin.checkbox.isChecked = UserCache.INSTANCE.getSaveUserPwd()
        KLog.d("是否点击：" + binging.layoutLogin.checkbox.isChecked)
        binging.layoutLogin.checkbox.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                UserCache.INSTANCE.setSaveUserPwd(isChecked)
            }
        })

        binging.layoutLogin.checkbox.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    onMoveFocusBorder(binging.layoutLogin.layoutSelectSaveUser, 1.0f)
                }
            }
        }
        binging.layoutLogin.login.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    onMoveFocusBorder(binging.layoutLogin.layoutButtonLogin, 1.0f)
                }
            }
        }
        binging.layoutLogin.username.setOnEditorActionListener { v, actionId, event ->
            KLog.d("当前.layoutLogin.username 回调：" + actionId + ",KeyEvent：" + event)
            // NEXT, DONE or an Enter key-down moves focus to the password field. Returning true
            // consumes the action in every case, so the keyboard's default handling never runs.
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN) {
                binging.layoutLogin.password.requestFocus()
            }
            true
        }
        binging.layoutLogin.password.setOnEditorActionListener { v, actionId, event ->
            KLog.d("当前layoutLogin.password 按钮回调：" + actionId + ",KeyEvent：" + event)
            // SEND, DONE or an Enter key-down submits. An Enter key-up, which has a non-null event
            // with action UP, matches neither this check nor the one below, so it does nothing.
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN) {
                startLoginUser()
            }

            // Covers an editor action that arrives with IME_NULL and no key event. When the event
            // is null, the check above needs SEND or DONE, so at most one of the two branches runs
            // per callback.
            if (actionId == EditorInfo.IME_NULL && event == null) {
                startLoginUser()
            }
            true
        }
        binging.layoutLogin.login.setOnClickListener {
            startLoginUser()
        }

        //用户注册
        binging.layoutRegister.edUsername.onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        onMoveFocusBorder(binging.layoutRegister.layoutName, 1.0f)
                    }
                }
            }
        binging.layoutRegister.edPassword.onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        onMoveFocusBorder(binging.layoutRegister.layoutPwd, 1.0f)
                    }
                }
            }
        binging.layoutRegister.register.onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        onMoveFocusBorder(binging.layoutRegister.layoutButtonLogin, 1.0f)
                    }
                }
            }
        binging.layoutRegister.edUsername.setOnEditorActionListener { v, actionId, event ->
            KLog.d("当前.layoutRegister.edUsername 回调：" + actionId + ",KeyEvent：" + event)
            // Same rules as the login username field: NEXT, DONE or an Enter key-down moves focus
            // on to the registration password.
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN) {
                binging.layoutRegister.edPassword.requestFocus()
            }
            true
        }
        binging.layoutRegister.edPassword.setOnEditorActionListener { v, actionId, event ->
            KLog.d("当前layoutRegister.edPassword按钮回调：" + actionId + ",KeyEvent：" + event)
            // Same two-branch submit rule as the login password field, here calling registerUser.
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN) {
                registerUser()
            }

            if (actionId == EditorInfo.IME_NULL && event == null) {
                registerUser()
            }
            true
        }

        binging.layoutRegister.register.setOnClickListener {
            registerUser()

        }
    }

    /**
     * Validates in a fixed order (account empty, account format, password empty, password format,
     * network) and stops at the first failure with its own toast. Network is checked last, so
     * format errors are reported even when offline.
     */
    private fun startLoginUser() {
        // text may be null, and then email is null; TextUtils.isEmpty(null) is true, so that case
        // gets the empty-account toast.
        val email = binging.layoutLogin.username.text?.trim()
        val pwd = binging.layoutLogin.password.text?.trim()
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showShort(R.string.toat_error_account_no_data_login)
            return
        }
        // The account is rejected only when it fails both checks, so text matching either the
        // email pattern or the account-name pattern passes.
        if (!RegexUtils.isEmail(email.toString()) && !RegexUtils.isAccountName(email.toString())) {
            ToastUtils.showShort(R.string.ntoat_error_account_no_regex)
            return
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort(R.string.toat_error_password_no_data)
            return
        }
        if (!RegexUtils.isPassword(pwd)) {
            ToastUtils.showShort(R.string.toat_error_password_length)
            return
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtils.showShort(R.string.toast_no_network)
            return
        }
        DialogUtils.showLoadingDialog(this, getString(R.string.loading_login))
        // Runs before the request is sent, so even a failed login updates the stored account. If
        // the checkbox is unchecked, the account is stored with a blank password, and
        // initShowBaseInfo then has nothing to refill next time.
        if (binging.layoutLogin.checkbox.isChecked) {
            UserCache.INSTANCE.saveEmailAndPwd(email.toString(), pwd.toString())
        } else {
            UserCache.INSTANCE.saveEmailAndPwd(email.toString(), "")
        }
        // Only the result of MD5Utils.pwdMD5 is sent, never the raw password; the device id and
        // device info go in the same request.
        val uerinfo = UserRequest(
            email.toString(),
            MD5Utils.pwdMD5(pwd.toString()),
            DeviceIdUtil.getDeviceId(this),
            DeviceIdUtil.getDeviceInfo()
        )
        userService.LoginUserInfo(uerinfo).compose(RxUtils.schedulersTransformer())
            .compose(RxUtils.exceptionTransformer())
            .subscribe(Consumer<BaseResponse<UserInfo>> { response ->
                run {
                    // isRegisterState is set to false here, so startToMain tells the main screen
                    // this was a login. The main screen opens only from the dialog's dismiss
                    // callback, after the loading dialog is gone.
                    if (response.isOk) {
                        isRegisterState = false
                        UserCache.INSTANCE.initCurrntInfo(response.data!!)
                        if (response.data != null) {
                            // The package info is reset to null on every successful login, before
                            // the main screen opens.
                            UserCache.INSTANCE.saveCurrntPackageInfo(null)
                            DialogUtils.dismissLoadingDialog(
                                this,
                                object : DialogUtils.UiChangeCallback {
                                    override fun dissDialog() {
                                        startToMain()
                                    }
                                })

                        }
                    } else {
                        // For a response that is not ok, the server's own code and msg are shown,
                        // but only after the loading dialog has been dismissed.
                        DialogUtils.dismissLoadingDialog(
                            this,
                            object : DialogUtils.UiChangeCallback {
                                override fun dissDialog() {
                                    MyShowMsgUtils.showOtherMsg(response.code, response.msg)
                                }
                            })
                    }
                }
            }, Consumer {
                // The error consumer handles request failures, and also shows its message only
                // after the dialog has been dismissed.
                DialogUtils.dismissLoadingDialog(this, object : DialogUtils.UiChangeCallback {
                    override fun dissDialog() {
                        MyShowMsgUtils.showErrorMsgForService(it)
                    }
                })
            })
    }

    /**
     * Follows the same check order as startLoginUser, except that only an email is accepted. It
     * also never writes the account or password to UserCache, so the save-password checkbox has no
     * effect here.
     */
    private fun registerUser() {
        val email = binging.layoutRegister.edUsername.text?.trim()
        val pwd = binging.layoutRegister.edPassword.text?.trim()
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showShort(R.string.toat_error_emial_no_data_login)
            return
        }
        if (!RegexUtils.isEmail(email)) {
            ToastUtils.showShort(R.string.toat_error_emial_no_regex)
            return
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort(R.string.toat_error_password_no_data)
            return
        }
        if (!RegexUtils.isPassword(pwd)) {
            ToastUtils.showShort(R.string.toat_error_password_length)
            return
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtils.showShort(R.string.toast_no_network)
            return
        }
        DialogUtils.showLoadingDialog(this, getString(R.string.loading_register))
        val uerinfo = UserRequest(
            email.toString(),
            MD5Utils.pwdMD5(pwd.toString()),
            DeviceIdUtil.getDeviceId(this),
            DeviceIdUtil.getDeviceInfo()
        )

        userService.registerUserInfo(uerinfo).compose(RxUtils.schedulersTransformer())
            .compose(RxUtils.exceptionTransformer())
            .subscribe(Consumer<BaseResponse<UserInfo>> { response ->
                run {
                    if (response.isOk) {
                        // Set to true so the main screen receives the registration flag through
                        // startToMain.
                        isRegisterState = true
                        UserCache.INSTANCE.initCurrntInfo(response.data!!)
                        if (response.data != null) {
                            //默认用户没有 Vpn套餐
                            UserCache.INSTANCE.saveCurrntPackageInfo(null)
                            DialogUtils.dismissLoadingDialog(
                                this,
                                object : DialogUtils.UiChangeCallback {
                                    override fun dissDialog() {
                                        startToMain()
                                    }
                                })

                        }
                    } else {
                        DialogUtils.dismissLoadingDialog(
                            this,
                            object : DialogUtils.UiChangeCallback {
                                override fun dissDialog() {
                                    MyShowMsgUtils.showOtherMsg(response.code, response.msg)
                                }
                            })
                    }
                }
            }, Consumer {
                DialogUtils.dismissLoadingDialog(this, object : DialogUtils.UiChangeCallback {
                    override fun dissDialog() {
                        MyShowMsgUtils.showErrorMsgForService(it)
                    }
                })
            })
    }

    /**
     * Carries isRegisterState as an extra under Const.IS_REGISTER_SATE. finish removes this
     * screen, so going back from the main screen does not return here.
     */
    internal fun startToMain() {
       val intent = Intent(this, NewMainActivity::class.java)
        intent.putExtra(Const.IS_REGISTER_SATE,isRegisterState)
        startActivity(intent)
        finish()
    }

    /**
     * Only the right key changes anything; up, down, left and Enter are just logged. Every key
     * still goes to super.onKeyDown, and its result is returned unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                KLog.d("上")
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                KLog.d("下")
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                KLog.d("左")

            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                KLog.d("右")
                // The focus request runs 200 ms later, after super.onKeyDown has already handled
                // the key. For example, with showIndex 1 it lands on edUsername instead of
                // wherever the default move put focus.
                if (showIndex == 0) {
                    handler?.postDelayed(object :Runnable{
                        override fun run() {
                            binging.layoutLogin.username.requestFocus()
                        }
                    },200)
                }
                if (showIndex == 1) {
                    handler?.postDelayed(object :Runnable{
                        override fun run() {
                            binging.layoutRegister.edUsername.requestFocus()
                        }
                    },200)
                }
            }
            KeyEvent.KEYCODE_ENTER -> {
                KLog.d("确定")
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The last account is always filled in, but the password is filled in only when the save flag
     * is on and that account is not empty.
     */
    private fun initShowBaseInfo() {
        binging.layoutLogin.root.visibility = View.VISIBLE
        val lastAccount = UserCache.INSTANCE.getLastAccount()
        binging.layoutLogin.username.setText(lastAccount)
        // With no stored account there is nothing to look up, so the password lookup is skipped
        // even when the save flag is on.
        if (UserCache.INSTANCE.getSaveUserPwd() && !TextUtils.isEmpty(lastAccount)) {
            binging.layoutLogin.password.setText(UserCache.INSTANCE.getPwdForEmail(lastAccount))
        }

    }


}
