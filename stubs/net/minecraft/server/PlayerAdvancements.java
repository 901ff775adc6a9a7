// Stand-in for Minecraft's PlayerAdvancements: a player's progress on each advancement.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    public final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    public AdvancementProgress m_135996_(Advancement adv) {
        return progress.computeIfAbsent(adv, a -> new AdvancementProgress(new ArrayList<>(a.criteria())));
    }

    public boolean m_135988_(Advancement adv, String criterion) {
        // Just removes the criterion; Minecraft also grants rewards and announces completion.
        return m_135996_(adv).remaining().remove(criterion);
    }
}
