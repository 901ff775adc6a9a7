// Stand-in for Minecraft's SynchedEntityData: an entity's values that the server sends to the client.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> IDS = new HashMap<>();
    private final Map<Integer, Object> values = new TreeMap<>();

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // Ids count from 0 per owner class alone, while Minecraft continues after the ids its
        // superclasses define.
        return new EntityDataAccessor<>(IDS.merge(owner, 1, Integer::sum) - 1, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.putIfAbsent(key.id(), value) != null) throw new IllegalArgumentException("Duplicate id value for " + key.id());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (values.replace(key.id(), value) == null) throw new IllegalArgumentException("Unknown id " + key.id());
    }

    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return key.serializer().type().cast(values.get(key.id()));
    }

    public Map<Integer, Object> values() { return new TreeMap<>(values); }

    public void assign(Map<Integer, Object> sent) { values.putAll(sent); }
}
