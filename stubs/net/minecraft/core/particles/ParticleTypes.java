// Stand-in for Minecraft's ParticleTypes: the ones the mod makes, named by its comments.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123769_ = new SimpleParticleType("splash");
    public static final SimpleParticleType f_123772_ = new SimpleParticleType("bubble");
    public static final SimpleParticleType f_123804_ = new SimpleParticleType("foam");
}
