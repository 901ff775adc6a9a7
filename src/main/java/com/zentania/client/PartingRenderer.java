/*
 * Draws every parting entity near the camera at the after-translucent-blocks stage of each frame.
 * render collects partings that are younger than PartingShape.LIFE and within 300 blocks, and
 * builds a camera-relative View basis for each. With no shader pack in use, it sends floor passes
 * to PartingScreen when that screen is usable, and it ray-marches the walls once acceptWall has
 * installed a shader and no failure has disabled it. Otherwise the walls are tessellated as a mesh
 * through the glass type. Spray billboards and runnel strands then go through glow types, and each
 * type's batch is ended before the next one starts.
 */
package com.zentania.client;

import com.zentania.ZentaNia;
import com.zentania.entity.PartingEntity;
import com.zentania.entity.PartingShape;
import com.grandsigil.client.Geo;
import com.grandsigil.client.GsRenderTypes;
import com.grandsigil.client.Sculpt;
import com.grandsigil.client.Shaders;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL30;

/**
 * Client rendering of the Parting of the Sea: the floor pass through
 * {@link PartingScreen}, ray-marched water walls when the wall shader is
 * available and no shader pack is in use (a mesh fallback otherwise), plus
 * spray and runnels drawn as premultiplied glow.
 */
public final class PartingRenderer {

    private static final ResourceLocation SPRAY = ZentaNia.id("textures/entity/spray.png");
    /**
     * Maximum distance in blocks at which a parting is drawn; render compares it squared against
     * the squared distance to the eye.
     */
    private static final double VIEW = 300.0;

    /**
     * One 512 KiB builder backs every batched pass of a frame; batch and glowing end each type
     * right after drawing it, so the builder is free for the next pass.
     */
    private static final BufferBuilder BUILDER = new BufferBuilder(512 * 1024);
    private static final MultiBufferSource.BufferSource BUFFERS = MultiBufferSource.m_109898_(BUILDER);

    /** Ray-march program for the walls; null until one is accepted. */
    private static ShaderInstance wallShader;
    /**
     * Set when the ray-marched walls throw, which sends every later frame to the mesh fallback;
     * only acceptWall clears it.
     */
    private static boolean wallBroken;

    private PartingRenderer() {
    }

    /** Installs the wall shader and re-enables the ray-marched path. */
    public static void acceptWall(ShaderInstance instance) {
        // Clearing the broken flag here lets a reloaded shader retry the ray-march path after an
        // earlier failure.
        wallShader = instance;
        wallBroken = false;
    }

    /** One parting's per-frame geometry basis. */
    private static final class View {
        final PartingEntity parting;
        final float t;
        final Vector3f base, u, v;
        final int seed;

        /**
         * The position is stored relative to the camera eye, so every point built from it is
         * already in camera space and the pose matrix needs no translation.
         */
        View(PartingEntity parting, float partial, Vec3 eye) {
            this.parting = parting;
            this.t = parting.age(partial);
            this.base = new Vector3f((float) (parting.m_20185_() - eye.f_82479_),
                    (float) (parting.m_20186_() - eye.f_82480_),
                    (float) (parting.m_20189_() - eye.f_82481_));
            float h = parting.heading();
            // u and v are perpendicular horizontal unit vectors; for a heading of 0, u is (1,0,0)
            // along the channel and v is (0,0,1) across it.
            this.u = new Vector3f(Mth.m_14089_(h), 0.0F, Mth.m_14031_(h));
            this.v = new Vector3f(-Mth.m_14031_(h), 0.0F, Mth.m_14089_(h));
            this.seed = parting.seed();
        }

        /** Camera-relative point at (along-coordinate s, offshore d, height y). */
        Vector3f at(float s, float d, float y) {
            // The sum is base + u*s + v*d + (0,y,0), so with heading 0 the call at(10, -3, 5)
            // lands 10 blocks along x, 3 blocks towards negative z and 5 blocks up from the
            // centre.
            return new Vector3f(base)
                    .add(new Vector3f(u).mul(s))
                    .add(new Vector3f(v).mul(d))
                    .add(0.0F, y, 0.0F);
        }
    }

    // ------------------------------------------------------------------------

