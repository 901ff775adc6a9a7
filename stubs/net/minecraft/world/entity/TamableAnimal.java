// Stand-in for Minecraft's TamableAnimal: a creature with an owner.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class TamableAnimal extends LivingEntity {
    private UUID owner;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public UUID m_21805_() { return owner; }

    public void m_21816_(UUID id) { owner = id; }
}
