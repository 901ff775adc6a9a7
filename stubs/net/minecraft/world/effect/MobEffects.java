// Stand-in for Minecraft's MobEffects: the effects the mod gives.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    public static final MobEffect f_19608_ = new MobEffect("water_breathing");
    public static final MobEffect f_19593_ = new MobEffect("dolphins_grace");
}
