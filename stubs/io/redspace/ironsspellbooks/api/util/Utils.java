// Stand-in for Iron's Spells' Utils.
package io.redspace.ironsspellbooks.api.util;

import java.util.Locale;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class Utils {
    public static String stringTruncation(double value, int places) { return String.format(Locale.ROOT, "%." + places + "f", value); }

    /**
     * Uses one flat ground height; Iron's Spells checks the blocks.
     */
    public static Vec3 moveToRelativeGroundLevel(Level level, Vec3 pos, int steps) {
        return new Vec3(pos.f_82479_, Math.max(pos.f_82480_ - steps, Math.min(pos.f_82480_ + steps, level.ground)), pos.f_82481_);
    }
}
