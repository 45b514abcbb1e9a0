/*
 * Singleton client that binds the app to VpnBareService over AIDL and relays the service's state
 * to registered listeners. attachActivity or start binds through the Application context. Once
 * connected, the state callback is registered and, if start() set isAutoConnect, the stored config
 * is sent to the service. Started and stopped events return through vpnSateCallback and are passed
 * to every VpnBareListener. stop() tears the binding down, while stopForIntent and
 * checkVpnForIntent reach the service through startService without a binding.
 */
package com.fennotix.vpn.tv.vpn

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.VpnService
import android.os.IBinder
import androidx.appcompat.app.AppCompatActivity
import com.fennotix.vpn.tv.aidl.IVpnService
import com.fennotix.vpn.tv.aidl.VpnSateCallback
import com.fennotix.vpn.tv.bus.Messenger
import com.fennotix.vpn.tv.comon.Const
import com.fennotix.vpn.tv.utils.KLog
import com.fennotix.vpn.tv.utils.SPUtils
import com.fennotix.vpn.tv.utils.Utils

class VpnBare private constructor() {
    private var vpnService: IVpnService? = null

    var config: VpnBareConfig? = null

    var isActive = false
        get() {
            // While bound, the running flag comes from the service. A failing remote call reports
            // false, not the saved value.
            vpnService?.run {
                try {
                    return isRunning
                }catch (e:Exception){
                    return false
                }
            }
            // When unbound, falls back to the saved LAST_VPN_STATE, defaulting to false.
            return SPUtils.getInstance().getBoolean(Const.LAST_VPN_STATE,false)
        }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(
            componentName: ComponentName,
            iBinder: IBinder?
        ) {
            if (iBinder != null) {
                vpnService = IVpnService.Stub.asInterface(iBinder)
                try {
                    // A failed registration is swallowed. State events then never reach the
                    // listeners, but the auto start below still runs.
                    vpnService!!.registerCallback(vpnSateCallback)
                } catch (e: Exception) {

                }
                if (isAutoConnect) {
                    // Cleared before the start call so a later reconnection does not resend the
                    // config. config is non-null here because start() stores it before setting the
                    // flag.
                    isAutoConnect = false
                    try {
                        vpnService!!.start(
                            config!!.acount,
                            config!!.userId,
                            config!!.typeId,
                            config!!.mServerName,
                            config!!.mServerPort,
                            config!!.userName,
                            config!!.password,
                            config!!.dns,
                            config!!.dnsPort,
                            config!!.isOpenVpnset,
                            config!!.allowedApplications,
                            config!!.isUdp,
                            config!!.udpHost,
                            config!!.udpPort
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // UPDATE_APP_STATE is posted only when the newly bound service reports that it is
                // running.
                if (this@VpnBare.isActive){
                    Messenger.getDefault().sendNoMsg(Const.UPDATE_APP_STATE)

                }
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Only the reference is dropped, so isActive falls back to the saved preference.
            vpnService = null
        }
    }
    private val vpnSateCallback = object : VpnSateCallback.Stub() {
        override fun onServiceStarted() {
            notifyServiceStarted()
        }

        override fun onServiceStopped(errorState: Int, data: String) {
            notifyServiceStopped(errorState, data)
        }
    }

    /**
     * Keeps registration order and ignores a listener added twice.
     */
    private val mListeners: MutableSet<VpnBareListener> = LinkedHashSet<VpnBareListener>()
    var mApp: Application? = null
    //是否自启动
    var isAutoConnect:Boolean = false

    /**
     * 依赖于Activity
     */
    var activity: AppCompatActivity? = null
    fun attachActivity(activity: AppCompatActivity):VpnBare{
        this.activity = activity
        mApp = activity.application
        // Binds only once. An already bound service just triggers a state refresh.
        if (vpnService == null) {
            mApp!!.bindService(
                Intent(activity, VpnBareService::class.java),
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )
        }else{
            Messenger.getDefault().sendNoMsg(Const.UPDATE_APP_STATE)
        }
        return this@VpnBare
    }

    /**
     * 解绑Activity
     */
    fun releaseActivity() {
        // Releasing the activity also stops the VPN and unbinds the service.
        stop()
        activity = null
    }

    fun prepare(): Intent? {
        // Returns null when VPN consent is already held, otherwise an intent the caller must
        // launch. mApp must already be set by attachActivity.
        return VpnService.prepare(mApp)
    }

    fun start(config: VpnBareConfig) {
        // The check runs before the config is stored, so a rejected config leaves the previous one
        // in place.
        if (config.mtu <= 0) throw RuntimeException("Must set mtu in VpnBareConfig")
        this.config = config
        if (vpnService == null) {
            isAutoConnect = true
            // Needs an attached activity; the start runs once the connection comes up. The binding
            // is the application's, so whichever activity is attached when stop() runs can end it.
            Intent(activity, VpnBareService::class.java).also { mApp!!.bindService(it, serviceConnection, Context.BIND_AUTO_CREATE) }
        } else{
            //服务已绑定，无需重新bindService
            isAutoConnect = false
            try {
                // Already bound, so the start is sent directly. A failure is only printed, and
                // listeners hear nothing.
                vpnService?.start(config.acount,config.userId,config.typeId,config.mServerName,config.mServerPort,config.userName,config.password,config.dns,config.dnsPort,config.isOpenVpnset,config.allowedApplications,config.isUdp,config.udpHost,config.udpPort)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    fun stop() {
        // Stop, unregister and unbind each have their own try, so one failing call does not skip
        // the rest. The reference is always cleared. The unbind runs with no service connected too,
        // for a binding whose connection was lost or has not come yet.
        if (vpnService != null) {
            try {
                vpnService!!.stop()
            }catch (e:Exception){
                e.printStackTrace()
            }
            try {
                vpnService?.unregisterCallback(vpnSateCallback)
            } catch (e: Exception) {
            }
            vpnService = null
            KLog.d("接触vpn绑定")

        }
        // 解绑VpnBareService
        try {
            // Needs mApp to be set. An unbind without a registered binding throws, and that
            // exception is caught here.
            mApp!!.unbindService(serviceConnection)
        }catch (e:Exception){

        }
    }

    fun registerNetBareListener(listener: VpnBareListener) {
        mListeners.add(listener)
    }

    fun unregisterNetBareListener(listener: VpnBareListener) {
        mListeners.remove(listener)
    }

    internal fun notifyServiceStarted() {
        // Iterates over a copy so a listener can register or unregister during the callback
        // without breaking the loop.
        for (listener in LinkedHashSet(mListeners)) {
            listener.onServiceStarted()
        }
    }

    internal fun notifyServiceStopped(errorState: Int, data: String) {
        for (listener in LinkedHashSet(mListeners)) {
            listener.onServiceStopped(errorState, data)
        }
    }

    fun stopForIntent(){
        // Limited to this package, so only this app's VpnBareService receives ACTION_STOP.
        val intent = Intent(VpnBareService.ACTION_STOP)
        intent.setPackage(Utils.getContext().packageName)
        Utils.getContext().startService(intent)
    }

    //通过启动VpnBareService请求检查VPN运行状态
    fun checkVpnForIntent(){
        KLog.d("发送广播")
        val intent = Intent(VpnBareService.ACTION_CHECK_RUNING)
        intent.setPackage(Utils.getContext().packageName)
        Utils.getContext().startService(intent)
    }



    private object SingleTonHolder {
        /**
         * Created once, when the holder class is first initialised through INSTANCE.
         */
        val holder = VpnBare()
    }



    companion object {
        val INSTANCE = SingleTonHolder.holder
    }

}
