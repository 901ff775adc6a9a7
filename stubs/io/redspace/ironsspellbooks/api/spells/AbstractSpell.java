// Stand-in for Iron's Spells' AbstractSpell: the costs and power a spell sets, and the members a spell overrides.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;

import java.util.List;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

public abstract class AbstractSpell {
    protected int baseManaCost, manaCostPerLevel, baseSpellPower, spellPowerPerLevel, castTime;

    public abstract ResourceLocation getSpellResource();

    public abstract DefaultConfig getDefaultConfig();

    public abstract CastType getCastType();

    public Vector3f getTargetingColor() { return new Vector3f(); }

    public AnimationHolder getCastStartAnimation() { return SpellAnimations.ANIMATION_INSTANT_CAST; }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) { return List.of(); }

    /**
     * Base plus per-level power only (level 3 with 10 and 2: 10 + 2 × 2 = 14); Iron's Spells also
     * scales it by the caster's spell-power attributes.
     */
    public float getSpellPower(int spellLevel, LivingEntity caster) { return baseSpellPower + spellPowerPerLevel * (spellLevel - 1); }

    public int getManaCost(int spellLevel) { return baseManaCost + manaCostPerLevel * (spellLevel - 1); }

    public int getCastTime(int spellLevel) { return castTime; }

    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {}
}
