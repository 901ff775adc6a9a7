// Stand-in for Minecraft's ShaderInstance: reads assets/<ns>/shaders/core/<path>.json and its programs; keeps its uniforms' values.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    public final Map<String, Uniform> uniforms = new LinkedHashMap<>();
    private final String name;

    public ShaderInstance(ResourceProvider provider, ResourceLocation id, VertexFormat format) throws IOException {
        name = id.toString();
        String path = path(id, ".json");
        JsonObject json = provider.json(path);
        if (json == null) throw new FileNotFoundException(path);
        program(provider, json, "vertex", ".vsh");
        program(provider, json, "fragment", ".fsh");
        for (JsonElement u : json.getAsJsonArray("uniforms")) {
            String uniform = u.getAsJsonObject().get("name").getAsString();
            uniforms.put(uniform, new Uniform(uniform));
        }
    }

    private static String path(ResourceLocation id, String extension) {
        return "assets/" + id.namespace() + "/shaders/core/" + id.path() + extension;
    }

    private static void program(ResourceProvider provider, JsonObject json, String stage, String extension) throws IOException {
        String path = path(new ResourceLocation(json.get(stage).getAsString()), extension);
        try (InputStream in = provider.open(path)) {
            if (in == null) throw new FileNotFoundException(path);
        }
    }

    public String getName() { return name; }

    /**
     * An unknown name gets a new Uniform that is not kept, so values set on it are lost; Minecraft
     * returns null.
     */
    public Uniform m_173356_(String uniform) { return uniforms.getOrDefault(uniform, new Uniform(uniform)); }

    /**
     * Empty here; Minecraft's version binds the program and uploads changed uniforms.
     */
    public void m_173363_() {}

    public void m_173362_() {}
}
