// Stand-in for the grandsigil core's Shaders, written from its callers: asks a shader-pack mod's API, when one is on the classpath, whether a pack is in use.
package com.grandsigil.client;

public final class Shaders {
    public static boolean packInUse() {
        try {
            Object api = Class.forName("net.irisshaders.iris.api.v0.IrisApi").getMethod("getInstance").invoke(null);
            return (boolean) api.getClass().getMethod("isShaderPackInUse").invoke(api);
        } catch (ReflectiveOperationException absent) {
            return false;
        }
    }
}
