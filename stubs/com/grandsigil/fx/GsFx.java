// Stand-in for the grandsigil core's GsFx, written from its callers: plays a sound by id, or the fallback when there is none.
package com.grandsigil.fx;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.phys.Vec3;

public final class GsFx {
    public static void play(ServerLevel level, Vec3 at, String id, SoundEvent fallback, float volume, float pitch) {
        level.playSound(id == null ? fallback : new SoundEvent(new ResourceLocation(id)), at, volume, pitch);
    }
}
