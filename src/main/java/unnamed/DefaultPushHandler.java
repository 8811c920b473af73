/*
 * Adds nothing to BasePushHandler; it only gives it a concrete type.
 */
package unnamed;

public class DefaultPushHandler extends BasePushHandler {

}
