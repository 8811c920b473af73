package unnamed;

import android.os.Trace;

/**
 * Trace tracer that writes to the Android {@link android.os.Trace}.
 *
 */
public final class SystemTraceTracer implements Tracing.TraceWriter {

  @Override
  public boolean isEnabled() {
    // Always false, so beginSection and endSection never touch android.os.Trace.
    return false;
  }

  @Override
  public void beginSection(String name) {
    if (isEnabled()) {
      Trace.beginSection(name);
    }
  }

  @Override
  public void endSection() {
    if (isEnabled()) {
      Trace.endSection();
    }
  }
}
