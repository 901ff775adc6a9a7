// Stand-in for Minecraft's datapack Registry: reads each entry as a datapack would, from data/<ns>/<folder>/<path>.json.
package net.minecraft.core;

import com.google.gson.JsonObject;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceProvider;

public record Registry<T>(ResourceProvider data, String folder, Function<JsonObject, T> reader) {
    public Optional<T> m_123009_(ResourceKey<T> key) {
        return Optional.ofNullable(data.json("data/" + key.location().namespace() + "/" + folder + "/"
                + key.location().path() + ".json")).map(reader);
    }

    public Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return new Holder.Reference<>(key, m_123009_(key).orElseThrow(
                () -> new IllegalStateException("Missing key in " + folder + ": " + key.location())));
    }
}
