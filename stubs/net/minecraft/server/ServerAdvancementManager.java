// Stand-in for Minecraft's ServerAdvancementManager: reads data/<ns>/advancements/<path>.json.
package net.minecraft.server;

import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public record ServerAdvancementManager(ResourceProvider data) {
    public Advancement m_136041_(ResourceLocation id) {
        JsonObject json = data.data("advancements", id);
        // Parsed each call; Minecraft looks up ones loaded beforehand.
        return json == null ? null : new Advancement(id, List.copyOf(json.getAsJsonObject("criteria").keySet()));
    }
}
