/* Stand-in for Minecraft's ClientLevel (class_638): its registries, and the particles and sounds added to it. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 {
    private final class_310 minecraft;
    /** Every particle added, by type id, oldest first. */
    public final List<String> particles = new ArrayList<>();

    public class_638(class_310 minecraft) {
        this.minecraft = minecraft;
    }

    /** addParticle. */
    public void method_74919(class_2394 options, boolean alwaysVisible, boolean force,
                             double x, double y, double z, double xd, double yd, double zd) {
        // Only records the id; no particle is made.
        particles.add(options.id());
    }

    /** registryAccess. */
    public RegistryAccess method_30349() {
        return RegistryAccess.VANILLA;
    }

    /** playLocalSound: a client-side sound at an entity, which no silent flag stops. */
    public void playLocalSound(class_1297 at, String sound) {
        minecraft.getSoundManager().method_4873(() -> sound);
    }
}
