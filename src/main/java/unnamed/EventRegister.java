package unnamed;

/** A registered listener as some proxies read it (see Registration). */
public interface EventRegister {

    Object getTarget();

    boolean isActive();
}
