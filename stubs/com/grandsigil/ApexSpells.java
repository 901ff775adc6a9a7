// Stand-in for the grandsigil core's ApexSpells, written from its callers: records and logs each mod that claims its spells.
package com.grandsigil;

import java.util.LinkedHashSet;
import java.util.Set;

import org.slf4j.LoggerFactory;

public final class ApexSpells {
    public static final Set<String> CLAIMED = new LinkedHashSet<>();

    public static void claim(String modId) {
        CLAIMED.add(modId);
        LoggerFactory.getLogger("grandsigil").info("Apex spells claimed by {}", modId);
    }
}
