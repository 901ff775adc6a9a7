// Stand-in for the grandsigil core's GsConfig, written from its callers: the common settings.
package com.grandsigil.config;

import java.util.concurrent.atomic.AtomicReference;

public final class GsConfig {
    public static final Common COMMON = new Common();

    public static final class Common {
        public final AtomicReference<Double> damageMultiplier = new AtomicReference<>(1.0);
        public final AtomicReference<Integer> maxTargets = new AtomicReference<>(24);
    }
}
