// Stand-in for Iron's Spells' SchoolRegistry.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public final class SchoolRegistry {
    private static final IForgeRegistry<SchoolType> SCHOOLS = new IForgeRegistry<>(new ResourceLocation("irons_spellbooks", "schools"));
    public static final ResourceKey<Registry<SchoolType>> SCHOOL_REGISTRY_KEY = SCHOOLS.getRegistryKey();
    public static final Supplier<IForgeRegistry<SchoolType>> REGISTRY = () -> SCHOOLS;
}
