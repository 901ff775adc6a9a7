// Stand-in for Minecraft's EntityType: the factory and settings the builder keeps.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public record EntityType<T extends Entity>(EntityFactory<T> factory, MobCategory category, float width, float height,
                                           boolean fireImmune, int trackingRange, int updateInterval, String name) {
    /**
     * Minecraft's create returns null when the type's feature flags are off for the level; this
     * stub always builds the entity through its factory.
     */
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune;
        private int range = 5, interval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public Builder<T> m_20699_(float w, float h) { width = w; height = h; return this; }

        public Builder<T> m_20719_() { fireImmune = true; return this; }

        public Builder<T> m_20702_(int chunks) { range = chunks; return this; }

        public Builder<T> m_20717_(int ticks) { interval = ticks; return this; }

        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, category, width, height, fireImmune, range, interval, name); }
    }
}
