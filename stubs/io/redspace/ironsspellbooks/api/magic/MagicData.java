// Stand-in for Iron's Spells' MagicData: a caster's mana and casting state.
package io.redspace.ironsspellbooks.api.magic;

public class MagicData {
}
