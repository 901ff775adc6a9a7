/*
 * A server-driven timed entity. Each tick advances age. On the server it syncs age through
 * `DATA_AGE`, plays effects at set ticks, and applies the walls in `hold` while age is below
 * `PartingShape.T_CRASH`. It runs `crash` 22 ticks after that, awards advancements at `T_FLOOD` +
 * 4, and ends at `LIFE`. The client only pulls its own age toward the synced one and ticks
 * particles. Heading and seed are fixed at construction and shared through synced data; `local`
 * and `across` turn world offsets into the along/across frame that `hold` and `crash` test against
 * `PartingShape`.
 */
package com.zentania.entity;

import com.zentania.ZentaNia;
import com.zentania.client.PartingParticles;
import com.zentania.fx.PartingFx;
import com.grandsigil.GsWatchdog;
import com.grandsigil.config.GsConfig;
import com.grandsigil.entity.ArsenalEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * A parting of the sea: two walls standing, the floor of the sea between them, and a
 * crash that closes it.
 *
 * <p>Allies inside a wall are given effects while there; hostiles caught in a wall are
 * pushed toward the channel, lose air and are hurt; every hostile near the channel meets
 * the crash.
 */
public class PartingEntity extends Entity {
    /** Share of the power dealt once to a hostile caught by the rising wall. */
    public static final float RISE_SHARE = 0.30F;
    /** Share of the power dealt every ten ticks to a hostile held in a standing wall. */
    public static final float CHOKE_SHARE = 0.06F;
    /** Share of the power the crash deals at the centre of the channel. */
    public static final float CRASH_SHARE = 3.4F;

    /**
     * Written every server tick so clients can correct drifting age.
     */
    private static final EntityDataAccessor<Integer> DATA_AGE =
            SynchedEntityData.m_135353_(PartingEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_HEADING =
            SynchedEntityData.m_135353_(PartingEntity.class, EntityDataSerializers.f_135029_);
    /** Random seed, synced to the client. */
    private static final EntityDataAccessor<Integer> DATA_SEED =
            SynchedEntityData.m_135353_(PartingEntity.class, EntityDataSerializers.f_135028_);

    @Nullable
    private UUID casterId;
    /**
     * Default of 22 holds only when the caster constructor is not used.
     */
    private float power = 22.0F;
    private int age;
    private int kills;
    /**
     * UUIDs already hit by the rising wall, so that hit lands once per target.
     */
    private final Set<UUID> thrown = new HashSet<>();
    /**
     * UUIDs already counted, so one UUID adds to `kills` at most once.
     */
    private final Set<UUID> dead = new HashSet<>();

    public PartingEntity(EntityType<? extends PartingEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public PartingEntity(Level level, LivingEntity caster, Vec3 centre, float heading, float power) {
        this(ZentaNia.PARTING.get(), level);
        m_6034_(centre.f_82479_, centre.f_82480_, centre.f_82481_);
        this.casterId = caster.m_20148_();
        this.power = power;
        this.f_19804_.m_135381_(DATA_HEADING, heading);
        // The seed is drawn once from the level's random here and reaches clients only through
        // synced data.
        this.f_19804_.m_135381_(DATA_SEED, level.f_46441_.m_188503_(1 << 20));
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_AGE, 0);
        f_19804_.m_135372_(DATA_HEADING, 0.0F);
        f_19804_.m_135372_(DATA_SEED, 0);
    }

    /**
     * Partial-tick age: age 50 with partial 0.25 gives 50.25.
     */
    public float age(float partial) {
        return age + partial;
    }

    public float heading() {
        return f_19804_.m_135370_(DATA_HEADING);
    }

    public int seed() {
        return f_19804_.m_135370_(DATA_SEED);
    }

    /** A point in the wall's own frame: along it, then out to the side, signed. */
    public float[] local(double dx, double dz) {
        // With ux and uz taken from the heading, returns (dx·ux + dz·uz, −dx·uz + dz·ux), the
        // offset along the wall and across it; when ux = 1 and uz = 0, an offset of (3, −5) gives
        // s = 3, d = −5.
        float h = heading();
        float ux = Mth.m_14089_(h);
        float uz = Mth.m_14031_(h);
        return new float[]{
                (float) (dx * ux + dz * uz),
                (float) (-dx * uz + dz * ux),
        };
    }

    /** Horizontal, pointing toward the positive side in {@link #local}. */
    public Vec3 across() {
        // (−uz, 0, ux) is the axis that `local`'s second component measures, so positive d lies in
        // this direction.
        float h = heading();
        return new Vec3(-Mth.m_14031_(h), 0.0D, Mth.m_14089_(h));
    }

    /** Ticks the entity lives before it is discarded. */
    private static final int SERVER_TICKS = PartingShape.LIFE;

    @Override
    public void m_8119_() {
        // The try/finally reports the watchdog end even when the tick throws.
        long started = GsWatchdog.start();
        try {
            watchedTick();
        } finally {
            GsWatchdog.end("PartingEntity.tick", started);
        }
    }

    private void watchedTick() {
        super.m_8119_();
        this.age++;

        if (m_9236_().f_46443_) {
            int served = f_19804_.m_135370_(DATA_AGE);
            // Client age snaps to the server's only when they differ by more than 2 ticks, so
            // small lag does not make it jump.
            if (Math.abs(served - age) > 2) age = served;
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> PartingParticles.tick(this));
            // Returning here keeps the client out of all damage and award logic below.
            return;
        }
        f_19804_.m_135381_(DATA_AGE, age);

        ServerLevel level = (ServerLevel) m_9236_();
        // The caster is null when `casterId` is unset or not found in this level; allies are then
        // only tamed animals owned by `casterId`, and damage is sourced from this entity.
        Entity caster = casterId == null ? null : level.m_8791_(casterId);

        if (age == 1) PartingFx.rises(level, m_20182_());
        if (age == 20) {
            // Second rise effect at tick 20, 0.6 × `LENGTH` = 21.6 blocks out along the heading.
            PartingFx.rises(level, m_20182_().m_82549_(
                    new Vec3(Mth.m_14089_(heading()), 0, Mth.m_14031_(heading())).m_82490_(PartingShape.LENGTH * 0.6D)));
        }

        if (age < PartingShape.T_CRASH) {
            hold(level, caster);
            // Roars fall on ticks 80 and 120: tick 40 is `T_HOLD` itself and excluded, and 160 is
            // past `T_CRASH` = 130.
            if (age > PartingShape.T_HOLD && age % 40 == 0) PartingFx.roars(level, m_20182_());
        }

        if (age == PartingShape.T_CRASH) PartingFx.falls(level, m_20182_());
        // `crash` fires once, at tick 152, 22 ticks after `falls` at 130.
        if (age == PartingShape.T_CRASH + 22) crash(level, caster);

        // Tick 160 comes after `crash`, so crash kills count toward `closing_waters`.
        if (age == PartingShape.T_FLOOD + 4 && caster instanceof ServerPlayer player) {
            award(player, "parting_sea");
            if (kills >= 10) award(player, "closing_waters");
        }

        // SERVER_TICKS is PartingShape.LIFE, so the server ends the entity just as the shape's fade
        // completes.
        if (age >= SERVER_TICKS) m_146870_();
    }

