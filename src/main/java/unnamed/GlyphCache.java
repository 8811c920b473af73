/*
 * Caches the text outline of each character drawn with one Paint, looked up through a two-level
 * table indexed by the high and low byte of the char. A cached outline reflects the paint as it
 * was on the first request for that character.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

public class GlyphCache {

    public final Paint paint;
    public final ArrayList glyphPaths;
    public final int[][] glyphIndex;

    public GlyphCache(Paint paint) {
        this.glyphPaths = new ArrayList<>();
        this.glyphIndex = new int[256][];
        this.paint = paint;
        // slot 0 is a placeholder, so an index of 0 means "not cached yet"
        this.glyphPaths.add(new Path());
    }

    public final int indexOf(char c) {
        // E.g. U+0141 reads block 1, slot 0x41; a missing block or a slot value of 0 means the
        // character is not cached.
        int[] blocks = this.glyphIndex[c >> 8];
        return blocks == null ? 0 : blocks[c & 255];
    }

    public Path getPath(char c, String charString) {
        Path src;
        int idx = this.indexOf(c);
        if (idx != 0) {
            src = (Path) this.glyphPaths.get(idx);
        } else {
            src = new Path();
            this.paint.getTextPath(charString, 0, 1, 0.0f, 0.0f, src);
            int[][] indexList = this.glyphIndex;
            int majorIdx = c >> 8;
            int[] minorIndexList = indexList[majorIdx];
            if (minorIndexList == null) {
                minorIndexList = new int[256];
                indexList[majorIdx] = minorIndexList;
            }

            // The list size before the add is the new path's position, which is at least 1 because
            // of the placeholder.
            minorIndexList[c & 255] = this.glyphPaths.size();
            this.glyphPaths.add(src);
        }

        // Callers get a copy, so changing it leaves the cached outline intact.
        Path out = new Path();
        out.addPath(src);
        return out;
    }

}
