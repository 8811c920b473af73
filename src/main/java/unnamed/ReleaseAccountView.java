package unnamed;

/**
 * The account release host: shows the step that matches the release status.
 */
public interface ReleaseAccountView extends BaseView {
    void renderStatus(int status);
}
