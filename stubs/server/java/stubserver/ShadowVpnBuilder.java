/*
 * Stand-in for the device's VPN interface under Robolectric (whose Builder gives no interface):
 * records what the app asks of VpnService.Builder, and establish() gives a real file descriptor
 * (a temp file) so the service runs its programs. Used through @Config(shadows = ...).
 */
package stubserver;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /** The last interface established (Host clears it). */
    public static ShadowVpnBuilder last;

    @RealObject private VpnService.Builder real;
    public final List<String> addresses = new ArrayList<>(), dns = new ArrayList<>(),
            routes = new ArrayList<>(), apps = new ArrayList<>();
    public int mtu;
    public ParcelFileDescriptor tun;

    /**
     * This stub does no checks, while Android's Builder throws IllegalArgumentException on an
     * invalid address or prefix and on a non-positive MTU.
     */
    @Implementation
    protected VpnService.Builder addAddress(String address, int prefix) {
        addresses.add(address + "/" + prefix);
        return real;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        this.mtu = mtu;
        return real;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dns.add(address);
        return real;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefix) {
        routes.add(address + "/" + prefix);
        return real;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String app) {
        apps.add(app);
        return real;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        File file = File.createTempFile("tun", null);
        file.deleteOnExit();
        tun = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
        last = this;
        return tun;
    }
}
