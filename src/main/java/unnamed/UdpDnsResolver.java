/*
 * Resolves a name by sending one DNS query over UDP to a server address and parsing the first
 * datagram that comes back. The port field starts at 53 and changes only in the constructors that
 * take a port; the timeout comes from the base class.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;

public class UdpDnsResolver extends BaseDnsResolver {
    private int port = 53;
    public UdpDnsResolver (String server) {
        super(server);
    }

    public UdpDnsResolver (String server, int numResolvers) {
        super(server, numResolvers);
    }

    public UdpDnsResolver (String server, int numResolvers, int port) {
        super(server, numResolvers, port);
        this.port = port;
    }

    public UdpDnsResolver (String[] server, int numResolvers, int port) {
        super(server, numResolvers, port);
        this.port = port;
    }

    public UdpDnsResolver (String[] server, int numResolvers, int port, ExecutorService executor) {
        super(server, numResolvers, port, executor);
        this.port = port;
    }

    @Override
    public DnsReplyMessage query (String host, String lookfor, int type) throws IOException {
        // nextInt(65535) returns 0 to 65534; the cast to short keeps the low 16 bits, so ids above
        // 32767 become negative shorts with the same bit pattern.
        short qid = (short) new SecureRandom().nextInt(65535);
        DnsQueryMessage query = new DnsQueryMessage(qid, type, lookfor);
        byte[] buf = query.toBytes();
        InetAddress addr = InetAddress.getByName(host);
        DatagramSocket s = null;

        byte[] b;
        DnsReplyMessage result;
        try {
            s = new DatagramSocket();
            DatagramPacket packet = new DatagramPacket(buf, buf.length, addr, this.port);
            // timeout is read as seconds and converted to milliseconds; receive then throws
            // SocketTimeoutException, an IOException, if no reply arrives in time.
            s.setSoTimeout(this.timeout * 1000);
            s.send(packet);
            b = new byte[1500];
            DatagramPacket rcv = new DatagramPacket(b, b.length);
            s.receive(rcv);
            result = new DnsReplyMessage(host, 4, query, rcv.getData());
        } finally {
            // The socket is closed on every path, including a timeout or a failure while parsing
            // the reply.
            if (s != null) {
                s.close();
            }

        }

        return result;
    }
}
