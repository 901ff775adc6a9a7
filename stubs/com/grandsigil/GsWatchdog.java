// Stand-in for the grandsigil core's GsWatchdog, written from its callers: warns when a timed tick runs over budget.
package com.grandsigil;

import org.slf4j.LoggerFactory;

public final class GsWatchdog {
    private static final long BUDGET_NANOS = 5_000_000L;

    public static long start() { return System.nanoTime(); }

    public static void end(String label, long started) {
        long spent = System.nanoTime() - started;
        if (spent > BUDGET_NANOS) LoggerFactory.getLogger("grandsigil").warn("{} took {} ms", label, spent / 1_000_000);
    }
}
