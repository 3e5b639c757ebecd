/* Stand-in for Minecraft's SoundManager (class_1144): plays a sound by recording it; no audio here. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    /** Every sound played, by id, oldest first. */
    public final List<String> played = new ArrayList<>();

    /** play. */
    public class_1140.class_11518 method_4873(class_1113 sound) {
        played.add(sound.id());
        // Always STARTED here; vanilla can report that a sound did not start.
        return class_1140.class_11518.STARTED;
    }
}
