// Stand-in for Minecraft's Level: flat ground, entities ticked each tick, and the particles and sounds made, counted.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public final boolean f_46443_;
    /**
     * Fixed seed, unlike Minecraft's randomly seeded level random.
     */
    public final RandomSource f_46441_ = new RandomSource(new Random(42));
    public final List<Entity> entities = new ArrayList<>();
    public final Map<String, Integer> particles = new TreeMap<>(), sounds = new TreeMap<>();
    public double ground;
    public long time;
    private final RegistryAccess registries;

    protected Level(boolean client, RegistryAccess registries) {
        this.f_46443_ = client;
        this.registries = registries;
    }

    public RegistryAccess m_9598_() { return registries; }

    public void tick() {
        time++;
        for (Entity e : List.copyOf(entities)) if (!e.m_213877_()) e.m_8119_();
        entities.removeIf(Entity::m_213877_);
    }

    public boolean m_7967_(Entity entity) { return entities.add(entity); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(e -> !e.m_213877_() && type.isInstance(e) && box.contains(e.m_20182_()))
                .map(type::cast).filter(filter).toList();
    }

    public void m_7106_(SimpleParticleType type, double x, double y, double z, double dx, double dy, double dz) {
        particles.merge(type.id(), 1, Integer::sum);
    }

    public void playSound(SoundEvent sound, Vec3 at, float volume, float pitch) {
        sounds.merge(sound.location().toString(), 1, Integer::sum);
    }

    /**
     * Linear in time and shifted by 6000 ticks, so time 0 gives angle 0, unlike Minecraft's eased
     * sun curve.
     */
    public float m_46490_(float partial) {
        double day = (6000 + time + partial) / 24000.0 - 0.25;
        return (float) ((day - Math.floor(day)) * Math.PI * 2.0);
    }
}
