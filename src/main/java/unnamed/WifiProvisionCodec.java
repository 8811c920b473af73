/*
 * Packet codec for Wi-Fi provisioning. encode packs the "ssid" and "pass" entries of data into a
 * single byte frame. decode looks for a response starting with "/WF/" or "/W/", takes the rest as
 * a MAC and forwards it as a small JSON object through addReceiverData. decode returns null on
 * every path.
 */
package unnamed;

import com.daltanor.common.executor.net.bluetooth.entity.DefaultBluPacket;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WifiProvisionCodec extends PacketCodec {

    public static final String[] responsePrefixes = new String[]{"/WF/", "/W/"};

    public WifiProvisionCodec(int projectType, String macAddress, int mtu, JsonParser2 jsonParser) {
        super(projectType, macAddress, mtu, jsonParser);
    }

    @Override
    public List encode(String pid, String did, int cid, Map params, Map data) {
        Logger.log("encode data uri:{} method:{} taskId:{} params:{}", pid, did, cid, data);
        List result = new LinkedList();
        // String.valueOf turns a missing key into the text "null" instead of failing.
        String ssid = String.valueOf(data.get("ssid"));
        String pass = String.valueOf(data.get("pass"));
        // For example, ssid "home" and pass "abc" give "/ssid/home/#/pass/abc/#", encoded with the
        // platform default charset.
        result.add(String.format(Locale.getDefault(), "/ssid/%s/#/pass/%s/#", ssid, pass).getBytes());
        return result;
    }

    @Override
    public DefaultBluPacket decode(byte[] buffer) {
        Logger.log("decode data length:{} receive length:{}", buffer.length, getBytes().length);
        // While getBytes() is non-empty, the incoming buffer is ignored.
        if (getBytes().length > 0) {
            return null;
        }
        String result = new String(buffer);
        for (String responsePrefix : responsePrefixes) {
            if (result.startsWith(responsePrefix)) {
                // The remainder after the prefix is the device MAC, passed on as JSON
                String mac = result.replace(responsePrefix, "").replace("/", "");
                Logger.log("decode response:{} mac:{}", result, mac);
                // For example, "/W/AA:BB/" loses the prefix, then every slash, leaving "AA:BB" and
                // producing {"mac":"AA:BB"}.
                addReceiverData(String.format(Locale.getDefault(), "{\"mac\":\"%s\"}", mac).getBytes());
                // Only the first matching prefix is used, and "/WF/" is checked before "/W/".
                break;
            }
        }
        return null;
    }
}
