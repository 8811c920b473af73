/*
 * androidx Predicate on Uri that passes the stored allowed value and the candidate Uri to
 * IntentSanitizer.Builder.h and returns its answer unchanged.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriPrefixPredicate implements Predicate<Uri> {

  public final String allowedValue;

  public UriPrefixPredicate(String allowedValue) {
    this.allowedValue = allowedValue;
  }

  @Override
  public boolean test(Uri value) {
    return IntentSanitizer.Builder.h(allowedValue, value);
  }
}
