/*
 * Receives subtitle cues from a media3 player: a CueGroup goes to
 * DefaultRendererCapabilitiesList.Factory.b, and a plain cue list goes to
 * TextOutputDefaults.onCues along with this listener.
 */
package unnamed;

import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList;
import androidx.media3.exoplayer.text.TextOutput;

import java.util.List;

public final class CueOutputListener implements TextOutput {
    @Override
    public final void onCues(CueGroup cueGroup) {
        DefaultRendererCapabilitiesList.Factory.b(cueGroup);
    }

    @Override
    public void onCues(List list) {
        TextOutputDefaults.onCues(this, list);
    }
}