    private boolean ally(LivingEntity e, @Nullable Entity caster) {
        // Allies are the caster itself, anything `m_7307_` reports allied with it, or a tamed
        // animal whose owner UUID equals `casterId`.
        return e == caster
                || (caster != null && e.m_7307_(caster))
                || (e instanceof TamableAnimal tame && casterId != null && casterId.equals(tame.m_21805_()));
    }

    private AABB box(double up) {
        // `LENGTH` + 90 = 126 blocks each way horizontally, from 6 below the centre to `up` above
        // it; callers narrow this with `local`.
        double reach = PartingShape.LENGTH + 90.0D;
        return new AABB(m_20185_() - reach, m_20186_() - 6.0D, m_20189_() - reach,
                m_20185_() + reach, m_20186_() + up, m_20189_() + reach);
    }

    private void hold(ServerLevel level, @Nullable Entity caster) {
        float scale = GsConfig.COMMON.damageMultiplier.get().floatValue();
        Vec3 across = across();

        for (LivingEntity e : level.m_6443_(LivingEntity.class, box(PartingShape.HEIGHT),
                LivingEntity::m_6084_)) {
            float[] sd = local(e.m_20185_() - m_20185_(), e.m_20189_() - m_20189_());
            float s = sd[0];
            float d = sd[1];
            // Entities past either end of the wall are skipped; the across limit comes from
            // `inWall`.
            if (Math.abs(s) > PartingShape.LENGTH) continue;

            float wall = PartingShape.height(s, age);
            float side = Math.signum(d);
            float out = Math.abs(d);
            // `inWall` needs more than 7.7 out, a wall over 2 high, feet at least 0.5 below its
            // top, and out under `GAP` plus `reach`. At s = 0 and age 60, the height is the full
            // 64, so feet level with the centre give a reach of 14 + 64 = 78 and count from 7.7 to
            // 86 out.
            float up = (float) (e.m_20186_() - m_20186_());

            // The water of the wall they stand in, between the lines.
            boolean inWall = out > 7.7F
                    && wall > 2.0F
                    && up < wall - 0.5F
                    && out < PartingShape.GAP + PartingShape.reach(s, up, wall, age);

            // Allies get two 40-tick effects, refreshed each tick while in a wall, and are then
            // skipped whatever else applies.
            if (ally(e, caster)) {
                if (inWall) {
                    e.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 40, 0, false, false, true));
                    e.m_7292_(new MobEffectInstance(MobEffects.f_19593_, 40, 0, false, false, true));
                }
                continue;
            }
            // Entities that are neither allies nor hostile by `ArsenalEntity.hostile` are left
            // alone.
            if (!ArsenalEntity.hostile(e, caster, casterId)) continue;

