package com.fennotix.vpn.tv.vpn

import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.RemoteCallbackList
import android.os.RemoteException
import com.fennotix.vpn.tv.aidl.IVpnService
import com.fennotix.vpn.tv.aidl.VpnSateCallback
import com.fennotix.vpn.tv.bus.Messenger
import com.fennotix.vpn.tv.comon.Const
import com.fennotix.vpn.tv.utils.KLog
import com.fennotix.vpn.tv.utils.MyShowMsgUtils
import com.fennotix.vpn.tv.utils.SPUtils
import com.fennotix.vpn.tv.vpn.utils.Utility
import com.fennotix.vpn.vpn.utils.Routes
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayDeque
import java.util.concurrent.TimeUnit

/**
 * The VPN: sets up the VPN interface and runs tun2socks (the interface's traffic to the SOCKS5
 * server) and pdnsd (DNS to the profile's DNS server), both extracted into the files directory.
 * VpnBare binds it and drives it through IVpnService; events go back through VpnSateCallback on the
 * main thread. It also answers its own stop and check intents.
 */
class VpnBareService : VpnService() {

    companion object {
        const val ACTION_STOP = "com.fennotix.vpn.tv.vpn.ACTION_STOP"
        const val ACTION_CHECK_RUNING = "com.fennotix.vpn.tv.vpn.ACTION_CHECK_RUNING"

        /** Stopped on request (stop() or ACTION_STOP). */
        const val STATE_END = 0
        /** The VPN interface could not be set up, or a program could not be started. */
        const val STATE_START_ERROR = 1
        /** tun2socks ended by itself; data holds what it printed. */
        const val STATE_TUN2SOCKS_EXIT = 2
        /** pdnsd ended by itself; data holds what it printed. */
        const val STATE_PDNSD_EXIT = 3
        /** The system took the VPN away, e.g. another VPN was started. */
        const val STATE_REVOKE = 4

        /**
         * The interface and tun2socks always use 1500; the service's start takes no mtu.
         */
        private const val VPN_MTU = VpnBareConfig.DEFAULT_MTU
        /**
         * The device end of the tunnel is .1 and tun2socks's virtual router is .2, in one /24.
         * PRIVATE_VLAN_NETMASK and PRIVATE_VLAN_PREFIX must describe the same network.
         */
        private const val PRIVATE_VLAN_CLIENT = "26.26.26.1"
        private const val PRIVATE_VLAN_ROUTER = "26.26.26.2"
        private const val PRIVATE_VLAN_NETMASK = "255.255.255.0"
        private const val PRIVATE_VLAN_PREFIX = 24

        /** pdnsd listens here; tun2socks sends the tunnel's DNS queries to it. */
        private const val PDNSD_HOST = "127.0.0.1"
        /**
         * pdnsdCommand writes the same host and port into pdnsd.conf, so pdnsd and tun2socks's
         * --dnsgw stay in step.
         */
        private const val PDNSD_PORT = 8163
        private const val PDNSD_CONF = "pdnsd.conf"

        /** Route names for Routes.addRoutes: everything, or the R.array.simple_route list. */
        private const val ROUTE_ALL = "all"
        private const val ROUTE_CHN = "chn"

        /** How many of a program's last output lines are kept for the stop report. */
        private const val OUTPUT_LINES = 20
    }

    /** One running VPN: the interface and the two programs. */
    private class Session(val vpnInterface: ParcelFileDescriptor) {
        /**
         * Null until launched. release skips a null program, so a session that failed halfway can
         * still be released.
         */
        var tun2socks: Process? = null
        var pdnsd: Process? = null
    }

    /** Guards session; every start, stop and program exit runs under it. */
    private val lock = Any()
    /**
     * Non-null exactly while a VPN runs. isRunning and LAST_VPN_STATE follow it.
     */
    private var session: Session? = null

