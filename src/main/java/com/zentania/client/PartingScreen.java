/*
 * Draws a full-screen floor pass over the finished frame. `apply` runs only while a shader is set
 * and no pass has failed, then `run` blits the main target's colour and depth into a lazily made
 * copy, binds both copy textures and the `Pass` values to the shader, and draws one screen-sized
 * quad under a temporary orthographic projection. State kept between calls is the static shader,
 * the copy target that `ensure` creates or resizes to match the main target, and the broken flag.
 * A throw from `run` sets that flag until `accept` installs a shader again. `snapshot` reuses the
 * same copy for colour alone, so each later `snapshot` or `run` overwrites what an earlier one
 * returned.
 */
package com.zentania.client;

import com.zentania.ZentaNia;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL30;

/**
 * The floor of the wall, and only the floor.
 *
 * <p>The floor is drawn here over the finished frame, from the scene copied off the
 * screen. Both the colour and the depth buffer are copied, and the shader reads both.
 */
public final class PartingScreen {
    private PartingScreen() {}

    /**
     * Set only through `accept`, which the shader registration in `TidesClient` hands each loaded
     * instance to; while null, `usable` is false and `apply` does nothing.
     */
    private static ShaderInstance shader;
    /**
     * Off-screen target shared by `run` and `snapshot`, made on first use at the main target's
     * size and kept for later frames.
     */
    private static RenderTarget copy;
    /**
     * Latches after any throw in `run`, so a failing pass is skipped on every later frame instead
     * of throwing again; only `accept` clears it.
     */
    private static boolean broken;

    /**
     * Clearing `broken` here lets a freshly loaded shader retry a pass that had failed with the
     * previous one.
     */
    public static void accept(ShaderInstance instance) {
        shader = instance;
        broken = false;
    }

    public static boolean usable() {
        return shader != null && !broken;
    }

    /**
     * Everything `run` feeds the shader: `pose` and `projection` are inverted and sent as
     * `InvView` and `InvProj`, `centre` and `camWrapped` go to `Centre` and `CamPos`, `axisX` and
     * `axisZ` to `Axis`, and the four floats to uniforms of their own names.
     */
    public record Pass(
            Matrix4f pose, Matrix4f projection, Vector3f centre, Vector3f camWrapped,
            float axisX, float axisZ, float age, float shade, float flood, float floodReach) {
    }

    /** Capture the finished frame, then draw the floor over it. */
    public static void apply(Pass pass) {
        if (!usable()) return;
        try {
            run(pass);
        } catch (Throwable t) {
            // `Throwable` is caught, not just `Exception`, so any failure disables the pass
            // instead of propagating; `run`'s finally block has already put the render state back
            // by this point.
            broken = true;
            ZentaNia.LOGGER.warn("Parting of the Sea's floor pass disabled for this session", t);
        }
    }

