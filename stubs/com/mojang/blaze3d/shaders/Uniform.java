// Stand-in for Minecraft's Uniform: keeps the last value set.
package com.mojang.blaze3d.shaders;

import java.util.Arrays;

import org.joml.Matrix4f;

/**
 * Values resize to fit each call here; Minecraft fixes each uniform's count.
 */
public class Uniform {
    public final String name;
    public float[] values = new float[0];

    public Uniform(String name) { this.name = name; }

    public void m_5985_(float a) { values = new float[]{a}; }

    public void m_7971_(float a, float b) { values = new float[]{a, b}; }

    public void m_5889_(float a, float b, float c) { values = new float[]{a, b, c}; }

    public void m_5679_(Matrix4f m) { values = m.get(new float[16]); }

    @Override
    public String toString() { return name + Arrays.toString(values); }
}
