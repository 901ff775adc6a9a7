// Stand-in for Minecraft's GameRenderer: vanilla's position shader, null until vanilla's shaders are loaded (never, here).
package net.minecraft.client.renderer;

public final class GameRenderer {
    private static ShaderInstance positionShader;

    public static ShaderInstance m_172814_() { return positionShader; }
}
