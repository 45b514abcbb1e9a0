package com.fennotix.vpn.tv.vpn

/**
 * Everything VpnBare hands to VpnBareService.start for one VPN session: the account that runs it,
 * the SOCKS5 server with its login, the DNS server, global mode, the allowed apps (joined with
 * Const.APPS_SPLIT) and the UDP relay. mtu is checked by VpnBare.start before the service is used.
 */
class VpnBareConfig(
        val acount: String?,
        val userId: Long,
        val typeId: Int,
        val mServerName: String,
        val mServerPort: Int,
        val userName: String?,
        val password: String?,
        val dns: String,
        val dnsPort: Int,
        val isOpenVpnset: Boolean,
        val allowedApplications: String,
        val isUdp: Boolean,
        val udpHost: String?,
        val udpPort: Int,
        val mtu: Int
) {

    companion object {
        /**
         * The same 1500 is the VPN interface MTU and the tun2socks --tunmtu value in
         * VpnBareService.
         */
        const val DEFAULT_MTU = 1500
        /**
         * This is the standard DNS port, and every config the main screen builds uses it.
         */
        const val DEFAULT_DNS_PORT = 53

        /**
         * The config the main screen starts the VPN with, from the user and the speed server's
         * ss5 profile. A missing user type or port counts as 0; DNS goes to port 53.
         */
        fun defaultConfigForMain(acount: String?,
                                 userId: Long,
                                 typeId: Int?,
                                 serverName: String,
                                 serverPort: Int?,
                                 userName: String?,
                                 password: String?,
                                 dns: String?,
                                 isOpenVpnset: Boolean,
                                 allowedApplications: String,
                                 isUdp: Boolean,
                                 udpHost: String?,
                                 udpPort: Int?): VpnBareConfig {
            // A null typeId, serverPort or udpPort becomes 0, and a null dns becomes an empty
            // string. Nothing is checked here.
            return VpnBareConfig(acount,
                    userId,
                    typeId ?: 0,
                    serverName,
                    serverPort ?: 0,
                    userName,
                    password,
                    dns ?: "",
                    DEFAULT_DNS_PORT,
                    isOpenVpnset,
                    allowedApplications,
                    isUdp,
                    udpHost,
                    udpPort ?: 0,
                    DEFAULT_MTU)
        }
    }
}
