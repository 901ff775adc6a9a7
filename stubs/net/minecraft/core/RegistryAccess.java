// Stand-in for Minecraft's RegistryAccess: the datapack registries the mod asks for, read from the given data.
package net.minecraft.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.damagesource.DamageType;

public record RegistryAccess(ResourceProvider data, Registry<DamageType> damageTypes) {
    public RegistryAccess(ResourceProvider data) {
        this(data, new Registry<>(data, "damage_type", DamageType::new));
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key) {
        if (!key.equals(Registries.f_268580_)) throw new IllegalStateException("Missing registry: " + key.location());
        return (Registry<T>) damageTypes;
    }
}
