/*
 * Session store built on BaseSessionStore. The static create forwards to Companion.createSession,
 * which calls the public marker constructor with null. That constructor calls the private one,
 * which passes source, scope and options to BaseSessionStore.
 */
package unnamed;

public final class SessionStore extends BaseSessionStore {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final SessionHandle createSession(SessionSource source, SessionScope scope, SessionOptions options) {
            return new SessionStore(source, scope, options, null);
        }
    }

    private SessionStore(SessionSource source, SessionScope scope, SessionOptions options) {
        super(source, scope, options);
    }

    public SessionStore(SessionSource source, SessionScope scope, SessionOptions options, DefaultConstructorMarker defaultConstructorMarker) {
        this(source, scope, options);
    }

    public static final SessionHandle create(SessionSource source, SessionScope scope, SessionOptions options) {
        return Companion.createSession(source, scope, options);
    }
}
