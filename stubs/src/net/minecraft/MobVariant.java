/* Stand-in for the entries of the data-driven mob variant registries (cat, chicken, cow, pig, frog, wolf variants, villager types). */
package net.minecraft;

public record MobVariant(String name) {
}
