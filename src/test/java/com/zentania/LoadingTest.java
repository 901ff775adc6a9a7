/*
 * Checks what loading leaves in the registries and what the server reports when it starts. Loading
 * here skips traveloptics, so the aqua school is missing until one test adds its listener and
 * reposts only the school registration. The report is whatever the server-start listeners print to
 * System.err, captured and cut down to the part after its "-- " marker. A server built over a
 * provider that finds nothing is used to show a missing damage type.
 */
package com.zentania;

import static org.junit.jupiter.api.Assertions.*;

import com.grandsigil.ApexSpells;
import com.zentania.spell.PartingSpell;

import example.Example;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadingTest {
    private static IEventBus modBus;

    @BeforeAll
    static void load() throws Exception {
        modBus = Example.load(false);
    }

    @Test
    void loaderRegistersTheSpellAndTheEntityAndTheModIsClaimed() {
        assertInstanceOf(PartingSpell.class, SpellRegistry.REGISTRY.get().getValue(PartingSpell.ID));
        assertSame(ZentaNia.PARTING.get(), ForgeRegistries.ENTITY_TYPES.getValue(ZentaNia.id("parting_sea")));
        assertTrue(ApexSpells.CLAIMED.contains(ZentaNia.MOD_ID));
    }

    @Test
    void reportSaysWhatTheServerHolds() {
        // With classpath data only the school is missing; with a provider that returns null for
        // every path the damage entry is missing too.
        assertEquals("spell=ok school traveloptics:aqua=MISSING damage=ok", report(ResourceProvider.CLASSPATH));
        assertEquals("spell=ok school traveloptics:aqua=MISSING damage=MISSING", report(path -> null));
        Example.traveloptics(modBus);
        // Reposting only the school registry is enough for aqua to show as ok.
        modBus.post(new RegisterEvent(SchoolRegistry.REGISTRY.get()));
        assertEquals("spell=ok school traveloptics:aqua=ok damage=ok", report(ResourceProvider.CLASSPATH));
    }

    private static String report(ResourceProvider data) {
        // System.err is swapped for a buffer and restored in finally, so a failing server start
        // still puts it back.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            Example.server(data);
        } finally {
            System.setErr(err);
        }
        // Keeps the text after the first "-- " marker, for example "spell=ok school
        // traveloptics:aqua=ok damage=ok".
        return log.toString().substring(log.toString().indexOf("-- ") + 3).trim();
    }

    @Test
    void partingDamageIsItsOwnTypeAttributedToTheCaster() {
        ServerLevel level = Example.server(ResourceProvider.CLASSPATH);
        LivingEntity caster = new LivingEntity(null, level);
        DamageSource source = ZentaNia.parting(level, caster);
        assertEquals(ZentaNia.PARTING_DAMAGE, source.type().key());
        assertSame(caster, source.entity());
        // A null caster gives a source with no entity rather than an error.
        assertNull(ZentaNia.parting(level, null).entity());
        ServerLevel withoutData = Example.server(path -> null);
        // Without the data, building the damage source throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ZentaNia.parting(withoutData, caster));
    }
}
