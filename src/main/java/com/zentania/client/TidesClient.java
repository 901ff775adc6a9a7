/*
 * Wires the client side through Forge events. On the mod bus it gives the parting entity a
 * renderer that draws nothing, and it loads two shaders, handing `sea_wall` to
 * `PartingRenderer.acceptWall` and `sea_floor` to `PartingScreen.accept`. On the game bus each
 * level render stage event is passed to `PartingRenderer.render`. The two fog handlers are empty,
 * so fog stays as vanilla computes it.
 */
package com.zentania.client;

import com.zentania.ZentaNia;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public final class TidesClient {
    private TidesClient() {
    }

    @Mod.EventBusSubscriber(modid = ZentaNia.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ModEvents {
        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // `NoopRenderer` draws nothing for the entity itself.
            event.registerEntityRenderer(ZentaNia.PARTING.get(), NoopRenderer::new);
        }
    }

    @Mod.EventBusSubscriber(modid = ZentaNia.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Shaders {
        @SubscribeEvent
        public static void onRegisterShaders(RegisterShadersEvent event) throws IOException {
            // The two shaders use different vertex formats; the floor shader's `f_85817_` must
            // match the format of the quad `PartingScreen.run` builds. An `IOException` from
            // loading either one leaves this handler.
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                    ZentaNia.id("sea_wall"), DefaultVertexFormat.f_85814_),
                    PartingRenderer::acceptWall);
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                    ZentaNia.id("sea_floor"), DefaultVertexFormat.f_85817_),
                    PartingScreen::accept);
        }
    }

    /**
     * No bus is named, so these handlers sit on the default game bus rather than the mod bus.
     */
    @Mod.EventBusSubscriber(modid = ZentaNia.MOD_ID, value = Dist.CLIENT)
    public static final class GameEvents {
        @SubscribeEvent
        public static void onRenderLevel(RenderLevelStageEvent event) {
            // There is no stage check here: every stage event is passed on.
            PartingRenderer.render(event);
        }

        // Fog is left as vanilla computes it.
        @SubscribeEvent
        public static void onFogColour(ViewportEvent.ComputeFogColor event) {
        }

        @SubscribeEvent
        public static void onFog(ViewportEvent.RenderFog event) {
        }
    }
}
