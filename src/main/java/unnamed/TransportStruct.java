package unnamed;

import java.io.Serializable;

/**
 * An interface used for protocol related classes
 */
public interface TransportStruct extends Serializable, Comparable {

    /**
     * Serializes this struct through the given protocol; read below is the inverse.
     */
    void write(StructProtocol oprot) throws com.xiaomi.push.hu;

    void read(StructProtocol iprot) throws com.xiaomi.push.hu;
}
