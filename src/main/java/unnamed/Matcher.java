/*
 * Contract for testing whether an object matches, with an empty MatchOptions type passed along.
 */
package unnamed;

public interface Matcher {
    public static interface MatchOptions {

    }

    public boolean matches(Object obj, MatchOptions opt);
}
