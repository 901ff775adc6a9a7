/*
 * Defines the parting sea spell for the spellbook API: the constructor fixes its config and
 * scaling numbers, the overrides report them to the framework, and onCast places the effect. When
 * the cast is released on the server, it projects a point 32 blocks ahead along the caster's
 * horizontal facing and settles it with moveToRelativeGroundLevel. It then passes that point, a
 * heading angle and the spell power to a new PartingEntity. The tooltip uses the same power,
 * scaled by the entity's crash share.
 */
package com.zentania.spell;

import com.zentania.ZentaNia;
import com.zentania.entity.PartingEntity;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Parting sea: a legendary long-cast spell that spawns a parting in front of the caster,
 * laid along the caster's facing direction.
 */
public class PartingSpell extends AbstractSpell {
    public static final ResourceLocation ID = ZentaNia.id("parting_sea");

    private final DefaultConfig config;

    public PartingSpell() {
        this.config = new DefaultConfig()
                .setMinRarity(SpellRarity.LEGENDARY)
                .setSchoolResource(ZentaNia.AQUA)
                .setMaxLevel(5)
                .setCooldownSeconds(190)
                .build();

        // Mana and power grow linearly with level from these bases; the framework applies them, so
        // changing these numbers changes every level's cost and strength.
        this.baseManaCost = 600;
        this.manaCostPerLevel = 115;
        this.baseSpellPower = 22;
        this.spellPowerPerLevel = 6;
        this.castTime = 30;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return ID;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return config;
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public Vector3f getTargetingColor() {
        return new Vector3f(0.3f, 0.7f, 0.9f);
    }

    @Override
    public AnimationHolder getCastStartAnimation() {
        return SpellAnimations.ANIMATION_LONG_CAST;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The path, held and allies lines show fixed literals that do not change with level; only
        // the crash figure scales, as power times CRASH_SHARE, truncated to one decimal.
        float power = getSpellPower(spellLevel, caster);
        return List.of(
                Component.m_237110_("ui.zentania.parting_sea.path",
                        Utils.stringTruncation(72.0, 0),
                        Utils.stringTruncation(64.0, 0)),
                Component.m_237110_("ui.zentania.parting_sea.held",
                        Utils.stringTruncation(4.5, 1)),
                Component.m_237110_("ui.zentania.parting_sea.crash",
                        Utils.stringTruncation(power * PartingEntity.CRASH_SHARE, 1)),
                Component.m_237115_("ui.zentania.parting_sea.allies")
        );
    }

    /** Long cast: the parting is placed 32 blocks out to the caster's front at the moment of release. */
    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // On the client nothing is spawned, but super.onCast below still runs.
        if (level instanceof ServerLevel serverLevel) {
            float yaw = (float) Math.toRadians(entity.m_146908_());
            // The y component is zeroed, so pitch is ignored and looking straight down still
            // places the parting 32 blocks out horizontally.
            Vec3 look = new Vec3(-Mth.m_14031_(yaw), 0, Mth.m_14089_(yaw));
            Vec3 centre = entity.m_20182_().m_82549_(look.m_82490_(32.0));
            Vec3 ground = Utils.moveToRelativeGroundLevel(serverLevel, centre, 8);
            // atan2(z, x) measures the heading in the xz-plane from +x, so a look of (0, 0, 1)
            // gives π/2; the entity can rebuild the same line direction from the cosine and sine
            // of this angle.
            float heading = (float) Math.atan2(look.f_82481_, look.f_82479_);
            serverLevel.m_7967_(new PartingEntity(serverLevel, entity, ground, heading, getSpellPower(spellLevel, entity)));
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
