// Test stand-in for a shader-pack mod's API, which Shaders.packInUse asks.
package net.irisshaders.iris.api.v0;

public final class IrisApi {
    public static boolean packInUse;

    public static IrisApi getInstance() { return new IrisApi(); }

    public boolean isShaderPackInUse() { return packInUse; }
}
