// Stand-in for Minecraft's Mth: the float maths the mod calls.
package net.minecraft.util;

public final class Mth {
    public static float m_14031_(float a) { return (float) Math.sin(a); }

    public static float m_14089_(float a) { return (float) Math.cos(a); }

    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
}
