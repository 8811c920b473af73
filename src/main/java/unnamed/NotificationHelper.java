package unnamed;

/** Notification helpers; AvatarInfo is what an avatar notification shows (NotificationEvent). */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    /** The notification id and the avatar image shown in it. */
    public static class AvatarInfo {
        public int id;
        public String avatarUrl;
    }
}
