// Stand-in for the app's vendor server: its SOCKS5 acceleration server (RFC 1928 CONNECT with the
// RFC 1929 user/password login), on 127.0.0.1, relaying each connection it is asked to make.
package stubserver;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BiPredicate;

final class Socks5Server implements Closeable {

    private static final int VERSION = 5;
    private static final int METHOD_USER_PASSWORD = 2;
    private static final int CMD_CONNECT = 1;

    private final ServerSocket server;
    private final BiPredicate<String, String> login;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-socks5");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();

    Socks5Server(BiPredicate<String, String> login) throws IOException {
        this.login = login;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::acceptLoop);
    }

    int port() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                open.add(client);
                pool.execute(() -> serve(client));
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket client) {
        Socket target = null;
        try {
            client.setSoTimeout(30_000);
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            // Greeting: only the user/password method is offered.
            if (in.readUnsignedByte() != VERSION) {
                return;
            }
            byte[] methods = in.readNBytes(in.readUnsignedByte());
            boolean offered = false;
            for (byte m : methods) {
                offered |= m == METHOD_USER_PASSWORD;
            }
            out.write(new byte[]{VERSION, (byte) (offered ? METHOD_USER_PASSWORD : 0xFF)});
            out.flush();
            if (!offered) {
                return;
            }
            // RFC 1929 sub-negotiation.
            if (in.readUnsignedByte() != 1) {
                return;
            }
            String user = new String(in.readNBytes(in.readUnsignedByte()), StandardCharsets.UTF_8);
            String password = new String(in.readNBytes(in.readUnsignedByte()), StandardCharsets.UTF_8);
            boolean ok = login.test(user, password);
            out.write(new byte[]{1, (byte) (ok ? 0 : 1)});
            out.flush();
            if (!ok) {
                return;
            }
            // Request.
            if (in.readUnsignedByte() != VERSION) {
                return;
            }
            int cmd = in.readUnsignedByte();
            in.readUnsignedByte();
            int atyp = in.readUnsignedByte();
            String host;
            if (atyp == 1) {
                host = InetAddress.getByAddress(in.readNBytes(4)).getHostAddress();
            } else if (atyp == 3) {
                host = new String(in.readNBytes(in.readUnsignedByte()), StandardCharsets.US_ASCII);
            } else if (atyp == 4) {
                host = InetAddress.getByAddress(in.readNBytes(16)).getHostAddress();
            } else {
                reply(out, 8, null);
                return;
            }
            int port = in.readUnsignedShort();
            // Only CONNECT is served here; BIND (2) and UDP ASSOCIATE (3), which RFC 1928 also
            // defines, are answered with status 7, the RFC's code for a command that is not
            // supported, and the connection is closed.
            if (cmd != CMD_CONNECT) {
                reply(out, 7, null);
                return;
            }
            target = new Socket();
            open.add(target);
            try {
                target.connect(new InetSocketAddress(host, port), 10_000);
            } catch (IOException e) {
                reply(out, e instanceof ConnectException ? 5 : e instanceof UnknownHostException ? 4 : 1, null);
                return;
            }
            reply(out, 0, target);
            client.setSoTimeout(0);
            relay(client, target);
        } catch (IOException e) {
            // the client went away
        } finally {
            close(client);
            close(target);
        }
    }

    /** The reply with the bound address of the outgoing connection (zeros when there is none). */
    private static void reply(OutputStream out, int status, Socket target) throws IOException {
        InetAddress bound = target == null ? null : target.getLocalAddress();
        byte[] addr = bound == null ? new byte[4] : bound.getAddress();
        int port = target == null ? 0 : target.getLocalPort();
        byte[] reply = new byte[6 + addr.length];
        reply[0] = VERSION;
        reply[1] = (byte) status;
        reply[3] = (byte) (addr.length == 4 ? 1 : 4);
        System.arraycopy(addr, 0, reply, 4, addr.length);
        reply[4 + addr.length] = (byte) (port >> 8);
        reply[5 + addr.length] = (byte) port;
        out.write(reply);
        out.flush();
    }

    private void relay(Socket client, Socket target) throws IOException {
        Future<?> back = pool.submit(() -> pipe(target, client));
        pipe(client, target);
        try {
            back.get();
        } catch (Exception e) {
            // ended
        }
    }

    /** Copies until end of stream, then half-closes; on an error both sockets are closed. */
    private void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            close(from);
            close(to);
        }
    }

    private void close(Socket s) {
        if (s != null) {
            open.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Socket s : open) {
            close(s);
        }
        pool.shutdownNow();
    }
}
