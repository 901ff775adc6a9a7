// Stand-in for Minecraft's RenderSystem: with no GPU, the render state is only kept.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL30;

public final class RenderSystem {
    public static boolean blend, cull = true, depthTest = true, depthMask = true;
    public static int depthFunc = GL30.GL_LEQUAL;
    public static final int[] textures = new int[12];
    private static final PoseStack modelView = new PoseStack();
    private static Supplier<ShaderInstance> shader = () -> null;
    private static Matrix4f projection = new Matrix4f();
    private static VertexSorting sorting = VertexSorting.f_276450_;

    public static void setShader(Supplier<ShaderInstance> s) { shader = s; }

    public static ShaderInstance getShader() { return shader.get(); }

    public static void setShaderTexture(int unit, int id) { textures[unit] = id; }

    public static PoseStack getModelViewStack() { return modelView; }

    /**
     * Empty here; Minecraft's version copies the model-view stack's top matrix into the matrix
     * shaders read, so draws in these stubs read the stack directly.
     */
    public static void applyModelViewMatrix() {}

    public static Matrix4f getProjectionMatrix() { return projection; }

    public static VertexSorting getVertexSorting() { return sorting; }

    public static void setProjectionMatrix(Matrix4f m, VertexSorting s) { projection = m; sorting = s; }

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static void enableCull() { cull = true; }

    public static void disableCull() { cull = false; }

    public static void enableDepthTest() { depthTest = true; }

    public static void disableDepthTest() { depthTest = false; }

    public static void depthMask(boolean on) { depthMask = on; }

    public static void depthFunc(int func) { depthFunc = func; }
}
