/*
 * Estimates how many bytes an InputStream will yield. It checks known stream types first and
 * otherwise falls back to a cap taken from the JVM's maximum heap.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class StreamUtils2 {
   public static final long MAX_MEMORY = Runtime.getRuntime().maxMemory();

   public static int availableBytes(InputStream stream) {
      if (stream instanceof SizedInputStream) {
         return ((SizedInputStream)stream).size();
      } else if (stream instanceof BufferedSource) {
         return ((BufferedSource)stream).bytesAvailable();
      } else if (stream instanceof ByteArrayInputStream) {
         // available() counts only the bytes not yet read.
         return ((ByteArrayInputStream)stream).available();
      } else {
         if (stream instanceof FileInputStream) {
            try {
               FileChannel channel = ((FileInputStream)stream).getChannel();
               // Starting at the int limit means a null channel skips the early return.
               long size = 2147483647L;
               if (channel != null) {
                  size = channel.size();
               }

               if (size < 2147483647L) {
                  return (int)size;
               }
            } catch (IOException e) {
            }
         }

         // Also reached for files of 2147483647 bytes or more, or when the size lookup throws
         // IOException. With no heap limit, maxMemory is Long.MAX_VALUE, which clamps to
         // Integer.MAX_VALUE.
         return MAX_MEMORY > 2147483647L ? Integer.MAX_VALUE : (int)MAX_MEMORY;
      }
   }
}
