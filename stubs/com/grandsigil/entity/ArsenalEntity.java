// Stand-in for the grandsigil core's ArsenalEntity, written from its callers: who a spell of the caster may hurt.
package com.grandsigil.entity;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public final class ArsenalEntity {
    public static boolean hostile(LivingEntity target, Entity caster, UUID casterId) {
        return target.m_6084_() && target != caster && (caster == null || !target.m_7307_(caster))
                && !(target instanceof TamableAnimal tame && casterId != null && casterId.equals(tame.m_21805_()));
    }
}
