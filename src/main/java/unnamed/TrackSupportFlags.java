/*
 * Packs and unpacks an int of track support flags with bitwise OR and AND masks. The make methods
 * OR their parts together through combineFlags, each getter keeps one bit range, and
 * isFormatSupported checks the low three bits. The two RendererCapabilities methods take arguments
 * but do nothing.
 */
package unnamed;

import androidx.media3.exoplayer.RendererCapabilities;

public abstract class TrackSupportFlags {

    public static void onEnabled(RendererCapabilities capabilities) {}

    public static void setListener(RendererCapabilities capabilities, RendererCapabilities.Listener listener) {}

    public static int makeBaseFlags(int formatSupport) {
        return makeTrackFlags(formatSupport, 0, 0, 0);
    }

    public static int makeFormatFlags(
            int formatSupport,
            int adaptiveSupport,
            int tunnelingSupport) {
        // Fills the fourth part with 0 and the fifth with the fixed 128, so that bit is always
        // set. makeTrackFlags does the same and also adds extraFlags.
        return combineFlags(formatSupport,
                adaptiveSupport,
                tunnelingSupport,
                0,
                128,
                0);
    }

    public static int makeTrackFlags(
            int formatSupport,
            int adaptiveSupport,
            int tunnelingSupport,
            int extraFlags) {
        return combineFlags(formatSupport,
                adaptiveSupport,
                tunnelingSupport,
                0,
                128,
                extraFlags);
    }

    public static int makeFlagsWithExtra(
            int formatSupport,
            int adaptiveSupport,
            int tunnelingSupport,
            int hardwareSupport,
            int decoderSupport) {
        return combineFlags(formatSupport, adaptiveSupport, tunnelingSupport,
                hardwareSupport, decoderSupport, 0);
    }

    public static int combineFlags(int formatSupport, int adaptiveSupport, int tunnelingSupport,
                                   int hardwareSupport, int decoderSupport, int extraFlags) {
        // The parts are ORed without shifting, so each argument must already sit in its own bit
        // range; overlapping values merge.
        return formatSupport | adaptiveSupport | tunnelingSupport | hardwareSupport | decoderSupport | extraFlags;
    }

    public static int getFormatSupport(int supportFlags) {
        // Keeps the low three bits; for example, 0x9C & 7 = 4.
        return supportFlags & 7;
    }


    public static int getAdaptiveSupport(int supportFlags) {
        return supportFlags & 0x18;
    }

    public static int getHardwareFlags(int supportFlags) {
        return supportFlags & 0xe00;
    }

    public static int getDecoderFlag(int supportFlags) {
        return supportFlags & 0x180;
    }

    public static int getModeFlags(int supportFlags) {
        return supportFlags & 0x40;
    }

    public static int getSampleFlag(int supportFlags) {
        return supportFlags & 0x20;
    }

    public static boolean isFormatSupported(
            int supportFlags, boolean allowExceedsCapabilities) {
        int formatSupport = getFormatSupport(supportFlags);
        // Accepts a format value of 4, or 3 only when allowExceedsCapabilities is true. For
        // example, flags 0x83 give 3, which passes only with that argument set.
        return formatSupport == 4
                || (allowExceedsCapabilities
                && formatSupport == 3);
    }
}
