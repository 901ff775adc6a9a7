// Stand-in for Iron's Spells' SpellRegistry.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public final class SpellRegistry {
    private static final IForgeRegistry<AbstractSpell> SPELLS = new IForgeRegistry<>(new ResourceLocation("irons_spellbooks", "spells"));
    public static final ResourceKey<Registry<AbstractSpell>> SPELL_REGISTRY_KEY = SPELLS.getRegistryKey();
    public static final Supplier<IForgeRegistry<AbstractSpell>> REGISTRY = () -> SPELLS;
}
