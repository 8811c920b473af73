/*
 * Named handler that takes an activity event, a message type and route data.
 */
package unnamed;

public interface RouteHandler {
	String getName();
	void handle(ActivityEvent2 activity, MessageType type, RouteData route);
}