    public static void render(RenderLevelStageEvent event) {
        // Other stages return at once, so all of this work runs once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }

        Camera camera = event.getCamera();
        Vec3 eye = camera.m_90583_();
        float partial = event.getPartialTick();

        List<View> views = new ArrayList<>();
        for (Entity entity : level.m_104735_()) {
            // Each View is built only after the age and distance checks, so partings that are
            // culled cost no per-frame allocation.
            if (!(entity instanceof PartingEntity parting)) continue;
            float t = parting.age(partial);
            // Partings aged 220 or more draw nothing at all.
            if (t >= PartingShape.LIFE) continue;
            if (parting.m_20275_(eye.f_82479_, eye.f_82480_, eye.f_82481_) >= VIEW * VIEW) continue;
            views.add(new View(parting, partial, eye));
        }
        if (views.isEmpty()) {
            return;
        }

        // A shader pack disables both the floor pass and the ray-march path, and it also dims the
        // glow passes below.
        boolean pack = Shaders.packInUse();
        // Copied so that the per-pass code cannot change the event's own pose.
        Matrix4f m = new Matrix4f(event.getPoseStack().m_85850_().m_252922_());

        // Each parting gets its own floor pass, and all of them run before the snapshot below, so
        // the snapshot already shows the parted floor.
        if (!pack && PartingScreen.usable()) {
            for (View v : views) {
                PartingScreen.apply(floorPass(v, m, event.getProjectionMatrix(), eye));
            }
        }
        if (!pack && wallShader != null && !wallBroken) {
            try {
                // Taken once per frame, after the floor passes, and bound as texture 0 for every
                // parting's walls.
                int scene = PartingScreen.snapshot();
                for (View v : views) {
                    // Walls are drawn only while the shape reports them standing; the floor pass
                    // above runs for every collected parting regardless.
                    if (PartingShape.standing(v.t)) walls(m, v, scene, level, partial);
                }
            } catch (Throwable failure) {
                // Any failure, including a shader compile or uniform error, turns the ray-march
                // path off for the rest of the session and logs the cause once.
                wallBroken = true;
                ZentaNia.LOGGER.warn("Parting of the Sea's ray-marched walls disabled for this session", failure);
            }
            // Called whether or not the walls threw, because walls() turns blending back on
            // through RenderSystem and the blend state needs to be put back in step afterwards.
            PartingScreen.resyncBlend();
        } else {
            // The fallback is used under a shader pack or when no working wall shader is
            // installed.
            batch(GsRenderTypes.glass(), vc -> views.forEach(v -> {
                if (PartingShape.standing(v.t)) meshWalls(m, vc, v);
            }));
        }

        // spray billboards and runnel strands, dimmed under a shader pack
        Vector3f right = new Vector3f(camera.m_252775_()).mul(-1.0F);
        Vector3f up = new Vector3f(camera.m_253028_());
        // Under a shader pack, spray and runnels are drawn at 70% of their alpha.
        float dim = pack ? 0.7F : 1.0F;
        glowing(GsRenderTypes.glow(SPRAY), vc -> views.forEach(v -> spray(m, vc, v, right, up, dim)));
        glowing(GsRenderTypes.glow(), vc -> views.forEach(v -> runnels(m, vc, v, dim)));

        BUFFERS.m_109911_();
    }

    // ==== pass plumbing (one render type per batch) ====

    private interface Pass {
        void draw(VertexConsumer consumer);
    }

    /**
     * Asking for the consumer and ending the same type right away keeps exactly one render type in
     * the shared builder at a time.
     */
    private static void batch(RenderType type, Pass pass) {
        pass.draw(BUFFERS.m_6299_(type));
        BUFFERS.m_109912_(type);
    }

    /** Draws a pass through a {@link Premultiplied} wrapper for the glow types. */
    private static void glowing(RenderType type, Pass pass) {
        // Only the glow types are wrapped; the mesh walls go through batch without the wrapper.
        pass.draw(new Premultiplied(BUFFERS.m_6299_(type)));
        BUFFERS.m_109912_(type);
    }

    /** Stateless hash so the foam never flickers between frames. */
    private static float rnd(int seed, int i) {
        // Multiplying the seed by 131 and adding the index gives each (seed, index) pair its own
        // input, and callers space their indices apart by hundreds or thousands so that their
        // streams do not overlap.
        int x = seed * 131 + i;
        x ^= x >>> 16;
        x *= 0x7FEB352D;
        x ^= x >>> 15;
        x *= 0x846CA68B;
        x ^= x >>> 16;
        // The top 24 bits over 2^24 give a value in [0, 1); the largest possible result is (2^24 -
        // 1) / 2^24.
        return (x >>> 8) / (float) (1 << 24);
    }

