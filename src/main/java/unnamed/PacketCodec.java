/*
 * Base class for codecs that turn commands into BLE packets and turn received bytes back into a
 * BluPacket. Subclasses implement encode and decode. Incoming bytes build up in one buffer through
 * addReceiverByte or addReceiverData; getBytes reads them back and reset clears them. create picks
 * the subclass from the device's protocol version. Each codec keeps the version, project, MTU and
 * listener it was built with, plus two counters that start at zero.
 */
package unnamed;

import com.daltanor.common.executor.net.bluetooth.ScanBleDevice;
import com.daltanor.common.executor.net.bluetooth.entity.BluPacket;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PacketCodec {
    public final ByteArrayOutputStream buffer;
    public final AtomicInteger sequenceNumber;
    public final int protocolVersion;
    public final AtomicInteger ackCounter;
    public final String project;
    public final int mtu;
    public final JsonParser2 listener;

    public PacketCodec(int protocolVersion, String project, int mtu, JsonParser2 listener) {
        this.protocolVersion = protocolVersion;
        this.project = project;
        this.buffer = new ByteArrayOutputStream();
        this.sequenceNumber = new AtomicInteger(0);
        this.ackCounter = new AtomicInteger(0);
        this.mtu = mtu;
        this.listener = listener;
    }
    public abstract List encode(String cmdName, String data, int msgType, Map map, Map map2);
    public abstract BluPacket decode(byte[] data);
    // Picks the codec matching the device's protocol version.
    public static PacketCodec create(ScanBleDevice bleDevice, int mtu, JsonParser2 heartbeatManager) {
        Logger.debug("createCodec device:{} mtu:{}", bleDevice, mtu);
        // Only version 0 gets WifiProvisionCodec; versions 1, 4 and 177 and any other value get
        // DefaultPacketCodec, so version 2, for example, falls through to the last line.
        if (bleDevice.getProtocolVersion() == 0)
            return new WifiProvisionCodec(bleDevice.getProtocolVersion(), bleDevice.getProject(), mtu, heartbeatManager);
        if (bleDevice.getProtocolVersion() == 1)
            return new DefaultPacketCodec(bleDevice.getProtocolVersion(), bleDevice.getProject(), mtu, heartbeatManager);
        if (bleDevice.getProtocolVersion() == 177)
            return new DefaultPacketCodec(bleDevice.getProtocolVersion(), bleDevice.getProject(), mtu, heartbeatManager);
        if (bleDevice.getProtocolVersion() == 4)
            return new DefaultPacketCodec(bleDevice.getProtocolVersion(), bleDevice.getProject(), mtu, heartbeatManager);
        return new DefaultPacketCodec(bleDevice.getProtocolVersion(), bleDevice.getProject(), mtu, heartbeatManager);
    }
    public void addReceiverByte(byte b) {
        this.buffer.write(b);
    }
    public void addReceiverData(byte[] bytes) {
        // bytes must not be null, because its length is read for the log before the write.
        Logger.debug("addReceiverData bytes:{} length:{}", bytes, bytes.length);
        this.buffer.write(bytes, 0, bytes.length);
    }
    public void reset() {
        // Empties the buffer but keeps its capacity, so the next frame starts from nothing.
        this.buffer.reset();
    }
    public byte[] getBytes() {
        // Returns a copy of everything written since the last reset, so later writes don't change
        // it.
        return this.buffer.toByteArray();
    }
}
