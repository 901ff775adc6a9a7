// Stand-in for Iron's Spells' AnimationHolder.
package io.redspace.ironsspellbooks.api.util;

public record AnimationHolder(String path) {
}
