// Stand-in for Minecraft's BufferUploader: with no GPU, each draw is recorded.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.ShaderInstance;

public final class BufferUploader {
    public static final List<Draw> DRAWS = new ArrayList<>();

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        ShaderInstance shader = RenderSystem.getShader();
        // Only two uniforms are set here; Minecraft's draw also sets samplers, fog, colour
        // modulator and others.
        shader.m_173356_("ModelViewMat").m_5679_(RenderSystem.getModelViewStack().m_85850_().m_252922_());
        shader.m_173356_("ProjMat").m_5679_(RenderSystem.getProjectionMatrix());
        record(shader.getName(), buffer, shader);
    }

    public static void record(String what, BufferBuilder.RenderedBuffer buffer, ShaderInstance shader) {
        if (buffer.vertices() > 0) DRAWS.add(new Draw(what, buffer.vertices(), buffer.colourSum(), shader));
    }

    public record Draw(String what, int vertices, long colourSum, ShaderInstance shader) {
    }
}
