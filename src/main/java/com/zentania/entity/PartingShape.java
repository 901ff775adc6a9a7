package com.zentania.entity;

import net.minecraft.util.Mth;

/**
 * The surface of the opening, as a pure function of where along it and how old it is.
 */
public final class PartingShape {
    private PartingShape() {
    }

    /** Ticks spent raising, holding, falling, and flooding the floor, then fading. */
    public static final int RISE = 40;
    public static final int HOLD = 90;
    public static final int CRASH = 26;
    public static final int FLOOD = 40;
    public static final int FADE = 24;

    /**
     * With these spans, T_HOLD = 40, T_CRASH = 130, T_FLOOD = 156 and LIFE = 220.
     */
    public static final int T_HOLD = RISE;
    public static final int T_CRASH = RISE + HOLD;
    /** The tick the crash is over and the walls no longer stand. */
    public static final int T_FLOOD = T_CRASH + CRASH;
    public static final int LIFE = T_FLOOD + FLOOD + FADE;

    public static final float LENGTH = 36.0F;
    /** Half the standing gap: the wall stands this far out from the centre line. */
    public static final float GAP = 8.0F;
    /** How far the brink leans over the water as it stands. */
    public static final float THICK = 14.0F;
    public static final float HEIGHT = 64.0F;
    /** Extra reach per block below the top of the wall. */
    public static final float SLOPE = 1.0F;

    private static final float SURGE = 22.0F;
    private static final float SWEEP = 18.0F;

    /** A smoothstep. */
    public static float smooth(float u) {
        // Clamped first, so inputs outside 0..1 give 0 or 1.
        u = Mth.m_14036_(u, 0.0F, 1.0F);
        return u * u * (3.0F - 2.0F * u);
    }

    /**
     * Water above the surface at {@code s} along the wall, {@code t} ticks in.
     */
    public static float height(float s, float t) {
        // The rise sweeps from the s = -36 end (no delay) to the s = 36 end (18 ticks late). Each
        // point then takes 22 ticks to reach full height.
        float delay = (s + LENGTH) / (LENGTH * 2.0F) * SWEEP;
        float u = Mth.m_14036_((t - delay) / SURGE, 0.0F, 1.0F);
        // Cubic ease-out, fast at first and slowing to 1. The sine factor below adds up to 8% at
        // mid-rise and is gone by u = 1.
        float rise = 1.0F - (1.0F - u) * (1.0F - u) * (1.0F - u);
        // A slight overshoot while it rises.
        rise *= 1.0F + 0.08F * Mth.m_14031_(u * (float) Math.PI);

        // Tapers to nothing at the ends.
        float ends = smooth((LENGTH - Math.abs(s)) / (GAP * 2.0F));
        // Height holds until tick 130 + 14.3 = 144.3, then falls to nothing over 15.6 ticks, by
        // about tick 160.
        float collapse = t < T_CRASH ? 1.0F : 1.0F - smooth((t - T_CRASH - CRASH * 0.55F) / (CRASH * 0.6F));
        return HEIGHT * rise * ends * collapse;
    }

    /**
     * How thick the wall is at {@code s}: 0.35 at the ends, rising to 1 along most of
     * its length.
     */
    public static float thickness(float s) {
        // Full thickness while |s| ≤ 20, easing to 0.35 over the last 16 blocks toward each end.
        return 0.35F + 0.65F * smooth((LENGTH - Math.abs(s)) / (GAP * 2.0F));
    }

    /**
     * How far the water reaches out past the gap at height {@code y} of a wall of height
     * {@code h} at the same {@code s}, {@code t} ticks in.
     */
    public static float reach(float s, float y, float h, float t) {
        // For example, s = 0, y = 0 and h = 64 while standing give 14 + 64 = 78.
        float hang = THICK * thickness(s) + Math.max(0.0F, h - y) * SLOPE;
        return hang * spread(t);
    }

    /**
     * How far the knife has fallen, 0 raised to 1 struck. Quadratic, so it accelerates.
     */
    public static float fall(float t) {
        if (t < T_CRASH) return 0.0F;
        float u = Mth.m_14036_((t - T_CRASH) / CRASH, 0.0F, 1.0F);
        return u * u;
    }

    /**
     * How far the brinks have closed, 0 to 1. The same quadratic as {@link #fall}, over a
     * shorter span.
     */
    public static float closing(float t) {
        if (t < T_CRASH) return 0.0F;
        // Closes over 0.55 × 26 = 14.3 ticks, so the brinks meet at about tick 144.3.
        float u = Mth.m_14036_((t - T_CRASH) / (CRASH * 0.55F), 0.0F, 1.0F);
        return u * u;
    }

    /** The standing half-gap at {@code t}: the tuned width while it stands, nothing once met. */
    public static float gap(float t) {
        return GAP * (1.0F - closing(t));
    }

    /**
     * How far the reach widens once the wall falls: 1 while it stands, up to 2.6 after.
     */
    public static float spread(float t) {
        if (t < T_CRASH) return 1.0F;
        // Widening runs from tick 143 over 18.2 ticks, reaching 2.6 by about tick 161.
        return 1.0F + 1.6F * smooth((t - T_CRASH - CRASH * 0.5F) / (CRASH * 0.7F));
    }

    /** Whether the two brinks still stand, and still part the water. */
    public static boolean standing(float t) {
        // True until tick 156, the same tick as T_FLOOD.
        return t < T_CRASH + CRASH;
    }

    /**
     * How strongly the flood shows at {@code t}: zero until just before the crash ends,
     * rising over ten ticks, then fading out over the last ticks of the life.
     */
    public static float flood(float t) {
        // Starts at tick 150, is full by 160 and holds, then fades from 196 to zero at 220.
        if (t < T_FLOOD - 6) return 0.0F;
        return smooth((t - T_FLOOD + 6.0F) / (FLOOD * 0.25F))
                * (1.0F - smooth((t - T_FLOOD - FLOOD) / FADE));
    }
}
