/*
 * Checks the parting on the server: its timed life and removal, what its walls do to each creature
 * depending on where it stands, the crash and its damage falloff, kill counting for advancements,
 * and the PartingShape timing. Each test builds a fresh level through cast, with a level-1 caster
 * at the origin on team "tide". Creatures are placed with put at the level's ground height, and
 * World handles the casting, ticking and advancement lookups.
 */
package com.zentania;

import static org.junit.jupiter.api.Assertions.*;

import com.grandsigil.config.GsConfig;
import com.zentania.entity.PartingEntity;
import com.zentania.entity.PartingShape;

import example.Example;

import io.redspace.ironsspellbooks.api.util.CameraShakeManager;

import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The caster stands at the origin facing +z, so the parting lies along z around (0, 64, 32), its walls out along x. */
class PartingEntityTest {
    private ServerLevel level;
    private ServerPlayer caster;

    @BeforeAll
    static void load() throws Exception {
        Example.load(true);
    }

    private PartingEntity cast() {
        level = Example.server(ResourceProvider.CLASSPATH);
        caster = Example.put(new ServerPlayer(level), 0, 0);
        caster.team = "tide";
        return World.cast(level, caster, 1);
    }

    private LivingEntity put(double x, double z) {
        return Example.put(new LivingEntity(null, level), x, z);
    }

    @Test
    void lifeOnTheServerEndsAt220AndOnLoad() {
        PartingEntity parting = cast();
        int shakes = CameraShakeManager.cameraShakeData.size();
        // Tick mapped to the running total of sounds; by tick 20 eight have played.
        Map<Integer, Integer> sounds = Map.of(1, 4, 19, 4, 20, 8, 80, 10, 120, 12, 130, 15, 152, 19);
        for (int tick = 1; tick <= 220; tick++) {
            assertTrue(level.entities.contains(parting));
            level.tick();
            if (sounds.containsKey(tick)) assertEquals(sounds.get(tick), level.sounds.values().stream().mapToInt(i -> i).sum());
            // No advancement has been granted yet at tick 159; after tick 220 only parting_sea has
            // been.
            if (tick == 159) assertEquals(List.of(), World.granted(caster));
        }
        assertFalse(level.entities.contains(parting));
        assertEquals(3, CameraShakeManager.cameraShakeData.size() - shakes);
        assertEquals(Map.of("bubble", 270, "splash", 540), level.particles);
        assertEquals(List.of(ZentaNia.id("parting_sea")), World.granted(caster));

        PartingEntity saved = ZentaNia.PARTING.get().m_20615_(level);
        level.m_7967_(saved);
        // A parting loaded from an empty tag is removed on the next tick.
        saved.m_20258_(new CompoundTag());
        level.tick();
        assertFalse(level.entities.contains(saved));
    }

    @Test
    void wallsActOnEachByWhereItStands() {
        cast();
        // The team-mate and the wolf stand in the walls as allies, walled stands in the opposite
        // wall as a foe, channel stands in the open path, and outside stands far off along x.
        LivingEntity mate = put(14, 36), walled = put(-14, 30), channel = put(2, 40), outside = put(-100, 32);
        mate.team = "tide";
        TamableAnimal wolf = Example.put(new TamableAnimal(null, level), -14, 36);
        wolf.m_21816_(caster.m_20148_());
        for (int tick = 1; tick <= 60; tick++) {
            // Moved back each tick because the walls push it toward +x, which would otherwise
            // carry it out of the wall.
            walled.m_6034_(-14, 64, 30);
            level.tick();
        }
        for (LivingEntity ally : List.of(mate, wolf)) {
            assertNotNull(ally.m_21124_(MobEffects.f_19608_));
            assertNotNull(ally.m_21124_(MobEffects.f_19593_));
            assertEquals(List.of(), ally.hits);
        }
        // The first hit, 6.60, is five times the repeat hit of 1.32; the repeats fall at ticks 40,
        // 50 and 60, once the hold has begun.
        assertEquals(List.of("6.60", "1.32", "1.32", "1.32"), walled.hits.stream().map(h -> String.format("%.2f", h.amount())).toList());
        assertTrue(walled.hits.get(0).tick() < PartingShape.T_HOLD);
        assertEquals(List.of(40L, 50L, 60L), walled.hits.stream().skip(1).map(LivingEntity.Hit::tick).toList());
        assertTrue(walled.m_20184_().f_82479_ > 0);
        assertEquals(-20, walled.m_20146_());
        // Amplifier 1 in the channel while the walls stand; the crash gives amplifier 2.
        assertEquals(1, channel.m_21124_(MobEffects.f_19597_).amplifier());
        assertEquals(List.of(), channel.hits);
        assertEquals(300, channel.m_20146_());
        assertEquals(List.of(), outside.hits);
        assertEquals(List.of(), List.copyOf(outside.m_21220_()));
    }

