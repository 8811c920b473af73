package unnamed;

/** Same as EventDispatcher (the proxies call it under this name). */
public class EventPoster extends EventDispatcher {
}
