// Stand-in for Minecraft's GameRenderer: vanilla's core shaders are not loaded here, so its position shader is null.
package net.minecraft.client.renderer;

public final class GameRenderer {
    public static ShaderInstance m_172814_() { return null; }
}
