// Stand-in for the grandsigil core's Geo, written from its callers: camera-facing quads and ribbons.
package com.grandsigil.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class Geo {
    public static void billboard(Matrix4f m, VertexConsumer vc, float x, float y, float z, Vector3f right, Vector3f up, float size,
                                 float u0, float v0, float u1, float v1, float r, float g, float b, float a) {
        Vector3f c = new Vector3f(x, y, z), rx = new Vector3f(right).mul(size / 2), uy = new Vector3f(up).mul(size / 2);
        Sculpt.vertex(m, vc, new Vector3f(c).sub(rx).sub(uy), r, g, b, a, u0, v1);
        Sculpt.vertex(m, vc, new Vector3f(c).add(rx).sub(uy), r, g, b, a, u1, v1);
        Sculpt.vertex(m, vc, new Vector3f(c).add(rx).add(uy), r, g, b, a, u1, v0);
        Sculpt.vertex(m, vc, new Vector3f(c).sub(rx).add(uy), r, g, b, a, u0, v0);
    }

    public static void strand(Matrix4f m, VertexConsumer vc, Vector3f top, Vector3f bottom, Vector3f eye, float width,
                              float r, float g, float b, float topAlpha, float bottomAlpha) {
        Vector3f toEye = new Vector3f(eye).sub(new Vector3f(top).add(bottom).mul(0.5F));
        Vector3f side = new Vector3f(top).sub(bottom).cross(toEye).normalize(width / 2);
        Sculpt.vertex(m, vc, new Vector3f(top).sub(side), r, g, b, topAlpha, 0, 0);
        Sculpt.vertex(m, vc, new Vector3f(top).add(side), r, g, b, topAlpha, 1, 0);
        Sculpt.vertex(m, vc, new Vector3f(bottom).add(side), r, g, b, bottomAlpha, 1, 1);
        Sculpt.vertex(m, vc, new Vector3f(bottom).sub(side), r, g, b, bottomAlpha, 0, 1);
    }
}
