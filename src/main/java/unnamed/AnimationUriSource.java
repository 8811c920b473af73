package unnamed;

import android.net.Uri;

public class AnimationUriSource implements MediaUriFilter {
    public final String uri;
    public final boolean valueEquality;

    /**
     * Defaults to identity equality.
     */
    public AnimationUriSource(int animator) {
        this(animator, false);
    }

    @Override
    public String getKey() {
        return this.uri;
    }

    @Override
    public boolean isLocal() {
        return false;
    }


    @Override
    public boolean matches(Uri uri) {
        String s = uri.toString();
        return s.startsWith(this.uri)
                && (s.length() == this.uri.length() || !Character.isDigit(s.charAt(this.uri.length())));
    }

    @Override
    public boolean equals(Object obj) {
        if (!this.valueEquality) {
            return this == obj;
        }
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.uri.equals(((AnimationUriSource) obj).uri);
    }

    @Override
    public int hashCode() {
        if (!this.valueEquality) {
            return super.hashCode();
        }
        return this.uri.hashCode();
    }

    public AnimationUriSource(int i, boolean valueEquality) {
        this.uri = "anim://" + i;
        this.valueEquality = valueEquality;
    }
}
