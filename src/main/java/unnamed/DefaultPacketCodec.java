/*
 * encode builds a PayloadEntity from the headers, a JSON body, the URI and the task id, wraps it
 * in a MessageEntity with a push or call action, and slices its bytes. decode appends each
 * incoming chunk to the receive buffer PacketCodec holds and returns a packet only once the
 * buffered bytes parse into a valid message whose body is complete.
 */
package unnamed;

import com.daltanor.common.entity.MessageEntity;
import com.daltanor.common.entity.PayloadEntity;
import com.daltanor.common.executor.net.bluetooth.entity.BluPacket;
import com.daltanor.common.executor.net.bluetooth.entity.EspBluPacket;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Codec of the multi-packet BLE protocols: a request is one MessageEntity frame (the MQTT binary
 * frame, identifier = task id) cut into MTU-sized packets; replies are collected until they make
 * one whole frame.
 */
public class DefaultPacketCodec extends PacketCodec {

    public DefaultPacketCodec(int protocolVersion, String project, int mtu, JsonParser2 listener) {
        super(protocolVersion, project, mtu, listener);
    }

    @Override
    public List encode(String uri, String method, int taskId, Map headers, Map params) {
        PayloadEntity payload = new PayloadEntity();
        if (headers != null) {
            payload.setHeads(headers);
        }
        // A null params map becomes an empty map, so the body is always the JSON of a map.
        payload.setBody(listener.toJson(params == null ? new HashMap<>() : params));
        payload.setUri(uri);
        payload.setIdentifier(String.valueOf(taskId));
        MessageEntity message = new MessageEntity();
        // Any method other than push, null included, is sent as a call.
        message.setAction("push".equals(method) ? MessageEntity.ACTION_PUSH : MessageEntity.ACTION_CALL);
        message.setPayload(payload);
        byte[] frame = message.dataToBytes();
        // 3 bytes of each ATT packet are the protocol's own header.
        int size = Math.max(mtu - 3, 20);
        List<byte[]> packets = new LinkedList<>();
        // Example: mtu 23 gives size 20, and a 45-byte frame becomes packets of 20, 20 and 5
        // bytes; the floor of 20 also covers an mtu below 23.
        for (int i = 0; i < frame.length; i += size) {
            packets.add(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + size)));
        }
        return packets;
    }

    @Override
    public BluPacket decode(byte[] data) {
        // Each chunk is added before parsing, so the buffer grows until the frame is whole.
        addReceiverData(data);
        try {
            MessageEntity message = MessageEntity.parse(getBytes());
            // A body still shorter than the declared content length means more chunks are due;
            // returning null tells the caller to wait.
            if (message.isValid() && message.getPayload().getBody().length >= message.getPayload().getContentLength()) {
                return new EspBluPacket(message.getAction(), message);
            }
        } catch (RuntimeException e) {
            // A parse failure on a partial buffer is expected and only logged at debug level.
            Logger.debug("frame not complete yet: {}", e.getMessage());
        }
        return null;
    }
}
