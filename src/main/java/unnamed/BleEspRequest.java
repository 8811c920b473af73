/*
 * Wraps a list of command byte arrays, a task id and a response callback as a request whose
 * needsReply answer is fixed at construction by needReply.
 */
package unnamed;

import java.util.List;

public class BleEspRequest extends BleRequest {

    public final boolean needReply;

    public BleEspRequest(int svn, List<byte[]> cmdDatas, ByteArrayCallback response, boolean needReply) {
        super(svn, response);

        Logger.debug("BleEspRequest taskId:{} size:{} response:{} needReply:{}", svn,
                cmdDatas, response, needReply);

        setData(cmdDatas);
        this.needReply = needReply;
        // Starts these requests with a retry count of zero.
        retries = 0;
    }

    @Override
    public boolean needsReply() {
        return needReply;
    }


}
