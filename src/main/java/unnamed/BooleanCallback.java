package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback (Kotlin's Function1) as the Java callers name it.
 */
public interface BooleanCallback extends Function1<Object, Object> {
}
