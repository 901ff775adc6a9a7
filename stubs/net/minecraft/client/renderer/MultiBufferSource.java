// Stand-in for Minecraft's MultiBufferSource: batches by render type into one builder, each batch recorded as a draw.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    static BufferSource m_109898_(BufferBuilder builder) { return new BufferSource(builder); }

    class BufferSource implements MultiBufferSource {
        private final BufferBuilder builder;
        private RenderType current;

        BufferSource(BufferBuilder builder) { this.builder = builder; }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            if (!type.equals(current)) {
                m_109911_();
                current = type;
                builder.m_166779_(VertexFormat.Mode.QUADS, type.format());
            }
            return builder;
        }

        public void m_109912_(RenderType type) { if (type.equals(current)) m_109911_(); }

        public void m_109911_() {
            // Recorded with no shader and no render state set up; Minecraft's batch end applies
            // the type's state and draws.
            if (current != null) BufferUploader.record(current.name(), builder.m_231175_(), null);
            current = null;
        }
    }
}
