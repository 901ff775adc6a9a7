// Stand-in for Minecraft's MutableComponent: a translation key resolved through assets/<ns>/lang/en_us.json, <ns> being the key's second part.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.server.packs.resources.ResourceProvider;

public record MutableComponent(String key, Object... args) implements Component {
    @Override
    public String getString() {
        String[] parts = key.split("\\.");
        JsonObject lang = parts.length < 2 ? null : ResourceProvider.CLASSPATH.json("assets/" + parts[1] + "/lang/en_us.json");
        JsonElement text = lang == null ? null : lang.get(key);
        return text == null ? key : String.format(Locale.ROOT, text.getAsString(), args);
    }

    @Override
    public String toString() { return getString(); }
}
