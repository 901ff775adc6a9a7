/*
 * Wraps another `VertexConsumer` and forwards every call unchanged except colour. r, g and b are
 * scaled by a/255 in integer arithmetic and alpha is forced to 255, so a = 128 turns (200, 100, 0)
 * into (100, 50, 0, 255). Chained calls return this wrapper, so each later call also passes
 * through it.
 */
package com.zentania.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Passes vertices through unchanged, except that colours are premultiplied by their
 * alpha and written out with alpha 255.
 */
public record Premultiplied(VertexConsumer to) implements VertexConsumer {
    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        to.m_5483_(x, y, z);
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        to.m_6122_(r * a / 255, g * a / 255, b * a / 255, 255);
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        to.m_7421_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        to.m_7122_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        to.m_7120_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        to.m_5601_(x, y, z);
        return this;
    }

    @Override
    public void m_5752_() {
        to.m_5752_();
    }

    @Override
    public void m_7404_(int r, int g, int b, int a) {
        // The default-colour path is premultiplied the same way, so both colour paths give
        // identical results.
        to.m_7404_(r * a / 255, g * a / 255, b * a / 255, 255);
    }

    @Override
    public void m_141991_() {
        to.m_141991_();
    }
}
