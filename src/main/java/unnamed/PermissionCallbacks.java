package unnamed;

/**
 * View of the screens that ask for the pairing permissions; the permission results arrive through
 * the activity's own onPermission* callbacks.
 */
public interface PermissionCallbacks extends BaseView {
}
