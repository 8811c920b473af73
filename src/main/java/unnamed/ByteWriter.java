/*
 * Abstract message type whose subclasses write either a raw byte array or a whole message to a
 * given write target.
 */
package unnamed;

public abstract class ByteWriter extends BaseMessage {
    public abstract void writeBytes(byte[] b);
    public abstract void writeMessage(WriteTarget writeTarget);
}
