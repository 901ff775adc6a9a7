// Stand-in for Minecraft's DamageSource: a damage type and the entity it is attributed to.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public record DamageSource(Holder.Reference<DamageType> type, Entity entity) {
    public DamageSource(Holder.Reference<DamageType> type) {
        this(type, null);
    }
}
