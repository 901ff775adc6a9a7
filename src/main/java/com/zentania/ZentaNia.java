package com.zentania;

import com.zentania.entity.PartingEntity;
import com.zentania.spell.PartingSpell;
import com.grandsigil.ApexSpells;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Apex Arcana: Tides -- registers the Parting of the Sea spell, its entity and its damage
 * type. The spell's school is the aqua school of traveloptics, looked up by id rather
 * than registered here.
 */
@Mod(ZentaNia.MOD_ID)
public class ZentaNia {
    public static final String MOD_ID = "zentania";
    public static final Logger LOGGER = LoggerFactory.getLogger("Apex Arcana: Tides");

    // The aqua school belongs to traveloptics; it is only referenced by id here.
    public static final ResourceLocation AQUA =
            new ResourceLocation("traveloptics", "aqua");

    /**
     * Both registers only queue entries until they are attached to the mod bus in the constructor.
     * The spell and the entity share the path "parting_sea" without clashing because they sit in
     * different registries.
     */
    private static final DeferredRegister<AbstractSpell> SPELLS =
            DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, MOD_ID);
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);

    /**
     * Resolve this supplier only after the spell registry has been filled.
     */
    public static final Supplier<AbstractSpell> PARTING_SEA = SPELLS.register("parting_sea", PartingSpell::new);

    public static final RegistryObject<EntityType<PartingEntity>> PARTING = ENTITIES.register("parting_sea",
            () -> EntityType.Builder.<PartingEntity>m_20704_(PartingEntity::new, MobCategory.MISC)
                    .m_20699_(2.0f, 2.0f)
                    .m_20719_()
                    .m_20702_(20)
                    .m_20717_(10)
                    .m_20712_("parting_sea"));

    // The Parting's own damage type.
    public static final ResourceKey<DamageType> PARTING_DAMAGE =
            ResourceKey.m_135785_(Registries.f_268580_, id("parting_sea"));

    /**
     * The Parting's damage source, attributed to the caster when there is one.
     */
    public static DamageSource parting(Level level, Entity caster) {
        // The damage type is looked up from the level's registries on every call, so that level
        // must contain PARTING_DAMAGE; report() logs whether the server has it.
        Holder.Reference<DamageType> type = level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(PARTING_DAMAGE);
        // With no caster the damage is not attributed to anyone.
        if (caster == null) return new DamageSource(type);
        return new DamageSource(type, caster);
    }

    public ZentaNia() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // Both registers must be attached here, during mod construction, so they are in place
        // before the registry events fire.
        SPELLS.register(bus);
        ENTITIES.register(bus);

        ApexSpells.claim(MOD_ID);

        // ServerStartedEvent is posted on the Forge game bus, not the mod bus, so the listener
        // goes here.
        MinecraftForge.EVENT_BUS.addListener(ZentaNia::report);
    }

    /**
     * Logs at server start whether the spell, the aqua school and the damage type are present.
     */
    private static void report(ServerStartedEvent event) {
        // These are presence checks only: a missing entry is logged as MISSING and does not stop
        // startup.
        boolean school = SchoolRegistry.REGISTRY.get().containsKey(AQUA);
        boolean damage = event.getServer().m_206579_()
                .m_175515_(Registries.f_268580_)
                .m_123009_(PARTING_DAMAGE).isPresent();
        LOGGER.info("Apex Arcana: Tides ready -- spell={} school {}={} damage={}",
                SpellRegistry.REGISTRY.get().getValue(PartingSpell.ID) != null ? "ok" : "MISSING",
                AQUA, school ? "ok" : "MISSING", damage ? "ok" : "MISSING");
    }

    /**
     * For example, id("parting_sea") gives zentania:parting_sea.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation(MOD_ID, path);
    }
}
