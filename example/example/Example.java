// The host's part, and no more: does what Forge's loader, the server and the client do for the mod, on the stand-ins in stubs/.
package example;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;
import com.zentania.ZentaNia;
import com.zentania.entity.PartingEntity;
import com.zentania.spell.PartingSpell;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.api.util.CameraShakeManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Static helpers shared by the tests and by main, meant to be called in order: load builds the
 * registries and the mod bus, server then builds a level whose start event reaches the subscribers
 * that load registered, and put and frame work on that level and those subscribers.
 */
public final class Example {
    /** Forge's loader in single player: constructs the @Mod class, registers its subscribers, posts the register events. */
    public static IEventBus load(boolean traveloptics) throws Exception {
        // Set before the scan because subscribers are registered only when their value list
        // contains this dist.
        FMLEnvironment.dist = Dist.CLIENT;
        IEventBus modBus = IEventBus.create();
        // Installed before any @Mod constructor runs, so the context holds the same bus that is
        // returned and later posted to.
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        // The directory the mod's classes were loaded from; the class names below are built
        // relative to it.
        Path root = Path.of(ZentaNia.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> classes = new ArrayList<>();
        // Only the com/zentania subtree is walked, so only the mod's own classes are loaded;
        // try-with-resources closes the walk.
        try (Stream<Path> files = Files.walk(root.resolve("com/zentania"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                // For example, root/com/zentania/spell/PartingSpell.class becomes
                // com/zentania/spell/PartingSpell.class, then com/zentania/spell/PartingSpell,
                // then com.zentania.spell.PartingSpell; a nested class keeps its Outer$Inner form,
                // which Class.forName accepts.
                String name = root.relativize(file).toString().replace(".class", "").replace(file.getFileSystem().getSeparator(), ".");
                // Passing false loads each class without running its static initialisers; they run
                // later, on first use.
                classes.add(Class.forName(name, false, Example.class.getClassLoader()));
            }
        }
        // Every @Mod class is constructed through its public no-argument constructor before any
        // subscriber is registered; getConstructor throws if there is none.
        for (Class<?> c : classes) if (c.isAnnotationPresent(Mod.class)) c.getConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            // The bus field picks the target: MOD goes to the mod bus, anything else to the Forge
            // bus, and the class itself is registered.
            if (s != null && List.of(s.value()).contains(FMLEnvironment.dist)) {
                (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        // Added before the register events are posted, so the aqua school is filled in during the
        // same pass as the mod's own registrations.
        if (traveloptics) traveloptics(modBus);
        // One RegisterEvent per registry, in this order: entity types, spells, then schools; each
        // listener receives all three.
        for (var registry : List.of(ForgeRegistries.ENTITY_TYPES, SpellRegistry.REGISTRY.get(), SchoolRegistry.REGISTRY.get())) {
            modBus.post(new RegisterEvent(registry));
        }
        // Returned so callers can post later mod-bus events, such as renderer and shader
        // registration.
        return modBus;
    }

    /** What the traveloptics mod does that the mod relies on: it registers the aqua school. */
    public static void traveloptics(IEventBus modBus) {
        // Runs for every RegisterEvent posted afterwards; the entry is keyed by
        // SCHOOL_REGISTRY_KEY. LoadingTest calls this late and reposts only the school event,
        // which is enough to make aqua show as present.
        modBus.addListener(RegisterEvent.class, e ->
                e.register(SchoolRegistry.SCHOOL_REGISTRY_KEY, ZentaNia.AQUA, () -> new SchoolType(ZentaNia.AQUA)));
    }

    /** The integrated server: a flat level at y 64 over the given data, and the server-started event. */
    public static ServerLevel server(ResourceProvider data) {
        // The registries are read from data; a provider that returns null for every path yields a
        // server whose report says damage=MISSING.
        MinecraftServer server = new MinecraftServer(new RegistryAccess(data));
        ServerLevel level = new ServerLevel(server);
        // put reads this field to place creatures, which is why partings land at y 64.
        level.ground = 64;
        // Posted only after the level exists; LoadingTest captures what the listeners print to
        // System.err during this call.
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return level;
    }

    /**
     * Generic so callers keep the concrete type, such as ServerPlayer or TamableAnimal. The height
     * comes from the creature's own level, so the creature must already have been built with that
     * level.
     */
    public static <T extends LivingEntity> T put(T creature, double x, double z) {
        creature.m_6034_(x, creature.m_9236_().ground, z);
        creature.m_9236_().m_7967_(creature);
        return creature;
    }

    /** One frame of the level at the given stage, seen from the camera; returns the draws it made. */
    public static List<BufferUploader.Draw> frame(RenderLevelStageEvent.Stage stage, Camera camera) {
        // DRAWS is shared static state; clearing it first means the result holds only this frame's
        // draws.
        BufferUploader.DRAWS.clear();
        // The partial tick is 0.5, so a parting aged 60 ticks reaches its shader with Age 60.5.
        // The projection uses a 1.2 radian field of view, a 16:9 aspect, and near and far planes
        // at 0.05 and 1024.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, camera, 0.5F, new PoseStack(),
                new Matrix4f().perspective(1.2F, 16 / 9F, 0.05F, 1024F)));
        // A snapshot, so the next frame's clear does not empty a list already returned.
        return List.copyOf(BufferUploader.DRAWS);
    }

    /**
     * Runs one level-5 cast end to end and prints what the server, the client and the renderer
     * produce, in the same tick order the ClientTest helpers use.
     */
    public static void main(String[] args) throws Exception {
        // Passing true adds the aqua school, which the spell's school refers to.
        IEventBus modBus = load(true);
        ServerLevel level = server(ResourceProvider.CLASSPATH);
        PartingSpell spell = (PartingSpell) ZentaNia.PARTING_SEA.get();
        // Tooltip lines for level 5 with no caster; SpellTest expects exactly four of them.
        spell.getUniqueInfo(5, null).forEach(line -> System.out.println("tooltip: " + line.getString()));

        // Insertion order is kept so that status prints the creatures in the order they were
        // placed.
        Map<String, LivingEntity> creatures = new LinkedHashMap<>();
        ServerPlayer caster = put(new ServerPlayer(level), 0, 0);
        // The caster shares the team "tide" with the team-mate, whom PartingEntityTest shows being
        // treated as an ally.
        caster.team = "tide";
        creatures.put("caster", caster);
        TamableAnimal wolf = put(new TamableAnimal(null, level), 2, 0);
        wolf.m_21816_(caster.m_20148_());
        creatures.put("wolf", wolf);
        LivingEntity mate = put(new LivingEntity(null, level), 14, 36);
        mate.team = "tide";
        creatures.put("team-mate", mate);
        double[][] hostiles = {{10, 20}, {-10, 28}, {12, 40}, {-12, 48}, {20, 30}, {-25, 38}, {30, 24}, {-40, 32},
                {0, 20}, {3, 34}, {-4, 44}, {2, 56}, {0, 120}};
        for (int i = 0; i < hostiles.length; i++) {
            creatures.put("hostile " + (i + 1) + " at " + (int) hostiles[i][0] + "," + (int) hostiles[i][1],
                    put(new LivingEntity(null, level), hostiles[i][0], hostiles[i][1]));
        }

        spell.onCast(level, 5, caster, CastSource.SPELLBOOK, new MagicData());
        // The cast must have added a PartingEntity to the level; orElseThrow fails otherwise.
        PartingEntity parting = (PartingEntity) level.entities.stream().filter(e -> e instanceof PartingEntity).findFirst().orElseThrow();
        System.out.printf("parting at %s heading %.3f power %.1f%n", parting.m_20182_(), parting.heading(), spell.getSpellPower(5, caster));

        // The client level is built from the server's registries and set as the game's current
        // level before the spawn is delivered to it.
        ClientLevel client = new ClientLevel(level.m_9598_());
        Minecraft.m_91087_().f_91073_ = client;
        // After this call the client holds one entity, the parting's copy, which is read at index
        // 0.
        parting.m_5654_().m_5797_(() -> client);
        Entity seen = client.entities.get(0);
        // post returns the event, so the providers registered by the mod-bus subscribers can be
        // listed.
        EntityRenderersEvent.RegisterRenderers renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        System.out.println("renderers: " + renderers.providers.keySet().stream().map(t -> t.name()).toList());
        // Shaders are loaded before the first frame; the render passes draw with them.
        modBus.post(new RegisterShadersEvent(ResourceProvider.CLASSPATH));
        Camera camera = new Camera(new Vec3(6, 70, 12), new Vector3f(1, 0, 0), new Vector3f(0, 1, 0));

        // Ends once the server level has dropped the parting; under PartingEntityTest that happens
        // at tick 220.
        while (level.entities.contains(parting)) {
            level.tick();
            // Checked after the server tick, so the client copy ends on the same tick as the
            // server one.
            if (parting.m_213877_()) {
                seen.m_146870_();
                System.out.println("parting discarded at tick " + level.time);
            }
            // Copies the server entity's data values into the client copy before the client ticks,
            // so the client reads this tick's state; ClientTest shows the client keeping its own
            // age unless it drifts more than two ticks from the server's.
            seen.m_20088_().assign(parting.m_20088_().values());
            client.tick();
            // A partial tick of 0 gives whole ticks, so the equality checks below can match.
            int age = (int) ((PartingEntity) seen).age(0);
            // Tick 120 falls between T_HOLD 40 and T_CRASH 130, while the walls are standing.
            if (level.time == 120) status("while the walls hold", creatures, caster);
            // Ages 20, 80, 145 and 170 fall in the rising, holding, collapsing and widened phases;
            // at 80 the AFTER_SKY stage is also shown, and ClientTest expects it to draw nothing.
            if (age == 20 || age == 80 || age == 145 || age == 170) {
                if (age == 80) print("AFTER_SKY at 80", frame(RenderLevelStageEvent.Stage.AFTER_SKY, camera));
                print("frame at " + age, frame(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, camera));
            }
        }
        System.out.println("client particles: " + client.particles);
        // Each sound is counted by name, so the values are summed to give the total.
        System.out.println("server particles: " + level.particles + " sounds: " + level.sounds.values().stream().mapToInt(i -> i).sum()
                + " camera shakes: " + CameraShakeManager.cameraShakeData.size());
        status("at the end", creatures, caster);
        caster.m_8960_().progress.forEach((adv, p) -> System.out.println("advancement " + adv.id() + (p.m_8193_() ? " granted" : "")));

        // A fresh parting is loaded from an empty tag; PartingEntityTest expects it to be removed
        // on the next tick, so this prints "gone".
        PartingEntity saved = ZentaNia.PARTING.get().m_20615_(level);
        level.m_7967_(saved);
        saved.m_20258_(new CompoundTag());
        level.tick();
        System.out.println("a parting loaded from a save is " + (level.entities.contains(saved) ? "still there" : "gone"));
    }

    /**
     * The caster is matched by identity, so hits it dealt print as "caster" and any other source
     * entity prints as itself.
     */
    private static void status(String when, Map<String, LivingEntity> creatures, Entity caster) {
        System.out.println(when + ":");
        creatures.forEach((name, c) -> System.out.printf("  %s: health %.1f air %d effects %s hits %s%n", name, c.m_21223_(), c.m_20146_(),
                c.m_21220_().stream().map(e -> e.effect().name() + " " + e.duration()).toList(),
                c.hits.stream().map(h -> String.format("t%d %.2f %s by %s", h.tick(), h.amount(), h.source().type().key().location(),
                        h.source().entity() == caster ? "caster" : h.source().entity())).toList()));
    }

    /**
     * Uniforms with 16 or more values, such as a 4x4 matrix, are left out, so each draw line shows
     * only short uniforms like Age.
     */
    private static void print(String label, List<BufferUploader.Draw> draws) {
        System.out.println(label + ":" + (draws.isEmpty() ? " nothing drawn" : ""));
        for (BufferUploader.Draw d : draws) {
            System.out.println("  " + d.what() + " " + d.vertices() + " vertices" + (d.shader() == null ? "" : " "
                    + d.shader().uniforms.values().stream().filter(u -> u.values.length < 16).map(Uniform::toString).collect(Collectors.joining(" "))));
        }
    }
}
