// Stand-in for Minecraft's SoundEvents: the ones the mod plays, named by the ids beside them.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_12278_ = of("entity.player.splash.high_speed"), f_11774_ = of("block.bubble_column.upwards_ambient"),
            f_11913_ = of("entity.generic.explode"), f_12537_ = of("ambient.underwater.enter"), f_12540_ = of("block.water.ambient"),
            f_12541_ = of("weather.rain"), f_11880_ = of("entity.elder_guardian.curse"), f_11776_ = of("block.bubble_column.whirlpool_ambient"),
            f_12650_ = of("ambient.underwater.loop.additions.ultra_rare"), f_11917_ = of("entity.generic.splash"), f_12090_ = of("entity.lightning_bolt.thunder");

    private static SoundEvent of(String path) { return new SoundEvent(new ResourceLocation(path)); }
}