    private val callbacks = RemoteCallbackList<VpnSateCallback>()
    /**
     * Events are posted here, so listeners never run while lock is held.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val binder = object : IVpnService.Stub() {
        override fun registerCallback(callback: VpnSateCallback?) {
            // A null callback from the other process is ignored rather than registered.
            if (callback != null) {
                callbacks.register(callback)
            }
        }

        override fun unregisterCallback(callback: VpnSateCallback?) {
            if (callback != null) {
                callbacks.unregister(callback)
            }
        }

        override fun isRunning(): Boolean {
            return isVpnRunning()
        }

        override fun stop() {
            // A requested stop carries no explanation text.
            stopVpn(STATE_END, "")
        }

        override fun start(acount: String?, userId: Long, typeId: Int, serverName: String?, serverPort: Int,
                           userName: String?, password: String?, dns: String?, dnsPort: Int, isOpenVpnset: Boolean,
                           allowedApplications: String?, isUdp: Boolean, udpHost: String?, udpPort: Int) {
            KLog.d("启动vpn：用户$acount($userId,$typeId)，服务器$serverName:$serverPort，dns $dns:$dnsPort，全局$isOpenVpnset，udp $isUdp $udpHost:$udpPort，应用[$allowedApplications]")
            // Nulls from the binder become empty strings. An empty udpHost later means no
            // --udprelay-addr.
            startVpn(serverName ?: "", serverPort, userName ?: "", password ?: "", dns ?: "", dnsPort,
                    isOpenVpnset, allowedApplications ?: "", isUdp, udpHost ?: "", udpPort)
        }
    }

    private fun isVpnRunning(): Boolean {
        // Read under lock because binder threads, watcher threads and the main thread all change
        // session.
        return synchronized(lock) { session != null }
    }

    override fun onBind(intent: Intent?): IBinder? {
        // The system binds with the VpnService action (e.g. to revoke); everything else is VpnBare.
        if (intent != null && VpnService.SERVICE_INTERFACE == intent.action) {
            return super.onBind(intent)
        }
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_STOP -> stopVpn(STATE_END, "")
            // The answer goes to stored state and a bus message, not to the registered callbacks.
            ACTION_CHECK_RUNING -> {
                val running = isVpnRunning()
                KLog.d("vpn运行状态：$running")
                SPUtils.getInstance().put(Const.LAST_VPN_STATE, running)
                Messenger.getDefault().sendNoMsg(Const.UPDATE_APP_STATE)
            }
        }
        // A running VPN keeps the service; otherwise this start request is done.
        if (!isVpnRunning()) {
            stopSelf(startId)
        }
        // The service is not restarted after its process dies; a new start comes only from
        // VpnBare.
        return START_NOT_STICKY
    }

    override fun onRevoke() {
        // Stops first so listeners get STATE_REVOKE. If the VPN has already stopped, stopVpn does
        // nothing.
        stopVpn(STATE_REVOKE, "")
        super.onRevoke()
    }

    override fun onDestroy() {
        synchronized(lock) {
            session?.let {
                // Only the stored state is reset here. No stop event is sent, because the callback
                // list is killed next.
                session = null
                release(it)
                SPUtils.getInstance().put(Const.LAST_VPN_STATE, false)
            }
        }
        // After kill the list neither registers nor broadcasts, so this must come after the
        // session is released.
        callbacks.kill()
        super.onDestroy()
    }

    private fun startVpn(serverName: String, serverPort: Int, userName: String, password: String, dns: String,
                         dnsPort: Int, isOpenVpnset: Boolean, allowedApplications: String, isUdp: Boolean,
                         udpHost: String, udpPort: Int) {
        synchronized(lock) {
            // A start while running replaces the running VPN.
            session?.let {
                // The old session is cleared before release, so its watchers find another session
                // and stay silent. A replaced VPN gets no stop report.
                session = null
                release(it)
            }
            if (!Utility.extractFile(this)) {
                failStart("${Const.TUN2SOCKS}/${Const.PDNSD} not available")
                return
            }
            val vpnInterface = try {
                establish(dns, isOpenVpnset, allowedApplications)
            } catch (e: Exception) {
                failStart("VPN interface: $e")
                return
            }
            if (vpnInterface == null) {
                // establish() gives null when the app is not (or no longer) prepared for VPN.
                failStart("VPN interface not established")
                return
            }
            val current = Session(vpnInterface)
            // Set before launching. Watchers wait on lock until this start returns, so they
            // compare against the final session.
            session = current
            try {
                // pdnsd is started before tun2socks, which sends DNS queries to it.
                current.pdnsd = launch(current, Const.PDNSD, pdnsdCommand(dns, dnsPort), STATE_PDNSD_EXIT)
                current.tun2socks = launch(current, Const.TUN2SOCKS,
                        tun2socksCommand(vpnInterface, serverName, serverPort, userName, password, isUdp, udpHost, udpPort),
                        STATE_TUN2SOCKS_EXIT)
            } catch (e: Exception) {
                // If tun2socks fails to start, pdnsd is already running. Clearing session first
                // keeps pdnsd's watcher silent while release ends it.
                session = null
                release(current)
                failStart("start program: $e")
                return
            }
            // A program that already ended is reported by its watcher instead.
            if (current.pdnsd!!.isAlive && current.tun2socks!!.isAlive) {
                SPUtils.getInstance().put(Const.LAST_VPN_STATE, true)
                notifyStarted()
            }
        }
    }

    private fun establish(dns: String, isOpenVpnset: Boolean, allowedApplications: String): ParcelFileDescriptor? {
        val builder = Builder()
        // The system shows the app's label as the VPN session name.
        builder.setSession(applicationInfo.loadLabel(packageManager).toString())
                .setMtu(VPN_MTU)
                .addAddress(PRIVATE_VLAN_CLIENT, PRIVATE_VLAN_PREFIX)
                .addDnsServer(dns)
        // Global mode routes everything. Otherwise only the R.array.simple_route addresses go
        // through the VPN.
        Routes.addRoutes(this, builder, if (isOpenVpnset) ROUTE_ALL else ROUTE_CHN)
        // No allowed application means every application goes through the VPN.
        for (app in MyShowMsgUtils.converList(allowedApplications)) {
            if (app.isEmpty()) {
                continue
            }
            try {
                builder.addAllowedApplication(app)
            } catch (e: PackageManager.NameNotFoundException) {
                // An app that is not installed is left out instead of failing the start. If none
                // of the listed apps is installed, every app goes through the VPN.
                KLog.d("应用未安装：$app")
            }
        }
        return builder.establish()
    }

    private fun tun2socksCommand(vpnInterface: ParcelFileDescriptor, serverName: String, serverPort: Int,
                                 userName: String, password: String, isUdp: Boolean, udpHost: String,
                                 udpPort: Int): List<String> {
        // --netif-ipaddr is the router end (.2), not the client address given to the interface.
        val command = mutableListOf(File(filesDir, Const.TUN2SOCKS).absolutePath,
                "--netif-ipaddr", PRIVATE_VLAN_ROUTER,
                "--netif-netmask", PRIVATE_VLAN_NETMASK,
                "--socks-server-addr", "$serverName:$serverPort",
                "--username", userName,
                "--password", password,
                "--tunfd", vpnInterface.fd.toString(),
                "--tunmtu", VPN_MTU.toString(),
                "--dnsgw", "$PDNSD_HOST:$PDNSD_PORT",
                "--loglevel", "3")
        if (isUdp) {
            command.add("--enable-udprelay")
            // With an empty udpHost, --udprelay-addr is left out and udpPort is not used.
            if (udpHost.isNotEmpty()) {
                command.add("--udprelay-addr")
                command.add("$udpHost:$udpPort")
            }
        }
        return command
    }

    /**
     * pdnsd reads its listen address and upstream server from a config file, written anew for
     * each start.
     */
    private fun pdnsdCommand(dns: String, dnsPort: Int): List<String> {
        val conf = File(filesDir, PDNSD_CONF)
        // trimMargin strips everything up to and including each leading |. The last | line keeps a
        // trailing newline. daemon = off keeps pdnsd in the foreground, so its Process and output
        // stay with the watcher.
        conf.writeText("""
            |global {
            |    server_ip = $PDNSD_HOST;
            |    server_port = $PDNSD_PORT;
            |    query_method = udp_only;
            |    daemon = off;
            |}
            |
            |server {
            |    label = "upstream";
            |    ip = $dns;
            |    port = $dnsPort;
            |    timeout = 5;
            |}
            |""".trimMargin())
        return listOf(File(filesDir, Const.PDNSD).absolutePath, "-c", conf.absolutePath)
    }

