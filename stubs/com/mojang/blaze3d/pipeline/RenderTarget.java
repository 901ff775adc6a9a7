// Stand-in for Minecraft's RenderTarget: a framebuffer with colour and depth textures.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.GlStateManager;

import org.lwjgl.opengl.GL30;

public abstract class RenderTarget {
    private static int ids;
    public int f_83915_, f_83916_, filterMode;
    public final int f_83920_ = ++ids;
    private final int colour = ++ids, depth = ++ids;

    protected RenderTarget(int width, int height) {
        f_83915_ = width;
        f_83916_ = height;
    }

    /**
     * The flag is ignored here; in Minecraft a true flag also sets the GL viewport.
     */
    public void m_83947_(boolean setViewport) { GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, f_83920_); }

    public int m_83975_() { return colour; }

    public int m_83980_() { return depth; }

    public void m_83936_(int mode) { filterMode = mode; }

    public void m_83941_(int width, int height, boolean onOsx) {
        f_83915_ = width;
        f_83916_ = height;
    }
}
