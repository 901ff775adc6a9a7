// Stand-in for Minecraft's CompoundTag: a saved entity's data.
package net.minecraft.nbt;

public class CompoundTag {
}
