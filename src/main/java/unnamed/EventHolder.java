package unnamed;

/** A registered listener as some proxies read it (see Registration). */
public interface EventHolder {

    Object getEvent();

    boolean isValid();
}
