/* Stand-in for Minecraft's KeyMapping (class_304) and its Category (class_11900): counts the presses of its key. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final String name;
    private final int key;
    private int clickCount;

    public class_304(String name, int keyCode, class_11900 category) {
        this.name = name;
        this.key = keyCode;
        ALL.add(this);
    }

    /** consumeClick: true once for every press not yet consumed. */
    public boolean method_1436() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() {
        return name;
    }

    /** Counts a press for every mapping on {@code keyCode}. */
    public static void click(int keyCode) {
        for (class_304 mapping : ALL) {
            if (mapping.key == keyCode) mapping.clickCount++;
        }
    }

    public static List<class_304> all() {
        return ALL;
    }

    public record class_11900(class_2960 id) {
        /** MISC. */
        public static final class_11900 field_62556 = new class_11900(class_2960.method_60655("minecraft", "misc"));
    }
}
