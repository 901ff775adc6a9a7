// Stand-in for Iron's Spells' SchoolType: a school of magic, registered by the mod that owns it.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.resources.ResourceLocation;

public record SchoolType(ResourceLocation id) {
}
