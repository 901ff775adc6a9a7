// Stand-in for Minecraft's RandomSource, over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public record RandomSource(Random random) {
    public float m_188501_() { return random.nextFloat(); }

    public boolean m_188499_() { return random.nextBoolean(); }

    public int m_188503_(int bound) { return random.nextInt(bound); }
}
