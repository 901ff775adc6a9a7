/*
 * Checks the client half of the parting: each test casts once on a fresh server, hands the spawn
 * to a fresh client level, and then advances both through run, which copies the server's data into
 * the client copy every tick. Frames are read through Example.frame from a camera at (x, 70, 12)
 * and compared by each draw's name. The mod bus is loaded once for the class, but shaders are
 * registered again before each test because one test installs failing shaders. The static flags
 * the tests change, IrisApi.packInUse and GL30.BLITS, are reset or cleared where they are used.
 */
package com.zentania;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader.Draw;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.zentania.client.PartingRenderer;
import com.zentania.client.PartingScreen;
import com.zentania.client.Premultiplied;
import com.zentania.entity.PartingEntity;

import example.Example;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent.Stage;
import net.minecraftforge.eventbus.api.IEventBus;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL30;

/** A parting cast along z around (0, 64, 32), reaching a client whose camera stands at (x, 70, 12). */
class ClientTest {
    /**
     * The names that Draw::what returns. GLASS takes the wall's place under a shader pack and
     * after a failed wall pass; SPRAY and RUNNELS are the glow passes.
     */
    private static final String FLOOR = "zentania:sea_floor", WALL = "zentania:sea_wall", GLASS = "grandsigil:glass",
            SPRAY = "grandsigil:glow/zentania:textures/entity/spray.png", RUNNELS = "grandsigil:glow";
    private static IEventBus modBus;
    private ServerLevel level;
    private ClientLevel client;
    /**
     * parting is the server entity and seen is its client copy.
     */
    private PartingEntity parting, seen;

    @BeforeAll
    static void load() throws Exception {
        modBus = Example.load(true);
    }

    @BeforeEach
    void castInView() {
        // Registering again each test replaces any failing shader left by an earlier test; the
        // failure test shows this event bringing FLOOR and WALL back.
        modBus.post(new RegisterShadersEvent(ResourceProvider.CLASSPATH));
        level = Example.server(ResourceProvider.CLASSPATH);
        // Spell level 1, cast by a player at the origin.
        parting = World.cast(level, Example.put(new ServerPlayer(level), 0, 0), 1);
        client = new ClientLevel(level.m_9598_());
        Minecraft.m_91087_().f_91073_ = client;
        parting.m_5654_().m_5797_(() -> client);
        seen = (PartingEntity) client.entities.get(0);
    }

