/*
 * Checks the spell's configuration and tooltip against its numbers, and where a cast places the
 * parting. The tooltip figures follow from those numbers: 156.4 damage is level-5 power 46 times
 * 3.4, and 4.5 seconds is the 90 ticks from T_HOLD 40 to T_CRASH 130. Casting is checked for
 * placement ahead of the caster, for the limit on how far the parting moves down toward the
 * ground, and for producing nothing on a client level.
 */
package com.zentania;

import static org.junit.jupiter.api.Assertions.*;

import com.zentania.entity.PartingEntity;

import example.Example;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpellTest {
    @BeforeAll
    static void load() throws Exception {
        Example.load(true);
    }

    @Test
    void spellAndItsTooltip() {
        AbstractSpell spell = ZentaNia.PARTING_SEA.get();
        DefaultConfig config = spell.getDefaultConfig();
        assertEquals(SpellRarity.LEGENDARY, config.minRarity);
        assertEquals(ZentaNia.AQUA, config.schoolResource);
        assertEquals(5, config.maxLevel);
        assertEquals(190, config.cooldownInSeconds);
        // Mana 1060 and power 46 at level 5; power at level 1 is 22, as used by the crash test.
        assertEquals(1060, spell.getManaCost(5));
        assertEquals(46, spell.getSpellPower(5, null));
        assertEquals(30, spell.getCastTime(5));
        assertEquals(CastType.LONG, spell.getCastType());
        assertEquals(SpellAnimations.ANIMATION_LONG_CAST, spell.getCastStartAnimation());
        assertEquals(new Vector3f(0.3F, 0.7F, 0.9F), spell.getTargetingColor());
        assertEquals(List.of("Parts a path 72 blocks long between walls 64 blocks high", "The walls hold for 4.5 seconds",
                        "156.4 damage when they crash down", "Allies in the walls breathe water"),
                spell.getUniqueInfo(5, null).stream().map(Component::getString).toList());
    }

    @Test
    void castSpawnsOnePartingAheadOnTheGround() {
        ServerLevel level = Example.server(ResourceProvider.CLASSPATH);
        LivingEntity caster = Example.put(new LivingEntity(null, level), 5, 5);
        // With this m_146922_ value the parting lands 32 blocks ahead along +x: from (5, 64, 5) to
        // (37, 64, 5), with heading 0.
        caster.m_146922_(-90);
        PartingEntity parting = World.cast(level, caster, 3);
        // Two entities: the caster and one parting.
        assertEquals(2, level.entities.size());
        assertEquals("(37.0, 64.0, 5.0)", parting.m_20182_().toString());
        assertEquals(0, parting.heading(), 1e-6);
    }

    @Test
    void castMovesAtMostEightBlocksToTheGroundAndOnlyOnTheServer() {
        ServerLevel level = Example.server(ResourceProvider.CLASSPATH);
        LivingEntity caster = new LivingEntity(null, level);
        // This caster is never added to the level. From y 100 the ground at 64 is 36 below, but
        // the parting moves down only 8, to 92.
        caster.m_6034_(0, 100, 0);
        assertEquals(92, World.cast(level, caster, 1).m_20186_());
        ClientLevel client = new ClientLevel(level.m_9598_());
        ZentaNia.PARTING_SEA.get().onCast(client, 1, new LivingEntity(null, client), CastSource.SPELLBOOK, new MagicData());
        // A cast on a client level spawns nothing.
        assertTrue(client.entities.isEmpty());
    }
}
