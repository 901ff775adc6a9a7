// Stand-in for Minecraft's MinecraftServer: its registries and advancements.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;

public record MinecraftServer(RegistryAccess m_206579_, ServerAdvancementManager m_129889_) {
    public MinecraftServer(RegistryAccess registries) {
        this(registries, new ServerAdvancementManager(registries.data()));
    }
}
