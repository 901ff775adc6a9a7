// Stand-in for Minecraft's VertexSorting.
package com.mojang.blaze3d.vertex;

/**
 * Only a name; no vertices are sorted.
 */
public record VertexSorting(String name) {
    public static final VertexSorting f_276450_ = new VertexSorting("distance_to_origin"), f_276633_ = new VertexSorting("orthographic_z");
}
