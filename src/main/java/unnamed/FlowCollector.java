/*
 * One-method contract: collect takes a Collector and a Continuation, returns Object.
 */
package unnamed;

public interface FlowCollector {
    Object collect(Collector collector, Continuation continuation);
}
