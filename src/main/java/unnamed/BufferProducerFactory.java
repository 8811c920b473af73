/*
 * Builds an ok3 whose sizer measures each item as a PooledByteBuffer by its size() in bytes and
 * which wraps the given input producer and observer. It then passes the ok3 to callback.a and
 * returns it.
 */
package unnamed;

import com.facebook.common.memory.PooledByteBuffer;

public class BufferProducerFactory {

    /**
     * 创建按PooledByteBuffer字节大小计量的实例, 并注册后返回.
     */
    public static dn0 createSizedProducer(
            final f76 inputProducer,
            final nz3 callback,
            final cz3.a observer) {

        io6 objectSizer = new io6() {
            @Override
            public int a(Object obj) {
                // Any item that is not a PooledByteBuffer fails here with ClassCastException.
                PooledByteBuffer result = (PooledByteBuffer) obj;
                return sizeOfBuffer(result);
            }

            public int sizeOfBuffer(PooledByteBuffer buffer) {
                return buffer.size();
            }
        };

        ok3 result = new ok3(
                objectSizer,
                observer,
                inputProducer,
                null,
                false,
                false);

        // Handed to the callback before the caller receives it.
        callback.a(result);
        return result;
    }
}