    // ==== the ray-marched walls =================================================

    /** A parting's floor pass for {@link PartingScreen}. */
    private static PartingScreen.Pass floorPass(View v, Matrix4f pose, Matrix4f projection, Vec3 eye) {
        float t = v.t;
        // shade eases up over the rise time and eases back down across the crash window that
        // starts at T_CRASH.
        float shade = PartingShape.smooth(t / PartingShape.RISE)
                * (1.0F - PartingShape.smooth((t - PartingShape.T_CRASH) / PartingShape.CRASH));
        float flood = PartingShape.flood(t);
        // reach is 3 until six ticks before T_FLOOD, then grows by 1.4 per tick; at T_FLOOD it is
        // 3 + 6*1.4 = 11.4, and it reaches the cap of 30 about 19.3 ticks after the start.
        float reach = Math.min(30.0F, 3.0F + Math.max(0.0F, t - PartingShape.T_FLOOD + 6.0F) * 1.4F);
        // eye position wrapped into a 4096-block range
        Vector3f wrapped = new Vector3f(
                (float) (eye.f_82479_ % 4096.0),
                (float) (eye.f_82480_ % 4096.0),
                (float) (eye.f_82481_ % 4096.0));
        // The Java remainder keeps the sign of the eye position, so negative coordinates wrap into
        // (-4096, 0]; the matrices and base are copied so the pass keeps its own values.
        return new PartingScreen.Pass(new Matrix4f(pose), new Matrix4f(projection),
                new Vector3f(v.base), wrapped, v.u.x, v.u.z, t, shade, flood, reach);
    }

