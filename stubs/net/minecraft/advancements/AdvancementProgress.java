// Stand-in for Minecraft's AdvancementProgress: the criteria not yet granted.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;

public record AdvancementProgress(List<String> remaining) {
    public Iterable<String> m_8219_() { return new ArrayList<>(remaining); }

    public boolean m_8193_() { return remaining.isEmpty(); }
}
