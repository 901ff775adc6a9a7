// Stand-in for Minecraft's ServerPlayer: a player on the server, with its advancements.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.LivingEntity;

public class ServerPlayer extends LivingEntity {
    public final MinecraftServer f_8924_;
    private final PlayerAdvancements advancements = new PlayerAdvancements();

    public ServerPlayer(ServerLevel level) {
        super(null, level);
        this.f_8924_ = level.m_7654_();
    }

    public PlayerAdvancements m_8960_() { return advancements; }
}
