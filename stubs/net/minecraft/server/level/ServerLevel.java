// Stand-in for Minecraft's ServerLevel: a level of the server.
package net.minecraft.server.level;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import java.util.UUID;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false, server.m_206579_());
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }

    public Entity m_8791_(UUID id) {
        return entities.stream().filter(e -> !e.m_213877_() && e.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public int m_8767_(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.merge(type.id(), count, Integer::sum);
        // Returns the particle count; Minecraft returns how many players the packet reached.
        return count;
    }
}
