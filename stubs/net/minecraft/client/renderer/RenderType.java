// Stand-in for Minecraft's RenderType: a named batch of quads.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public record RenderType(String name, VertexFormat format) {
}
