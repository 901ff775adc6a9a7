// Stand-in for Minecraft's DamageType: read from its datapack JSON.
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;

public record DamageType(String msgId) {
    public DamageType(JsonObject json) {
        this(json.get("message_id").getAsString());
    }
}
