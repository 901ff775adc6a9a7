// Stand-in for Forge's IForgeRegistry: entries by id, filled by its register event.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record IForgeRegistry<V>(ResourceKey<Registry<V>> getRegistryKey, Map<ResourceLocation, V> entries) {
    public IForgeRegistry(ResourceLocation id) {
        this(ResourceKey.m_135788_(id), new LinkedHashMap<>());
    }

    /**
     * Missing ids give null here; Forge gives the registry's default, if any.
     */
    public V getValue(ResourceLocation id) { return entries.get(id); }

    public boolean containsKey(ResourceLocation id) { return entries.containsKey(id); }
}
