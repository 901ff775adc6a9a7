// Stand-in for Iron's Spells' SpellRarity.
package io.redspace.ironsspellbooks.api.spells;

public enum SpellRarity { COMMON, LEGENDARY }
