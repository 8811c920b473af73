package unnamed;

import android.content.Context;

/**
 * Takes the content of a tapped push notification and the channel it came from, and opens its target.
 */
public interface MessageResolver {
    void handleSystemPush(Context context, String content, String from);

    default void resolve(Context context, String content, String from) {
        handleSystemPush(context, content, from);
    }
}
