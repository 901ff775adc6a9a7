// Stand-in for Minecraft's GlStateManager: with no GPU, the bound framebuffers are only kept.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public final class GlStateManager {
    public static final Map<Integer, Integer> framebuffers = new HashMap<>();

    public static void _glBindFramebuffer(int target, int framebuffer) { framebuffers.put(target, framebuffer); }
}
