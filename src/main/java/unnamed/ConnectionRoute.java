/*
 * Holds one route between an origin and a destination, with a level range, a policy and options,
 * and passes true and the path string to RouteBase. The main constructor has SegmentBuilder build
 * the segment array once from origin and destination. The shorter constructor first derives the
 * policy with RouteResolver.resolve on the same pair and then delegates. All fields are public and
 * mutable, and the getters return them directly.
 */
package unnamed;

public class ConnectionRoute extends RouteBase {
    public int minLevel;
    public int maxLevel;
    public RouteOrigin origin;
    public RouteSegment destination;
    public RoutePolicy policy;
    public RouteOptions options;
    /**
     * This array is derived only at construction, so assigning origin or destination later leaves
     * it describing the old pair.
     */
    public RouteSegment[] segments;

    public ConnectionRoute(int minLevel, int maxLevel, RouteOrigin origin, RouteSegment destination, RoutePolicy policy, RouteOptions options, String path) {
        super(true, path);
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.origin = origin;
        this.destination = destination;
        this.policy = policy;
        this.options = options;
        segments = new SegmentBuilder(origin, destination).build();
    }

    public ConnectionRoute(int minLevel, int maxLevel, RouteOrigin origin, RouteSegment destination, RouteOptions options, String path) {
        // The policy is computed before delegation, so resolve sees the same origin and
        // destination that SegmentBuilder will use.
        this(minLevel, maxLevel, origin, destination, RouteResolver.resolve(origin, destination), options, path);
    }

    public int getMinLevel() {
        return minLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public RouteOrigin getOrigin() {
        return origin;
    }

    public RouteSegment getDestination() {
        return destination;
    }

    public RoutePolicy getPolicy() {
        return policy;
    }

    public RouteOptions getOptions() {
        return options;
    }
}