    /**
     * Server tick, data copy, then client tick, in the same order as Example.main.
     */
    private void run(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
            seen.m_20088_().assign(parting.m_20088_().values());
            client.tick();
        }
    }

    /**
     * At x 6 the parting is in view; at x 400 it is too far away to draw.
     */
    private static List<Draw> frame(Stage stage, double x) {
        return Example.frame(stage, new Camera(new Vec3(x, 70, 12), new Vector3f(1, 0, 0), new Vector3f(0, 1, 0)));
    }

    private static List<String> drawn(double x) {
        return frame(Stage.AFTER_TRANSLUCENT_BLOCKS, x).stream().map(Draw::what).toList();
    }

    @Test
    void partingReachesTheClientAndSplashesWhileItStands() {
        assertEquals(parting.m_20148_(), seen.m_20148_());
        assertEquals(parting.m_20182_().toString(), seen.m_20182_().toString());
        assertEquals(parting.heading(), seen.heading());
        assertEquals(parting.seed(), seen.seed());
        run(151);
        // Map.get returns null for a particle name never spawned, hence assertNull for bubbles at
        // tick 151.
        assertTrue(client.particles.get("splash") > 0 && client.particles.get("foam") > 0);
        assertNull(client.particles.get("bubble"));
        run(30);
        assertTrue(client.particles.get("bubble") > 0);
        run(1);
        // A snapshot at tick 182; after 45 more ticks, which passes LIFE 220, the client has added
        // no particles.
        Map<String, Integer> wakeOver = Map.copyOf(client.particles);
        run(45);
        assertEquals(wakeOver, client.particles);
    }

    @Test
    void clientTakesTheServerAgeOnlyPastADriftOfTwo() {
        // Worked case: the server is at 3 and the client, ticking once, at 1, a drift of 2, so it
        // keeps 1; the server then reaches 5 while the client would be at 2, a drift of 3, so it
        // takes 5.
        World.tick(level, 3);
        seen.m_20088_().assign(parting.m_20088_().values());
        client.tick();
        assertEquals(1, seen.age(0));
        World.tick(level, 2);
        seen.m_20088_().assign(parting.m_20088_().values());
        client.tick();
        assertEquals(5, seen.age(0));
    }

    @Test
    void clientRegistersTheRendererTheShadersAndTheRenderHook() {
        EntityRenderersEvent.RegisterRenderers renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        // The entity's renderer draws nothing itself; the frames' draws come from the render-stage
        // hook.
        assertInstanceOf(NoopRenderer.class, renderers.providers.get(ZentaNia.PARTING.get()).m_174009_(new EntityRendererProvider.Context()));
        run(60);
        List<Draw> draws = frame(Stage.AFTER_TRANSLUCENT_BLOCKS, 6);
        assertTrue(draws.get(0).shader().uniforms.containsKey("FloodReach"));
        assertTrue(draws.get(1).shader().uniforms.containsKey("BoxLo"));
    }

    @Test
    void framesDrawTheFloorTheWallsAndTheGlowInTurn() {
        run(60);
        // Cleared so the list holds only this frame's blit masks: colour, then depth, then colour.
        GL30.BLITS.clear();
        List<Draw> draws = frame(Stage.AFTER_TRANSLUCENT_BLOCKS, 6);
        assertEquals(List.of(FLOOR, WALL, SPRAY, RUNNELS), draws.stream().map(Draw::what).toList());
        assertEquals(List.of(GL30.GL_COLOR_BUFFER_BIT, GL30.GL_DEPTH_BUFFER_BIT, GL30.GL_COLOR_BUFFER_BIT), GL30.BLITS);
        // The floor is one quad of 4 vertices; the walls use 24, six quads' worth.
        assertEquals(4, draws.get(0).vertices());
        // 60 ticks plus the 0.5 partial tick that Example.frame passes.
        assertEquals(60.5F, draws.get(0).shader().uniforms.get("Age").values[0]);
        assertEquals(24, draws.get(1).vertices());
        // At age 170, past T_FLOOD 156, only the floor and the spray remain.
        run(110);
        assertEquals(List.of(FLOOR, SPRAY), drawn(6));
    }

    @Test
    void otherStagesAndOldOrDistantPartingsDrawNothing() {
        run(60);
        assertEquals(List.of(), frame(Stage.AFTER_SKY, 6));
        assertEquals(List.of(), drawn(400));
        // At 220 ticks the client copy is still in the client level, since run never removes it,
        // yet it draws nothing.
        run(160);
        assertEquals(List.of(), drawn(6));
    }

    @Test
    void underAShaderPackTheMeshWallsStandInAndTheGlowDims() {
        run(60);
        List<Draw> plain = frame(Stage.AFTER_TRANSLUCENT_BLOCKS, 6);
        // A static flag, reset in finally so a failed frame cannot leave later tests under a pack.
        IrisApi.packInUse = true;
        List<Draw> pack;
        try {
            pack = frame(Stage.AFTER_TRANSLUCENT_BLOCKS, 6);
        } finally {
            IrisApi.packInUse = false;
        }
        assertEquals(List.of(GLASS, SPRAY, RUNNELS), pack.stream().map(Draw::what).toList());
        // Compares the spray draw in both frames, index 1 under the pack and index 2 without it;
        // under the pack its colour totals about 0.7 of the plain one.
        assertEquals(0.7, pack.get(1).colourSum() / (double) plain.get(2).colourSum(), 0.02);
    }

    @Test
    void aFailedPassStaysOffUntilANewShaderIsAcceptedAndPutsTheRenderStateBack() throws IOException {
        run(60);
        // Copied because the projection matrix is shared state that the failing pass must leave
        // unchanged.
        Matrix4f projection = new Matrix4f(RenderSystem.getProjectionMatrix());
        PartingScreen.accept(failing("sea_floor", DefaultVertexFormat.f_85817_));
        assertEquals(List.of(WALL, SPRAY, RUNNELS), drawn(6));
        assertEquals(new Matrix4f(), RenderSystem.getModelViewStack().m_85850_().m_252922_());
        assertEquals(projection, RenderSystem.getProjectionMatrix());
        PartingRenderer.acceptWall(failing("sea_wall", DefaultVertexFormat.f_85814_));
        assertEquals(List.of(SPRAY, RUNNELS), drawn(6));
        assertTrue(RenderSystem.cull);
        assertEquals(List.of(GLASS, SPRAY, RUNNELS), drawn(6));
        modBus.post(new RegisterShadersEvent(ResourceProvider.CLASSPATH));
        assertEquals(List.of(FLOOR, WALL, SPRAY, RUNNELS), drawn(6));
    }

    /** A shader whose first draw fails, as after a lost context; it works from then on. */
    private static ShaderInstance failing(String name, VertexFormat format) throws IOException {
        // An anonymous subclass that throws on the first ModelViewMat lookup only; the flag is per
        // instance, so each shader fails once.
        return new ShaderInstance(ResourceProvider.CLASSPATH, ZentaNia.id(name), format) {
            private boolean failed;

            @Override
            public Uniform m_173356_(String uniform) {
                if (!failed && uniform.equals("ModelViewMat")) {
                    failed = true;
                    throw new IllegalStateException("context lost");
                }
                return super.m_173356_(uniform);
            }
        };
    }

    @Test
    void premultipliedScalesColourByAlphaOnBothPaths() {
        BufferBuilder out = new BufferBuilder(64);
        Premultiplied glow = new Premultiplied(out);
        // With alpha 128 each channel is scaled by about half: 200, 100 and 50 become 100, 50 and
        // 25, and 255 is written as the alpha.
        glow.m_6122_(200, 100, 50, 128);
        assertArrayEquals(new int[]{100, 50, 25, 255}, out.colour);
        // With alpha 0 every channel becomes 0.
        glow.m_7404_(200, 100, 50, 0);
        assertArrayEquals(new int[]{0, 0, 0, 255}, out.defaultColour);
    }
}