    /** Copy the frame's colour and return the copy's colour texture. */
    public static int snapshot() {
        RenderTarget main = Minecraft.m_91087_().m_91385_();
        ensure(main);
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, main.f_83920_);
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, copy.f_83920_);
        // Equal source and destination rectangles with nearest filtering copy the pixels one to
        // one.
        GL30.glBlitFramebuffer(0, 0, main.f_83915_, main.f_83916_, 0, 0, main.f_83915_, main.f_83916_,
                GL30.GL_COLOR_BUFFER_BIT, GL30.GL_NEAREST);
        main.m_83947_(false);
        // The returned id belongs to `copy`, so its contents last only until the next `snapshot`
        // or `run` blits into it.
        return copy.m_83975_();
    }

    /** Applies and clears a vanilla shader so the render state it sets is restored. */
    public static void resyncBlend() {
        ShaderInstance vanilla = GameRenderer.m_172814_();
        // With no vanilla shader set, the resync is silently skipped.
        if (vanilla != null) {
            vanilla.m_173363_();
            vanilla.m_173362_();
        }
    }

    /**
     * Keeps `copy` the same size as `main`: it is built on the first call and rebuilt when width
     * or height differ, and in both cases `GL_LINEAR` filtering is set again; an unchanged size
     * costs nothing per frame.
     */
    private static void ensure(RenderTarget main) {
        if (copy == null) {
            copy = new TextureTarget(main.f_83915_, main.f_83916_, true, Minecraft.f_91002_);
            copy.m_83936_(GL30.GL_LINEAR);
        } else if (copy.f_83915_ != main.f_83915_ || copy.f_83916_ != main.f_83916_) {
            copy.m_83941_(main.f_83915_, main.f_83916_, Minecraft.f_91002_);
            copy.m_83936_(GL30.GL_LINEAR);
        }
    }

    private static void run(Pass p) {
        RenderTarget main = Minecraft.m_91087_().m_91385_();
        int w = main.f_83915_;
        int h = main.f_83916_;
        // A zero or negative size returns before any GL work, leaving `copy` as it was.
        if (w <= 0 || h <= 0) return;
        ensure(main);

        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, main.f_83920_);
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, copy.f_83920_);
        GL30.glBlitFramebuffer(0, 0, w, h, 0, 0, w, h, GL30.GL_COLOR_BUFFER_BIT, GL30.GL_NEAREST);
        // Depth is copied in its own blit, for the floor shader to read.
        GL30.glBlitFramebuffer(0, 0, w, h, 0, 0, w, h, GL30.GL_DEPTH_BUFFER_BIT, GL30.GL_NEAREST);
        main.m_83947_(false);

        // The projection is copied rather than kept by reference because `setProjectionMatrix`
        // below replaces it; the finally block restores this copy and the saved sorting.
        Matrix4f previousProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting previousSorting = RenderSystem.getVertexSorting();

        // With depth test, depth writes, blending and culling all off, the quad replaces every
        // pixel outright and leaves the main depth buffer untouched.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableBlend();
        RenderSystem.disableCull();

        // Orthographic projection in pixels with y flipped (0 at the top) and depth range 1000 to
        // 3000; translating the model-view by −2000 below puts the quad's z of 0 inside that
        // range.
        RenderSystem.setProjectionMatrix(new Matrix4f().setOrtho(0.0F, w, h, 0.0F, 1000.0F, 3000.0F),
                VertexSorting.f_276633_);
        PoseStack pose = RenderSystem.getModelViewStack();
        pose.m_85836_();
        pose.m_166856_();
        pose.m_252880_(0.0F, 0.0F, -2000.0F);
        RenderSystem.applyModelViewMatrix();

        try {
            // Inverses are taken on fresh copies because JOML's `invert` changes the matrix it is
            // called on, and the `Pass` matrices must stay as given.
            shader.m_173356_("InvProj").m_5679_(new Matrix4f(p.projection()).invert());
            shader.m_173356_("InvView").m_5679_(new Matrix4f(p.pose()).invert());
            shader.m_173356_("Centre").m_5889_(p.centre().x, p.centre().y, p.centre().z);
            shader.m_173356_("CamPos").m_5889_(p.camWrapped().x, p.camWrapped().y, p.camWrapped().z);
            shader.m_173356_("Axis").m_7971_(p.axisX(), p.axisZ());
            shader.m_173356_("Age").m_5985_(p.age());
            shader.m_173356_("Shade").m_5985_(p.shade());
            shader.m_173356_("Flood").m_5985_(p.flood());
            shader.m_173356_("FloodReach").m_5985_(p.floodReach());

            RenderSystem.setShader(() -> shader);
            // Sampler 0 gets the copied colour and sampler 1 gets `copy.m_83980_()`, the second
            // copy texture, which the class comment says is the depth the shader reads.
            RenderSystem.setShaderTexture(0, copy.m_83975_());
            RenderSystem.setShaderTexture(1, copy.m_83980_());

            BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
            // Corners run bottom-left, bottom-right, top-right, top-left in screen pixels; v is 0
            // on the bottom row (y = h) and 1 on the top, matching GL's bottom-up rows in the
            // copied texture.
            buffer.m_5483_(0, h, 0).m_7421_(0, 0).m_5752_();
            buffer.m_5483_(w, h, 0).m_7421_(1, 0).m_5752_();
            buffer.m_5483_(w, 0, 0).m_7421_(1, 1).m_5752_();
            buffer.m_5483_(0, 0, 0).m_7421_(0, 1).m_5752_();
            BufferUploader.m_231202_(buffer.m_231175_());
        } finally {
            // State is put back in reverse order of setup, also when the pass threw.
            pose.m_85849_();
            RenderSystem.applyModelViewMatrix();
            RenderSystem.setProjectionMatrix(previousProjection, previousSorting);
            RenderSystem.enableCull();
            RenderSystem.enableBlend();
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            // Done last, so a vanilla shader's blend settings are laid over the raw enable calls
            // above.
            resyncBlend();
        }
    }
}
