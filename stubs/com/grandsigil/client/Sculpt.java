// Stand-in for the grandsigil core's Sculpt, written from its callers: one vertex through the matrix.
package com.grandsigil.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class Sculpt {
    public static void vertex(Matrix4f m, VertexConsumer vc, Vector3f p, float r, float g, float b, float a, float u, float v) {
        Vector3f q = m.transformPosition(p, new Vector3f());
        vc.m_5483_(q.x, q.y, q.z).m_6122_((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255)).m_7421_(u, v).m_5752_();
    }
}