    /**
     * Ray-marches one parting's walls by drawing its bounding box through the
     * wall shader, with culling disabled so the box shows from inside too.
     */
    private static void walls(Matrix4f pose, View v, int scene, ClientLevel level, float partial) {
        // The half-width across the channel is 14 blocks plus 84.4 times the spread, so with a
        // spread of 0 the box is ±14 wide and ±39 long in the parting's own frame.
        float across = 8.0F
                + 84.4F * PartingShape.spread(v.t)
                + 6.0F;
        float along = 39.0F;
        Vector3f lo = new Vector3f(Float.MAX_VALUE);
        Vector3f hi = new Vector3f(-Float.MAX_VALUE);
        // Bit 0 of i picks the sign along the channel and bit 1 picks the sign across it, so the
        // four corners of the rotated rectangle go into an axis-aligned box that holds it at any
        // heading.
        for (int i = 0; i < 4; i++) {
            Vector3f c = v.at((i & 1) == 0 ? -along : along, (i & 2) == 0 ? -across : across, 0.0F);
            lo.min(c);
            hi.max(c);
        }
        // The height is set after the corner loop and does not depend on the heading: from 4
        // blocks below the base to 4 blocks above a 71.68-block top.
        lo.y = v.base.y - 4.0F;
        hi.y = v.base.y + 71.68F + 4.0F;

        // sun direction from the level's sun angle, kept above a minimum height
        float sunAngle = level.m_46490_(partial);
        // For a sun angle of 0 the vector (0, 1, 0.3) normalises to about (0, 0.958, 0.287); the
        // 0.3 floor keeps light coming from above even when the cosine goes negative.
        Vector3f sun = new Vector3f(-Mth.m_14031_(sunAngle),
                Math.max(0.3F, Mth.m_14089_(sunAngle)), 0.3F).normalize();

        Minecraft minecraft = Minecraft.m_91087_();
        ShaderInstance sh = wallShader;
        sh.m_173356_("Centre").m_5889_(v.base.x, v.base.y, v.base.z);
        sh.m_173356_("Axis").m_7971_(v.u.x, v.u.z);
        sh.m_173356_("Age").m_5985_(v.t);
        sh.m_173356_("Fall").m_5985_(PartingShape.fall(v.t));
        sh.m_173356_("BoxLo").m_5889_(lo.x, lo.y, lo.z);
        sh.m_173356_("BoxHi").m_5889_(hi.x, hi.y, hi.z);
        sh.m_173356_("SunDir").m_5889_(sun.x, sun.y, sun.z);
        sh.m_173356_("ScreenSize").m_7971_(minecraft.m_91385_().f_83915_,
                minecraft.m_91385_().f_83916_);
        // The frame's scene snapshot taken in render is bound as texture 0 for the shader to
        // sample.
        RenderSystem.setShaderTexture(0, scene);

        PoseStack view = RenderSystem.getModelViewStack();
        // The pose is pushed onto an identity model-view, so the camera-relative box corners
        // become view-space positions; the matching pop in the finally block keeps the stack
        // balanced even when drawing throws.
        view.m_85836_();
        view.m_166856_();
        view.m_252931_(pose);
        RenderSystem.applyModelViewMatrix();

        try {
            RenderSystem.enableDepthTest();
            // Depth testing and writing stay on with LEQUAL so that the walls sort against the
            // world, and blending is off because the shader produces the final colour.
            RenderSystem.depthFunc(GL30.GL_LEQUAL);
            RenderSystem.depthMask(true);
            RenderSystem.disableBlend();
            // With culling off, the box faces still rasterise when the camera is inside the box,
            // as it is when standing in the channel.
            RenderSystem.disableCull();
            RenderSystem.setShader(() -> sh);

            BufferBuilder b = Tesselator.m_85913_().m_85915_();
            b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85814_);
            box(b, lo, hi);
            BufferUploader.m_231202_(b.m_231175_());
        } finally {
            // Cull and blend are turned back on unconditionally, so a state that was off before
            // this call is not restored.
            RenderSystem.enableCull();
            RenderSystem.enableBlend();

            view.m_85849_();
            RenderSystem.applyModelViewMatrix();
        }
    }

    /** The six faces of the box as position-only quads. */
    private static void box(BufferBuilder b, Vector3f lo, Vector3f hi) {
        // Each row holds one quad of four corners with three floats each, twelve in all, and every
        // face lies on one of the box's six bounding planes.
        float[][] faces = {
                {lo.x, lo.y, lo.z, lo.x, lo.y, hi.z, lo.x, hi.y, hi.z, lo.x, hi.y, lo.z},
                {hi.x, lo.y, lo.z, hi.x, hi.y, lo.z, hi.x, hi.y, hi.z, hi.x, lo.y, hi.z},
                {lo.x, lo.y, lo.z, hi.x, lo.y, lo.z, hi.x, lo.y, hi.z, lo.x, lo.y, hi.z},
                {lo.x, hi.y, lo.z, lo.x, hi.y, hi.z, hi.x, hi.y, hi.z, hi.x, hi.y, lo.z},
                {lo.x, lo.y, lo.z, lo.x, hi.y, lo.z, hi.x, hi.y, lo.z, hi.x, lo.y, lo.z},
                {lo.x, lo.y, hi.z, hi.x, lo.y, hi.z, hi.x, hi.y, hi.z, lo.x, hi.y, hi.z}
        };
        for (float[] f : faces) {
            for (int i = 0; i < 12; i += 3) {
                b.m_5483_(f[i], f[i + 1], f[i + 2]).m_5752_();
            }
        }
    }

    // ---- the mesh fallback ------------------------------------------------------

    /** Camera-relative point on a wall face at along s, offset x and height y,
     *  leaned seaward by up to half the fall angle towards the crest. */
    private static Vector3f wallPoint(View v, float side, float s, float x, float y, float height, float fall) {
        // The lean grows with the point's distance from the wall foot relative to the wall height,
        // capped at half the fall; heights below 1 are treated as 1 to avoid dividing by zero.
        float r = Mth.m_14116_(x * x + y * y);
        float phi = fall * 0.5F * Mth.m_14036_(r / Math.max(height, 1.0F), 0.0F, 1.0F);
        float c = Mth.m_14089_(phi);
        float sn = Mth.m_14031_(phi);
        // Rotating (x, y) by phi keeps the point's distance from the foot, so the wall bends
        // without stretching.
        float wx = x * c - y * sn;
        float wy = x * sn + y * c;
        // The rotated offset is added to the gap and mirrored by side, so the two walls are
        // reflections across the channel centre.
        return v.at(s, side * (PartingShape.gap(v.t) + wx), wy);
    }

    private static void meshWalls(Matrix4f m, VertexConsumer vc, View v) {
        final int segs = 36;
        final int rows = 14;
        float fall = PartingShape.fall(v.t);

        for (int sideIndex = 0; sideIndex < 2; sideIndex++) {
            float side = sideIndex == 0 ? -1.0F : 1.0F;
            for (int i = 0; i < segs; i++) {
                // 36 equal segments span -LENGTH to +LENGTH, and both ends of a segment are
                // computed from i directly, so neighbouring quads share their edges exactly.
                float s0 = -PartingShape.LENGTH + PartingShape.LENGTH * 2.0F * i / segs;
                float s1 = -PartingShape.LENGTH + PartingShape.LENGTH * 2.0F * (i + 1) / segs;
                float h0 = PartingShape.height(s0, v.t);
                float h1 = PartingShape.height(s1, v.t);
                // A segment is skipped only when both ends are lower than half a block, so the
                // edges where the wall rises still get drawn.
                if (h0 < 0.5F && h1 < 0.5F) {
                    continue;
                }

                for (int j = 0; j < rows; j++) {
                    float a = (float) j / rows;
                    float b = (float) (j + 1) / rows;
                    float w00 = wobble(s0, a * h0, v.t);
                    float w10 = wobble(s1, a * h1, v.t);
                    float w01 = wobble(s0, b * h0, v.t);
                    float w11 = wobble(s1, b * h1, v.t);
                    Vector3f p00 = wallPoint(v, side, s0, w00, a * h0, h0, fall);
                    Vector3f p10 = wallPoint(v, side, s1, w10, a * h1, h1, fall);
                    Vector3f p11 = wallPoint(v, side, s1, w11, b * h1, h1, fall);
                    Vector3f p01 = wallPoint(v, side, s0, w01, b * h0, h0, fall);

                    // The test b > 0.92 passes for the top two rows (b = 13/14 and 14/14), which
                    // gives them foam.
                    float foam = b > 0.92F ? 0.6F : 0.0F;
                    float alpha = 0.62F + 0.2F * b;
                    // At the top row, with b = 1 and foam, the colour is (0.38, 0.58, 0.62) with
                    // alpha 0.82; at the bottom row it is (0.0243, 0.1357, 0.2543) with alpha
                    // about 0.63.
                    float r = 0.02F + 0.06F * b + 0.5F * foam;
                    float g = 0.12F + 0.22F * b + 0.4F * foam;
                    float bl = 0.24F + 0.2F * b + 0.3F * foam;

                    // The vertices go in the order p00, p10, p11, p01, walking the quad's
                    // perimeter.
                    Sculpt.vertex(m, vc, p00, r, g, bl, alpha, 0.5F, 0.5F);
                    Sculpt.vertex(m, vc, p10, r, g, bl, alpha, 0.5F, 0.5F);
                    Sculpt.vertex(m, vc, p11, r, g, bl, alpha, 0.5F, 0.5F);
                    Sculpt.vertex(m, vc, p01, r, g, bl, alpha, 0.5F, 0.5F);
                }

                // the whitecap ridge
                Vector3f t0 = wallPoint(v, side, s0, wobble(s0, h0, v.t), h0, h0, fall);
                Vector3f t1 = wallPoint(v, side, s1, wobble(s1, h1, v.t), h1, h1, fall);
                // The outer corners use PartingShape.reach at the crest height in place of the
                // wobble, so the whitecap strip joins the wall's top edge to the outer face.
                Vector3f o1 = wallPoint(v, side, s1, PartingShape.reach(s1, h1, h1, v.t), h1, h1, fall);
                Vector3f o0 = wallPoint(v, side, s0, PartingShape.reach(s0, h0, h0, v.t), h0, h0, fall);
                Sculpt.vertex(m, vc, t0, 0.75F, 0.90F, 0.95F, 0.8F, 0.5F, 0.5F);
                Sculpt.vertex(m, vc, t1, 0.75F, 0.90F, 0.95F, 0.8F, 0.5F, 0.5F);
                Sculpt.vertex(m, vc, o1, 0.4F, 0.75F, 0.85F, 0.7F, 0.5F, 0.5F);
                Sculpt.vertex(m, vc, o0, 0.4F, 0.75F, 0.85F, 0.7F, 0.5F, 0.5F);

                // the outer curtain down to the bed
                Vector3f g1 = wallPoint(v, side, s1, PartingShape.reach(s1, 0.0F, h1, v.t), 0.0F, h1, fall);
                Vector3f g0 = wallPoint(v, side, s0, PartingShape.reach(s0, 0.0F, h0, v.t), 0.0F, h0, fall);
                // The curtain starts from the same o0 and o1 as the whitecap, so the two strips
                // meet without a seam, and it drops to height 0.
                Sculpt.vertex(m, vc, o0, 0.05F, 0.24F, 0.36F, 0.7F, 0.5F, 0.5F);
                Sculpt.vertex(m, vc, o1, 0.05F, 0.24F, 0.36F, 0.7F, 0.5F, 0.5F);
                Sculpt.vertex(m, vc, g1, 0.03F, 0.16F, 0.28F, 0.7F, 0.5F, 0.5F);
                Sculpt.vertex(m, vc, g0, 0.03F, 0.16F, 0.28F, 0.7F, 0.5F, 0.5F);
            }
        }
    }

    /** Two-octave sway of the wall surface. */
    private static float wobble(float s, float y, float t) {
        // The two sines have amplitudes 0.55 and 0.30, so the offset never leaves ±0.85 blocks,
        // and the t terms make it travel over time.
        return 0.55F * Mth.m_14031_(y * 0.33F - t * 0.45F + s * 0.21F)
                + 0.30F * Mth.m_14031_(y * 0.90F + s * 0.63F - t * 0.90F);
    }

    // ---- spray, runnels --------------------------------------------------------

    private static void spray(Matrix4f m, VertexConsumer vc,
                              View v, Vector3f right, Vector3f up, float dim) {
        float t = v.t;
        final int per = 44;

        // crest spray and foot foam while the walls stand
        if (PartingShape.standing(t)) {
            float fall = PartingShape.fall(v.t);
            for (int sideIndex = 0; sideIndex < 2; sideIndex++) {
                float side = sideIndex == 0 ? -1.0F : 1.0F;
                for (int i = 0; i < per; i++) {
                    // Offsetting the second side by 1000 keeps its indices (and the +3 to +11
                    // offsets used below) apart from the first side's 0 to 54.
                    int k = i + sideIndex * 1000;
                    // Each of the 44 particles is jittered inside its own slot, one 44th of the
                    // channel length, so they spread evenly without a visible grid.
                    float s = -PartingShape.LENGTH + PartingShape.LENGTH * 2.0F * (i + rnd(v.seed, k)) / per;
                    float h = PartingShape.height(s, t);
                    if (h < 3.0F) continue;

                    // life loops from 0 to 1 every 1/0.03 ≈ 33.3 ticks, and each particle starts
                    // at its own random phase.
                    float life = (t * 0.03F + rnd(v.seed, k + 7)) % 1.0F;
                    float x = 1.5F + 6.0F * rnd(v.seed, k + 3) + life * 4.0F;
                    Vector3f p = wallPoint(v, side, s, x, h + life * 5.0F, h, fall);
                    float size = (2.5F + 3.5F * rnd(v.seed, k + 5)) * (0.7F + 0.8F * life);
                    // stretches that are still rising throw more spray
                    float rising = PartingShape.smooth((t - (s + PartingShape.LENGTH)
                            / (PartingShape.LENGTH * 2.0F) * 18.0F) / 14.0F);
                    // The alpha ramps in over the first fifth of life and fades out linearly, and
                    // it is boosted by up to 2.2 times while that stretch is still rising.
                    float a = 0.32F * (1.0F - life)
                            * Mth.m_14036_(life * 5.0F, 0.0F, 1.0F)
                            * dim
                            * (1.0F + 1.2F * (1.0F - rising));
                    Geo.billboard(m, vc, p.x, p.y, p.z, right, up, size, 0.0F, 0.0F, 1.0F, 1.0F,
                            0.85F, 0.95F, 1.0F, a);

                    // Foot foam uses only even indices, so there are 22 puffs per side; they drift
                    // inwards from 7.5 to 6 blocks off the centre line and rise from 0.4 to 2.9.
                    if (i % 2 == 0) {
                        float lf = (t * 0.022F + rnd(v.seed, k + 11)) % 1.0F;
                        Vector3f f = v.at(s, side * (7.5F - lf * 1.5F), 0.4F + lf * 2.5F);
                        float fa = 0.22F * (1.0F - lf) * Mth.m_14036_(lf * 4.0F, 0.0F, 1.0F) * dim;
                        Geo.billboard(m, vc, f.x, f.y, f.z, right, up, 2.2F + 2.0F * lf,
                                0.0F, 0.0F, 1.0F, 1.0F, 0.8F, 0.93F, 1.0F, fa);
                    }
                }
            }
        }

        // the collapse: a ballistic burst of spray
        float u = t - 150.0F;
        if (u >= 0.0F && u < 40.0F) {
            for (int i = 0; i < 70; i++) {
                float s = -PartingShape.LENGTH + PartingShape.LENGTH * 2.0F * rnd(v.seed, 3000 + i);
                float d = (rnd(v.seed, 3100 + i) * 2.0F - 1.0F) * 12.0F;
                float speed = 0.5F + 0.9F * rnd(v.seed, 3200 + i);
                // This is a parabola with peak height speed²/0.1 at u = speed/0.05; a speed of 1.0
                // peaks at 10 blocks at u = 20 and falls back to 0 at u = 40.
                float y = speed * u - 0.025F * u * u;
                if (y < -1.0F) continue;
                // Drops that have fallen to -1 are skipped above, and the rest are held at least
                // half a block up; the offset across the channel widens by 2% per tick.
                Vector3f p = v.at(s, d * (1.0F + u * 0.02F), Math.max(0.5F, y));
                float size = 3.0F + 5.0F * rnd(v.seed, 3300 + i) + u * 0.15F;
                // Since p is camera-relative, its length is the distance to the eye; opacity
                // reaches full at 22 blocks and falls to a floor of 0.08 at 6 blocks or closer.
                float near = Mth.m_14036_((p.length() - 6.0F) / 16.0F, 0.08F, 1.0F);
                float a = 0.45F * (1.0F - u / 40.0F) * dim * near;
                Geo.billboard(m, vc, p.x, p.y, p.z, right, up, size, 0.0F, 0.0F, 1.0F, 1.0F,
                        0.88F, 0.96F, 1.0F, a);
            }
        }
    }

    /** Water running down the wall faces. */
    private static void runnels(Matrix4f m, VertexConsumer vc, View v, float dim) {
        float t = v.t;
        // Runnels appear only between age 24 and the start of the crash, and they fade in over
        // their first 20 ticks.
        if (t < 24.0F || t > PartingShape.T_CRASH) return;
        float fade = PartingShape.smooth((t - 24.0F) / 20.0F);
        // The eye stays at the origin because every point is already camera-relative.
        Vector3f eye = new Vector3f();

        for (int sideIndex = 0; sideIndex < 2; sideIndex++) {
            float side = sideIndex == 0 ? -1.0F : 1.0F;
            for (int i = 0; i < 40; i++) {
                // The runnel indices start at 2000, with the second side 500 higher, so they do
                // not overlap the spray streams.
                int k = 2000 + i + sideIndex * 500;
                float s = -PartingShape.LENGTH + PartingShape.LENGTH * 2.0F * rnd(v.seed, k);
                float h = PartingShape.height(s, t);
                if (h < 4.0F) continue;

                // Each runnel loops at its own speed, between 0.012 and 0.022 per tick, so life
                // takes between about 45 and 83 ticks to run from 0 to 1.
                float life = (t * (0.012F + 0.01F * rnd(v.seed, k + 1)) + rnd(v.seed, k + 2)) % 1.0F;
                // As life grows, the runnel slides from the crest height down to the floor.
                float y = h * (1.0F - life);
                float len = 2.0F + 3.0F * rnd(v.seed, k + 3);
                // The strand follows the same wobble as the wall face and sits 0.15 blocks inside
                // it.
                Vector3f top = v.at(s, side * (PartingShape.GAP + wobble(s, y, t) - 0.15F), y + len);
                Vector3f bottom = v.at(s, side * (PartingShape.GAP + wobble(s, y, t) - 0.15F), y);
                // Runnels closer than 10 blocks are invisible and reach full opacity at 22, and
                // each one fades over the last third of its life.
                float near = Mth.m_14036_((bottom.length() - 10.0F) / 12.0F, 0.0F, 1.0F);
                float a = 0.22F * fade * dim * near * Mth.m_14036_((1.0F - life) * 3.0F, 0.0F, 1.0F);
                Geo.strand(m, vc, top, bottom, eye, 0.05F, 0.80F, 0.95F, 1.0F, 0.0F, a);
            }
        }
    }
}
