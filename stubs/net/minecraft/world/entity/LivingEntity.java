// Stand-in for Minecraft's LivingEntity: health, hurt with invulnerable time (each hit kept), effects, and movement on flat ground.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = 20.0F;
    public final List<Hit> hits = new ArrayList<>();

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19802_ > 0) f_19802_--;
        effects.replaceAll((effect, e) -> new MobEffectInstance(effect, e.duration() - 1, e.amplifier(), e.ambient(), e.visible(), e.showIcon()));
        effects.values().removeIf(e -> e.duration() <= 0);
        Vec3 next = m_20182_().m_82549_(m_20184_());
        double ground = m_9236_().ground;
        m_6034_(next.f_82479_, Math.max(ground, next.f_82480_), next.f_82481_);
        m_20256_(new Vec3(m_20184_().f_82479_ * 0.6, next.f_82480_ > ground ? m_20184_().f_82480_ * 0.98 - 0.08 : 0, m_20184_().f_82481_ * 0.6));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Refuses any hit while the invulnerable time is above 10, where Minecraft still applies
        // the part exceeding the last hit's damage.
        if (!m_6084_() || f_19802_ > 10) return false;
        health = Math.max(0.0F, health - amount);
        f_19802_ = 20;
        hits.add(new Hit(m_9236_().time, amount, source));
        return true;
    }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0.0F; }

    public float m_21223_() { return health; }

    /**
     * Replaces any current instance and returns true; Minecraft merges with it and can refuse.
     */
    public boolean m_7292_(MobEffectInstance effect) { effects.put(effect.effect(), effect); return true; }

    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    public record Hit(long tick, float amount, DamageSource source) {
    }
}
