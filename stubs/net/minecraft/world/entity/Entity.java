// Stand-in for Minecraft's Entity: position, motion, air, synched data, ticking and saving.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public boolean f_19794_, f_19864_;
    public int f_19802_;
    public String team;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    private final EntityType<?> type;
    private final Level level;
    private Vec3 position = Vec3.f_82478_, motion = Vec3.f_82478_;
    private UUID uuid = UUID.randomUUID();
    private float yRot;
    private int air = 300, fire;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public abstract Packet<ClientGamePacketListener> m_5654_();

    /**
     * Only counts fire down; Minecraft's base tick does far more.
     */
    public void m_8119_() { if (fire > 0) fire--; }

    /**
     * Reads only subclass data, not Minecraft's position, UUID, air or fire.
     */
    public void m_20258_(CompoundTag tag) { m_7378_(tag); }

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public SynchedEntityData m_20088_() { return f_19804_; }

    public UUID m_20148_() { return uuid; }

    public void m_20084_(UUID id) { uuid = id; }

    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }

    public Vec3 m_20182_() { return position; }

    public double m_20185_() { return position.f_82479_; }

    public double m_20186_() { return position.f_82480_; }

    public double m_20189_() { return position.f_82481_; }

    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 m_20184_() { return motion; }

    public void m_20256_(Vec3 v) { motion = v; }

    public float m_146908_() { return yRot; }

    public void m_146922_(float yaw) { yRot = yaw; }

    public int m_20146_() { return air; }

    /**
     * Capped at 300 here; Minecraft stores the value as given.
     */
    public void m_20301_(int value) { air = Math.min(300, value); }

    /**
     * Overwrites the fire; Minecraft keeps a longer burn already running.
     */
    public void m_20254_(int seconds) { fire = seconds * 20; }

    public boolean m_6060_() { return fire > 0; }

    public void m_20095_() { fire = 0; }

    public boolean m_7307_(Entity other) { return team != null && team.equals(other.team); }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /**
     * Minecraft's base entity isn't pickable.
     */
    public boolean m_6087_() { return true; }

    public boolean m_6783_(double distance) { return distance < 4096.0D; }

    public void m_146870_() { removed = true; }

    public boolean m_213877_() { return removed; }

    public boolean m_6084_() { return !removed; }
}
