// Stand-in for Minecraft's client: its level and main render target.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

import net.minecraft.client.multiplayer.ClientLevel;

public final class Minecraft {
    /**
     * Fixed false here; Minecraft sets it from the operating system.
     */
    public static final boolean f_91002_ = false;
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel f_91073_;
    private final RenderTarget main = new TextureTarget(1280, 720, true, f_91002_);

    public static Minecraft m_91087_() { return INSTANCE; }

    public RenderTarget m_91385_() { return main; }
}
