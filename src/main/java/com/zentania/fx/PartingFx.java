package com.zentania.fx;

import com.grandsigil.fx.GsFx;

import io.redspace.ironsspellbooks.api.util.CameraShakeData;
import io.redspace.ironsspellbooks.api.util.CameraShakeManager;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Particle + sound presentation for the parting sea spell. */
public final class PartingFx {
    private PartingFx() {
    }

    /** Sounds of water bursting up from {@code at}, with a camera shake. */
    public static void rises(ServerLevel level, Vec3 at) {
        GsFx.play(level, at, "minecraft:entity.player.splash.high_speed", SoundEvents.f_12278_, 6f, 0.5f);
        GsFx.play(level, at, "minecraft:block.bubble_column.upwards_ambient", SoundEvents.f_11774_, 6f, 0.5f);
        GsFx.play(level, at, "minecraft:entity.generic.explode", SoundEvents.f_11913_, 5f, 0.5f);
        GsFx.play(level, at, "minecraft:ambient.underwater.enter", SoundEvents.f_12537_, 6f, 0.6f);

        CameraShakeManager.addCameraShake(new CameraShakeData(level, 30, at, 70));
    }

    /** The roar of the walls of water. */
    public static void roars(ServerLevel level, Vec3 at) {
        GsFx.play(level, at, "minecraft:block.water.ambient", SoundEvents.f_12540_, 6f, 0.5f);
        GsFx.play(level, at, "minecraft:weather.rain", SoundEvents.f_12541_, 4f, 0.5f);
    }

    /** Sounds of the walls of water coming down. */
    public static void falls(ServerLevel level, Vec3 at) {
        GsFx.play(level, at, "minecraft:entity.elder_guardian.curse", SoundEvents.f_11880_, 5f, 0.5f);
        GsFx.play(level, at, "minecraft:block.bubble_column.whirlpool_ambient", SoundEvents.f_11776_, 6f, 0.5f);
        GsFx.play(level, at, "minecraft:ambient.underwater.loop.additions.ultra_rare", SoundEvents.f_12650_, 6f, 0.6f);
    }

    /** The crash of the water: heavy sounds, spray along the line and a camera shake. */
    public static void crashes(ServerLevel level, Vec3 at, float heading) {
        GsFx.play(level, at, "minecraft:entity.generic.splash", SoundEvents.f_11917_, 7f, 0.5f);
        GsFx.play(level, at, "minecraft:entity.player.splash.high_speed", SoundEvents.f_12278_, 7f, 0.6f);
        GsFx.play(level, at, "minecraft:entity.generic.explode", SoundEvents.f_11913_, 7f, 0.5f);
        GsFx.play(level, at, "minecraft:entity.lightning_bolt.thunder", SoundEvents.f_12090_, 5f, 0.5f);

        // A heavy curtain of spray along the whole line, every 8 blocks along the heading.
        float ux = Mth.m_14089_(heading);
        // heading comes from atan2(z, x) of the caster's facing, so ux and uz form a unit step
        // along that facing.
        float uz = Mth.m_14031_(heading);
        // Nine points at i = -4..4, 8 blocks apart, span 32 blocks either side of at: a 64-block
        // line centred on it.
        for (int i = -4; i <= 4; i++) {
            double x = at.f_82479_ + ux * i * 8f;
            double z = at.f_82481_ + uz * i * 8f;
            // Each point emits 60 plus 30 particles, one block above at, spread 4 horizontally and
            // 1 vertically, so one crash sends 810.
            level.m_8767_(ParticleTypes.f_123769_, x, at.f_82480_ + 1, z, 60, 4.0, 1.0, 4.0, 0.5);
            level.m_8767_(ParticleTypes.f_123772_, x, at.f_82480_ + 1, z, 30, 4.0, 1.0, 4.0, 0.2);
        }

        // Same centre as the rising shake, with a larger last argument (80 against 70).
        CameraShakeManager.addCameraShake(new CameraShakeData(level, 30, at, 80));
    }
}
