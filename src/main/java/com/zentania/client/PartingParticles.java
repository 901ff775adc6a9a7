package com.zentania.client;

import com.zentania.entity.PartingEntity;
import com.zentania.entity.PartingShape;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Particles for the Parting: splashes along both standing walls with foam at their crests,
 * then a burst of splash and bubbles over the corridor as it closes.
 */
public final class PartingParticles {
    private PartingParticles() {}

    /**
     * Emits nothing once the age passes 220.
     */
    public static void tick(PartingEntity parting) {
        Level world = parting.m_9236_();
        RandomSource rng = world.f_46441_;
        float age = parting.age(0f);
        if (age > PartingShape.LIFE) return;

        float heading = parting.heading();
        // A unit horizontal vector, so "along" is measured in blocks down the corridor.
        Vec3 ahead = new Vec3(Mth.m_14089_(heading), 0, Mth.m_14031_(heading));
        Vec3 across = parting.across();
        Vec3 cast = parting.m_20182_();

        if (PartingShape.standing(age)) {
            for (int i = 0; i < 10; i++) {
                // A random spot along the walls, up to 36 blocks either way.
                float along = (rng.m_188501_() * 2f - 1f) * PartingShape.LENGTH;
                // Either face of the parting.
                float side = rng.m_188499_() ? 1f : -1f;
                // Skip spots where the wall is lower than three blocks.
                float rise = PartingShape.height(along, age);
                if (rise < 3f) continue;
                // The spray starts 7.6 blocks from the centre line, and its velocity (-across *
                // side) points back into the corridor.
                Vec3 base = cast.m_82549_(ahead.m_82490_(along))
                        .m_82549_(across.m_82490_(side * 7.6));
                world.m_7106_(ParticleTypes.f_123769_, base.f_82479_, base.f_82480_ + 0.3, base.f_82481_,
                        -across.f_82479_ * side * 0.2, 0.25, -across.f_82481_ * side * 0.2);
                // Foam on the crest for the first four of each ten spots.
                if (i < 4) {
                    // The crest foam sits 9.5 blocks out, raised to the wall height at that spot.
                    Vec3 top = cast.m_82549_(ahead.m_82490_(along))
                            .m_82549_(across.m_82490_(side * 9.5))
                            .m_82520_(0, rise, 0);
                    world.m_7106_(ParticleTypes.f_123804_, top.f_82479_, top.f_82480_, top.f_82481_, 0, 0, 0);
                }
            }
        }

        // The wake: a 30-tick burst from age 152, spreading wider as it goes.
        float wake = age - 152f; // negative before the wake starts
        // Covers ages 152 up to, but not including, 182.
        if (wake >= 0f && wake < 30f) {
            for (int i = 0; i < 24; i++) {
                float along = (rng.m_188501_() * 2f - 1f) * PartingShape.LENGTH;
                // The half-width grows from 8 blocks at wake 0 to 19.6 at wake 29.
                float spread = (rng.m_188501_() * 2f - 1f)
                        * (8f + wake * 0.4f);
                Vec3 at = cast.m_82549_(ahead.m_82490_(along)).m_82549_(across.m_82490_(spread));
                world.m_7106_(ParticleTypes.f_123769_, at.f_82479_, at.f_82480_ + 0.4, at.f_82481_,
                        0, 0.3, 0);
                // Bubbles appear on i = 0, 3, ..., 21, which is 8 of the 24 spots.
                if (i % 3 == 0) {
                    world.m_7106_(ParticleTypes.f_123772_, at.f_82479_, at.f_82480_ + 0.6, at.f_82481_,
                            0, 0.05, 0);
                }
            }
        }
    }
}
