/*
 * An immutable scan rule made only through its Builder, which starts from a timeout of 10000 that
 * callers may override before build.
 */
package unnamed;

/**
 * Scan rule: how long a scan runs (0 = until cancelled).
 */
public final class ScanRuleConfig {
    private final long scanTimeout;

    private ScanRuleConfig(long scanTimeout) {
        this.scanTimeout = scanTimeout;
    }

    public long getScanTimeout() {
        return scanTimeout;
    }

    public static final class Builder {
        /**
         * This default is used whenever setScanTimeout is never called.
         */
        private long scanTimeout = 10000L;

        public Builder setScanTimeout(long scanTimeout) {
            this.scanTimeout = scanTimeout;
            return this;
        }

        public ScanRuleConfig build() {
            return new ScanRuleConfig(scanTimeout);
        }
    }
}
