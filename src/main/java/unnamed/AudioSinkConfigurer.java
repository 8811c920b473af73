/*
 * Configures a media3 AudioSink from a format, a preferred buffer size override and an optional
 * output channel mapping, and rethrows any failure from configure unchanged, checked exceptions
 * included.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.audio.AudioSink;

import com.google.common.primitives.ImmutableIntArray;

public abstract class AudioSinkConfigurer {
    public static void configure(AudioSink audioSink, Format format, int bufferSizeOverride, int[] outputChannelMapping) {
        try {
            // A null mapping stays null; any other int array is copied into an ImmutableIntArray
            // before being handed to the builder.
            audioSink.configure(new AudioSink.AudioSinkConfig.Builder(format).setPreferredBufferSizeOverride(bufferSizeOverride).setOutputChannelMapping(outputChannelMapping == null ? null : ImmutableIntArray.copyOf(outputChannelMapping)).build());
        } catch (Throwable thrown) {
            // rethrow never returns normally, so the catch block can still end in a throw
            // statement.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
