// Stand-in for vivo push: start-up options (whether the user agreed to the privacy statement).
package com.vivo.push;

public class PushConfig {
    final boolean agreePrivacyStatement;

    PushConfig(boolean agree) {
        agreePrivacyStatement = agree;
    }

    public static class Builder {
        private boolean agree;

        public Builder agreePrivacyStatement(boolean agree) {
            this.agree = agree;
            return this;
        }

        public PushConfig build() { return new PushConfig(agree); }
    }
}
