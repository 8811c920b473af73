package unnamed;

/**
 * Drawable resource ids the code reads by name, set from the generated R.
 */
public final class ImageRes {
    public static int avatarPlaceholder = R.drawable.avatar_placeholder;

    private ImageRes() {
    }
}
