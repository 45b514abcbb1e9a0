package com.fennotix.vpn.tv.vpn

/**
 * Listens to the VPN through VpnBare: started once the service runs its programs, stopped with a
 * VpnBareService STATE_ value and the text that explains it.
 */
interface VpnBareListener {
    fun onServiceStarted()

    /**
     * STATE_END and STATE_REVOKE come from the service with empty text.
     */
    fun onServiceStopped(errorState: Int, data: String?)
}
