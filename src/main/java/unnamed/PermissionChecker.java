package unnamed;

/** Same as PermissionUtils (its callers use this name). */
public class PermissionChecker extends PermissionUtils {
}