            if (inWall) {
                // The push strength is 0.9 before `T_HOLD` and 0.55 after, signed by −side, which
                // the class comment describes as toward the channel.
                double push = age < PartingShape.T_HOLD ? 0.9D : 0.55D;
                Vec3 v = across.m_82490_(-side * push);
                e.m_20256_(e.m_20184_().m_82490_(0.3D).m_82520_(v.f_82479_, 0.12D, v.f_82481_));
                e.f_19864_ = true;
                // Lowered by 30 each tick in a wall, but never below −20.
                e.m_20301_(Math.max(-20, e.m_20146_() - 30));
                if (age < PartingShape.T_HOLD) {
                    // `add` is false for a UUID already present, so the rise hit lands once per
                    // target: 22 × 0.30 = 6.6 at scale 1.
                    if (thrown.add(e.m_20148_())) {
                        e.f_19802_ = 0;
                        hurt(level, caster, e, power * RISE_SHARE * scale);
                    }
                } else if (age % 10 == 0) {
                    // After `T_HOLD`, held hostiles take power × 0.06 every tenth tick: 1.32 at
                    // default power and scale 1.
                    e.f_19802_ = 0;
                    hurt(level, caster, e, power * CHOKE_SHARE * scale);
                }
            } else if (out <= PartingShape.GAP && age > PartingShape.T_HOLD && age % 10 == 0) {
                // Hostiles standing in the channel are slowed.
                e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 1, false, true));
            }
        }
    }

    private void crash(ServerLevel level, @Nullable Entity caster) {
        PartingFx.crashes(level, m_20182_(), heading());
        float scale = GsConfig.COMMON.damageMultiplier.get().floatValue();
        float reach = 16.400002F;
        int cap = GsConfig.COMMON.maxTargets.get();

        int caught = 0;
        for (LivingEntity e : level.m_6443_(LivingEntity.class, box(PartingShape.HEIGHT),
                t -> ArsenalEntity.hostile(t, caster, casterId))) {
            // The cap counts only hits, since `caught` rises after the bounds check; entities
            // outside the zone use up none of it.
            if (caught >= cap) break;
            float[] sd = local(e.m_20185_() - m_20185_(), e.m_20189_() - m_20189_());
            // The hit zone reaches 38 along the wall and `reach` across it.
            if (Math.abs(sd[0]) > 38.0F || Math.abs(sd[1]) > reach) continue;
            // At default power and scale 1, a target on the centre line takes 22 × 3.4 = 74.8, and
            // one at the edge of the reach takes 70% of that, 52.36.
            caught++;
            // Damage falls off by up to 30% toward the edge of the reach.
            float amount = power * CRASH_SHARE * scale * (1.0F - 0.3F * Math.abs(sd[1]) / reach);
            e.f_19802_ = 0;
            hurt(level, caster, e, amount);
            e.m_20095_();
            e.m_20256_(e.m_20184_().m_82542_(0.2D, 0.0D, 0.2D).m_82520_(0.0D, -1.2D, 0.0D));
            e.f_19864_ = true;
            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2, false, true));
        }
    }

    private void hurt(ServerLevel level, @Nullable Entity caster, LivingEntity target, float amount) {
        boolean alive = target.m_6084_();
        target.m_6469_(ZentaNia.parting(level, caster == null ? this : caster), amount);
        // A kill counts only when this hit took the target from alive to not alive, and only once
        // per UUID.
        if (alive && !target.m_6084_() && dead.add(target.m_20148_())) kills++;
    }

    private static void award(ServerPlayer player, String path) {
        Advancement adv = player.f_8924_.m_129889_().m_136041_(ZentaNia.id(path));
        // A missing advancement is ignored; otherwise each criterion the progress lists is awarded
        // in turn.
        if (adv == null) return;
        AdvancementProgress progress = player.m_8960_().m_135996_(adv);
        for (String criterion : progress.m_8219_()) {
            player.m_8960_().m_135988_(adv, criterion);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Given a saved tag, the entity ends itself at once, and the write method stores nothing.
        m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6783_(double distance) {
        // The bound is 320 × 320 = 102400, so the distance is compared as a square.
        return distance < 320.0D * 320.0D;
    }
}
