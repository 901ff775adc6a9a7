// Stand-in for Forge's RenderLevelStageEvent: one stage of drawing the level.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

import org.joml.Matrix4f;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final Camera camera;
    private final float partialTick;
    private final PoseStack poseStack;
    private final Matrix4f projection;

    public RenderLevelStageEvent(Stage stage, Camera camera, float partialTick, PoseStack poseStack, Matrix4f projection) {
        this.stage = stage;
        this.camera = camera;
        this.partialTick = partialTick;
        this.poseStack = poseStack;
        this.projection = projection;
    }

    public Stage getStage() { return stage; }

    public Camera getCamera() { return camera; }

    public float getPartialTick() { return partialTick; }

    public PoseStack getPoseStack() { return poseStack; }

    public Matrix4f getProjectionMatrix() { return projection; }

    /**
     * Two stages only, as an enum; Forge's Stage is a class with many more.
     */
    public enum Stage { AFTER_SKY, AFTER_TRANSLUCENT_BLOCKS }
}
