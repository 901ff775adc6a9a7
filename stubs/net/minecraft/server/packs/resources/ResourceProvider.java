// Stand-in for Minecraft's ResourceProvider: opens the resources of the packs, here off a class loader.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

public interface ResourceProvider {
    ResourceProvider CLASSPATH = ResourceProvider.class.getClassLoader()::getResourceAsStream;

    InputStream open(String path);

    default JsonObject data(String folder, ResourceLocation id) {
        return json("data/" + id.namespace() + "/" + folder + "/" + id.path() + ".json");
    }

    /**
     * A missing file gives null here; Minecraft's getResource gives an empty Optional instead.
     */
    default JsonObject json(String path) {
        try (InputStream in = open(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
