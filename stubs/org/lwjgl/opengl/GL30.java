// Stand-in for LWJGL's GL30, standing in for the GPU: its constants, and each framebuffer blit recorded.
package org.lwjgl.opengl;

import java.util.ArrayList;
import java.util.List;

public final class GL30 {
    public static final int GL_DEPTH_BUFFER_BIT = 0x100, GL_COLOR_BUFFER_BIT = 0x4000, GL_NEAREST = 0x2600, GL_LINEAR = 0x2601, GL_LEQUAL = 0x203,
            GL_READ_FRAMEBUFFER = 0x8CA8, GL_DRAW_FRAMEBUFFER = 0x8CA9, GL_FRAMEBUFFER = 0x8D40;
    public static final List<Integer> BLITS = new ArrayList<>();

    public static void glBlitFramebuffer(int sx0, int sy0, int sx1, int sy1, int dx0, int dy0, int dx1, int dy1, int mask, int filter) {
        BLITS.add(mask);
    }
}
