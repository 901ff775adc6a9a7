// Stand-in for Minecraft's BufferBuilder: counts the vertices and sums the colour (r + g + b) written since begin.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    public int[] colour = new int[4], defaultColour;
    private int vertices;
    private long colourSum;

    public BufferBuilder(int capacity) {}

    /**
     * This resets the counts even when a batch is already open; Minecraft's builder throws
     * IllegalStateException when already building.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { vertices = 0; colourSum = 0; }

    public RenderedBuffer m_231175_() { return new RenderedBuffer(vertices, colourSum); }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) { return this; }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        colour = new int[]{r, g, b, a};
        colourSum += r + g + b;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) { return this; }

    @Override
    public VertexConsumer m_7122_(int u, int v) { return this; }

    @Override
    public VertexConsumer m_7120_(int u, int v) { return this; }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) { return this; }

    @Override
    public void m_5752_() { vertices++; }

    @Override
    public void m_7404_(int r, int g, int b, int a) { defaultColour = new int[]{r, g, b, a}; }

    @Override
    public void m_141991_() { defaultColour = null; }

    public record RenderedBuffer(int vertices, long colourSum) {
    }
}
