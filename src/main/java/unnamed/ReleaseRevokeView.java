package unnamed;

/**
 * The screen that revokes a pending account release.
 */
public interface ReleaseRevokeView extends BaseView {
    default void onRevoked() {
    }
}
