// Stand-in for the backend's MQTT side (shared/backend.md §2): the other client on the broker. It answers the app's
// CALL frames (action 2) on "app/<uid>/up" with REPLY frames (action 3) and sends PUSH frames (action 1).
// Frame v1: [1][action][header length, 4 bytes big-endian][key:value lines joined by \n][body].
package stub.backend;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

final class MqttLink implements MqttCallback {
    private final BackendServer server;
    private final String uri;
    private final Executor pool;
    private final AtomicLong ids = new AtomicLong(1);
    private MqttClient client;

    MqttLink(BackendServer server, String uri, Executor pool) {
        this.server = server;
        this.uri = uri;
        this.pool = pool;
    }

    /** Connects and subscribes when not connected; false when no broker answers. */
    synchronized boolean ready() {
        if (client != null && client.isConnected()) return true;
        try {
            if (client == null) {
                client = new MqttClient(uri, "backend-" + BackendServer.rand(4), new MemoryPersistence());
                client.setCallback(this);
            }
            MqttConnectOptions o = new MqttConnectOptions();
            o.setCleanSession(true);
            o.setConnectionTimeout(3);
            client.connect(o);
            client.subscribe("app/+/up", 1);
            return true;
        } catch (MqttException e) {
            return false;
        }
    }

    synchronized void close() {
        try {
            if (client != null && client.isConnected()) client.disconnect(0);
            if (client != null) client.close();
        } catch (MqttException ignored) {
        }
    }

    boolean push(String topic, String uri, String json) {
        return send(topic, (byte) 1, heads("identifier", "server_" + ids.getAndIncrement(), "uri", uri), json);
    }

    private boolean send(String topic, byte action, Map<String, String> h, String json) {
        if (!ready()) return false;
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        h.put("content-length", String.valueOf(body.length));
        byte[] hb = String.join("\n", h.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).toList()).getBytes(StandardCharsets.UTF_8);
        byte[] frame = ByteBuffer.allocate(6 + hb.length + body.length).put((byte) 1).put(action).putInt(hb.length).put(hb).put(body).array();
        try {
            client.publish(topic, frame, 1, false);
            return true;
        } catch (MqttException e) {
            return false;
        }
    }

    private static Map<String, String> heads(String... kv) {
        Map<String, String> h = new LinkedHashMap<>();
        h.put("content-type", "json");
        h.put("content-encoding", "plain");
        for (int i = 0; i < kv.length; i += 2) h.put(kv[i], kv[i + 1]);
        return h;
    }

    @Override
    public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage m) {
        byte[] d = m.getPayload();
        pool.execute(() -> answer(topic, d));
    }

    /** Answers a CALL frame; other actions (the app's replies and pings) need no answer. */
    private void answer(String topic, byte[] d) {
        try {
            if (d.length < 6 || d[0] != 1 || d[1] != 2) return;
            int hl = ByteBuffer.wrap(d, 2, 4).getInt();
            Map<String, String> h = new HashMap<>();
            for (String line : new String(d, 6, hl, StandardCharsets.UTF_8).split("\n")) {
                int i = line.indexOf(':');
                if (i > 0) h.put(line.substring(0, i), line.substring(i + 1));
            }
            byte[] body = Arrays.copyOfRange(d, 6 + hl, d.length);
            if (body.length > 1 && body[0] == 0x1f && body[1] == (byte) 0x8b) body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            if (h.containsKey("encrypted")) body = BackendServer.crypt(false, body);
            String uid = topic.split("/")[1];
            String reply = server.mqttCall(Long.parseLong(uid), h.getOrDefault("uri", ""), body).toString();
            send(h.getOrDefault("topic", "app/" + uid + "/down"), (byte) 3, heads("identifier", h.get("identifier")), reply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
