// Stand-in for the grandsigil core's GsRenderTypes, written from its callers: translucent glass and premultiplied additive glow.
package com.grandsigil.client;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class GsRenderTypes {
    private static final VertexFormat FORMAT = new VertexFormat("POSITION_COLOR_TEX");

    public static RenderType glass() { return new RenderType("grandsigil:glass", FORMAT); }

    public static RenderType glow(ResourceLocation texture) { return new RenderType("grandsigil:glow/" + texture, FORMAT); }

    public static RenderType glow() { return new RenderType("grandsigil:glow", FORMAT); }
}
