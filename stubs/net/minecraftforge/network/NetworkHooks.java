// Stand-in for Forge's NetworkHooks: the spawn packet of a modded entity.
package net.minecraftforge.network;

import java.util.Map;
import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public final class NetworkHooks {
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        EntityType<?> type = entity.m_6095_();
        Vec3 at = entity.m_20182_();
        UUID id = entity.m_20148_();
        Map<Integer, Object> data = entity.m_20088_().values();
        // Unlike Forge's spawn packet, this one carries no rotation or velocity, so the entity
        // arrives unrotated.
        return listener -> {
            Entity made = type.m_20615_(listener.level());
            made.m_20084_(id);
            made.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
            made.m_20088_().assign(data);
            listener.level().m_7967_(made);
        };
    }
}
