/* Stand-in for Minecraft's Resource (class_3298): a file of a loaded pack. */
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class class_3298 {
    private final URL file;

    public class_3298(URL file) {
        this.file = file;
    }

    /** open. */
    public InputStream method_14482() throws IOException {
        return file.openStream();
    }
}
