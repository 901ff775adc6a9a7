/*
 * Casting and ticking helpers for the tests. cast returns the last PartingEntity in the level's
 * entity list, so after several casts it is the newest one. granted lists the advancements whose
 * progress reports m_8193_, in the order the progress map gives them.
 */
package com.zentania;

import com.zentania.entity.PartingEntity;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Casting and ticking as the game does, for the tests. */
final class World {
    static PartingEntity cast(ServerLevel level, LivingEntity caster, int spellLevel) {
        ZentaNia.PARTING_SEA.get().onCast(level, spellLevel, caster, CastSource.SPELLBOOK, new MagicData());
        // reduce((a, b) -> b) keeps the last match; orElseThrow fails if the cast added none.
        return (PartingEntity) level.entities.stream().filter(PartingEntity.class::isInstance).reduce((a, b) -> b).orElseThrow();
    }

    static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    static List<ResourceLocation> granted(ServerPlayer player) {
        // Only entries whose progress reports m_8193_ are kept, mapped to their ids.
        return player.m_8960_().progress.entrySet().stream().filter(e -> e.getValue().m_8193_()).map(e -> e.getKey().id()).toList();
    }
}
