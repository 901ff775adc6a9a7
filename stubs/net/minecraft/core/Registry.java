// Stand-in for Minecraft's datapack Registry: reads each entry once, as a datapack would, from data/<ns>/<folder>/<path>.json.
package net.minecraft.core;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceProvider;

public record Registry<T>(ResourceProvider data, String folder, Function<JsonObject, T> reader, Map<ResourceKey<T>, Optional<T>> loaded) {
    public Registry(ResourceProvider data, String folder, Function<JsonObject, T> reader) {
        this(data, folder, reader, new HashMap<>());
    }

    public Optional<T> m_123009_(ResourceKey<T> key) {
        // Each key is read on first ask and cached, misses too; Minecraft loads every entry up
        // front.
        return loaded.computeIfAbsent(key, k -> Optional.ofNullable(data.data(folder, k.location())).map(reader));
    }

    public Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return new Holder.Reference<>(key, m_123009_(key).orElseThrow(
                () -> new IllegalStateException("Missing key in " + folder + ": " + key.location())));
    }
}