    @Test
    void crashFallsOffTowardTheEdgeUpToMaxTargets() {
        cast();
        // After 151 ticks, past T_CRASH 130, the creatures are placed, and the next tick is the
        // crash.
        World.tick(level, 151);
        LivingEntity wide = put(-17, 32), past = put(0, 71), centre = put(0, 32), edge = put(-16, 32), spare = put(5, 32);
        centre.m_20254_(5);
        // The cap is set to 2 and restored to 24 in finally. Of the creatures within reach, centre
        // and edge come first in the level's order, so spare at x 5 is left out even though it is
        // nearer.
        GsConfig.COMMON.maxTargets.set(2);
        try {
            level.tick();
        } finally {
            GsConfig.COMMON.maxTargets.set(24);
        }
        // Level-1 power 22 times 3.4 gives 74.8 at the centre.
        assertEquals(22 * 3.4F, centre.hits.get(0).amount(), 1e-3);
        // At x −16 against a half-width of 16.4, the falloff is 1 − 0.3 × 16/16.4 ≈ 0.707, so
        // about 52.9; wide at −17 is beyond the half-width and missed.
        assertEquals(22 * 3.4F * (1 - 0.3F * 16 / 16.4F), edge.hits.get(0).amount(), 1e-3);
        for (LivingEntity missed : List.of(wide, past, spare)) assertEquals(List.of(), missed.hits);
        assertFalse(centre.m_6060_());
        assertTrue(centre.f_19864_);
        assertEquals(2, centre.m_21124_(MobEffects.f_19597_).amplifier());
    }

    @Test
    void killsCountOnceEachAndTenEarnClosingWaters() {
        // With the twin, the tenth foe shares the ninth's m_20148_ value, so only nine kills count
        // and closing_waters is not granted.
        assertEquals(List.of(ZentaNia.id("parting_sea")), World.granted(crashOnTen(true)));
        assertEquals(List.of(ZentaNia.id("parting_sea"), ZentaNia.id("closing_waters")), World.granted(crashOnTen(false)));
    }

    /** Ten hostiles in the channel at the crash; with a twin, the last has the same UUID as the one before. */
    private ServerPlayer crashOnTen(boolean twin) {
        cast();
        World.tick(level, 151);
        LivingEntity last = null;
        for (int i = 0; i < 10; i++) {
            // Ten foes at x 0, z 20 to 38 in steps of 2, inside the channel.
            LivingEntity foe = put(0, 20 + i * 2);
            if (twin && i == 9) foe.m_20084_(last.m_20148_());
            last = foe;
        }
        // Nine more ticks reach tick 160, past T_FLOOD 156.
        World.tick(level, 9);
        return caster;
    }

    @Test
    void shapeRisesHoldsCollapsesAndWidens() {
        // Phase boundaries in ticks; the server test sees the parting gone after tick 220, the
        // value of LIFE.
        assertEquals(List.of(40, 130, 156, 220), List.of(PartingShape.T_HOLD, PartingShape.T_CRASH, PartingShape.T_FLOOD, PartingShape.LIFE));
        assertEquals(0, PartingShape.height(0, 0), 1e-4);
        assertTrue(PartingShape.height(-20, 10) > PartingShape.height(20, 10));
        // At tick 60 the height at 0 is the full 64, while at 36 it is 0.
        assertEquals(64, PartingShape.height(0, 60), 1e-3);
        assertEquals(0, PartingShape.height(36, 60), 1e-4);
        assertEquals(64, PartingShape.height(0, 144), 1e-3);
        assertEquals(0, PartingShape.height(0, 160), 1e-3);
        assertEquals(78, PartingShape.reach(0, 0, 64, 60), 1e-3);
        // By tick 170, after the flood, the reach has grown to 2.6 times its holding value of 78.
        assertEquals(78 * 2.6, PartingShape.reach(0, 0, 64, 170), 1e-3);
        assertEquals(0, PartingShape.gap(145), 1e-4);
        assertTrue(PartingShape.standing(155));
        // Standing ends exactly at T_FLOOD.
        assertFalse(PartingShape.standing(156));
    }
}
