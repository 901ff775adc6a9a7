// Stand-in for Minecraft's PoseStack: a stack of matrices on JOML.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f())); }

    public void m_85836_() { stack.push(new Pose(new Matrix4f(m_85850_().m_252922_()))); }

    public void m_85849_() { stack.pop(); }

    public Pose m_85850_() { return stack.peek(); }

    public void m_166856_() { m_85850_().m_252922_().identity(); }

    public void m_252931_(Matrix4f m) { m_85850_().m_252922_().mul(m); }

    public void m_252880_(float x, float y, float z) { m_85850_().m_252922_().translate(x, y, z); }

    /**
     * Holds no normal matrix, unlike Minecraft's pose, which pairs one with this matrix.
     */
    public record Pose(Matrix4f m_252922_) {
    }
}