    /**
     * Starts a program with its output read by a thread of its own, which logs it, keeps its last
     * lines and, when the program ends while its session still runs, stops the VPN with exitState.
     */
    private fun launch(current: Session, name: String, command: List<String>, exitState: Int): Process {
        KLog.d("启动$name")
        val process = ProcessBuilder(command)
                .directory(filesDir)
                .redirectErrorStream(true)
                .start()
        val watcher = Thread({ watch(current, name, process, exitState) }, name)
        // Daemon threads, so a watcher never keeps the JVM alive.
        watcher.isDaemon = true
        watcher.start()
        return process
    }

    private fun watch(current: Session, name: String, process: Process, exitState: Int) {
        val lines = ArrayDeque<String>()
        try {
            BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
                while (true) {
                    val line = reader.readLine() ?: break
                    KLog.d("$name: $line")
                    if (lines.size == OUTPUT_LINES) {
                        lines.removeFirst()
                    }
                    lines.addLast(line)
                }
            }
        } catch (e: IOException) {
            // The stream closes when the service destroys the process.
        }
        // Reached once the output ends. If waiting is interrupted, the code is -1.
        val code = try {
            process.waitFor()
        } catch (e: InterruptedException) {
            -1
        }
        synchronized(lock) {
            // A program the service stopped itself belongs to a session that is no longer current.
            if (session !== current) {
                return
            }
            KLog.e("$name 已退出：$code")
            // Cleared before release, so the other program's watcher of this session finds it
            // changed and stays silent. Each session gets one stop report.
            session = null
            release(current)
            SPUtils.getInstance().put(Const.LAST_VPN_STATE, false)
            // data looks like "<name> (<code>): " followed by the kept lines, one per line.
            notifyStopped(exitState, "$name ($code): " + lines.joinToString("\n"))
        }
    }

    private fun stopVpn(state: Int, data: String) {
        synchronized(lock) {
            // Already stopped: no report and no state change.
            val current = session ?: return
            session = null
            release(current)
            SPUtils.getInstance().put(Const.LAST_VPN_STATE, false)
            notifyStopped(state, data)
        }
    }

    private fun failStart(data: String) {
        KLog.e("vpn启动失败：$data")
        // Every caller has already cleared session, so there is nothing to release here.
        SPUtils.getInstance().put(Const.LAST_VPN_STATE, false)
        notifyStopped(STATE_START_ERROR, data)
    }

    /**
     * Ends both programs (asked politely first, then forced after a second) and closes the
     * interface.
     */
    private fun release(s: Session) {
        for (process in listOfNotNull(s.tun2socks, s.pdnsd)) {
            // destroy asks first, then waits up to 1 s per program. A release can take about 2 s,
            // all of it under lock.
            process.destroy()
            try {
                if (!process.waitFor(1, TimeUnit.SECONDS)) {
                    process.destroyForcibly()
                }
            } catch (e: InterruptedException) {
                process.destroyForcibly()
            }
        }
        try {
            // Close errors are ignored; the session is gone either way.
            s.vpnInterface.close()
        } catch (e: IOException) {
        }
    }

    /**
     * The callbacks registered when the event happens get it, on the main thread; so VpnBare,
     * which unregisters right after calling stop(), still hears about that stop.
     */
    private fun registeredCallbacks(): List<VpnSateCallback> {
        // Every caller holds lock, so broadcasts never overlap; RemoteCallbackList allows only one
        // at a time. The list is copied so the calls can run later on the main thread.
        val count = callbacks.beginBroadcast()
        val list = (0 until count).map { callbacks.getBroadcastItem(it) }
        callbacks.finishBroadcast()
        return list
    }

    private fun notifyStarted() {
        val targets = registeredCallbacks()
        mainHandler.post {
            for (callback in targets) {
                try {
                    // A listener whose process has died is skipped, and the others still get the
                    // event.
                    callback.onServiceStarted()
                } catch (e: RemoteException) {
                }
            }
        }
    }

    private fun notifyStopped(state: Int, data: String) {
        val targets = registeredCallbacks()
        mainHandler.post {
            for (callback in targets) {
                try {
                    callback.onServiceStopped(state, data)
                } catch (e: RemoteException) {
                }
            }
        }
    }
}
