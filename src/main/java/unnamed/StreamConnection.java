/*
 * Adapts an InputStream and an OutputStream to StreamBase's read and write. Either stream may be
 * null: the no-argument constructor sets neither, the other sets only output, and inputStream is
 * assigned directly. Each failure becomes il: code 1 for a missing stream and 0 wrapping an
 * IOException.
 */
package unnamed;

import com.xiaomi.push.il;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamConnection extends StreamBase {
   public InputStream inputStream = null;
   public OutputStream outputStream = null;

   public StreamConnection() {
   }

   public StreamConnection(OutputStream outputStream) {
      this.outputStream = outputStream;
   }

   @Override
   public int read(byte[] buffer, int offset, int length) throws il {
      if(this.inputStream == null) {
         throw new il(1, "Cannot read from null inputStream");
      } else {
         int ret;
         try {
            ret = this.inputStream.read(buffer, offset, length);
         } catch (IOException e) {
            throw new il(0, e);
         }
         // A negative count, which marks end of stream, is raised as il with code 4, so callers
         // never receive -1.
         if(ret < 0) {
            throw new il(4);
         }
         return ret;
      }
   }

   @Override
   public void write(byte[] buffer, int offset, int length) throws il {
      if(this.outputStream == null) {
         throw new il(1, "Cannot write to null outputStream");
      } else {
         try {
            this.outputStream.write(buffer, offset, length);
         } catch (IOException e) {
            throw new il(0, e);
         }
      }
   }
}
