/*
 * Stand-in for Minecraft's client (class_310): a 640x360 GUI-scaled window, the level and player once a
 * world is joined, the open screen, the HUD, and the mouse and keys as the host hands them in. Its
 * constructor calls the `client` entrypoints, as Fabric Loader does while the client starts.
 */
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 {
    public static final int KEY_E = 69;
    public static final int KEY_G = 71;
    public static final int KEY_H = 72;
    public static final int KEY_ESCAPE = 256;

    private static class_310 instance;

    /** level. */
    public class_638 field_1687;
    /** player. */
    public class_1657 field_1724;
    /** screen. */
    public class_437 field_1755;
    /** gameMode. */
    public MultiPlayerGameMode field_1761;
    /** font. */
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final class_1144 soundManager = new class_1144();
    private final class_329 gui = new class_329(this);
    private final class_3300 resourceManager;
    /**
     * The partial tick is always 1.0 here, while vanilla's tracker gives the fraction between
     * ticks.
     */
    private final class_9779 deltaTracker = runsNormally -> 1.0f;
    private double mouseX = -1;
    private double mouseY = -1;
    private boolean mouseDown;

    public class_310(Path gameDir) {
        instance = this;
        resourceManager = new class_3300(gameDir.resolve("resourcepacks"));
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
    }

    /** getInstance. */
    public static class_310 method_1551() {
        return instance;
    }

    /** setScreen: the open screen is removed, the new one initialised. */
    public void method_1507(class_437 screen) {
        // Null closes the screen outright here. Vanilla puts a title screen in its place when no
        // level is loaded, and a death screen for a dead player.
        class_437 old = field_1755;
        if (old != null) ScreenEvents.remove(old).invoker().onRemove(old);
        field_1755 = screen;
        if (screen != null) {
            ScreenEvents.beforeInit(screen);
            screen.init(this, window.method_4486(), window.method_4502());
            ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, window.method_4486(), window.method_4502());
        }
    }

    /** getWindow. */
    public class_1041 method_22683() {
        return window;
    }

    /** getEntityRenderDispatcher. */
    public EntityRenderDispatcher method_1561() {
        return entityRenderDispatcher;
    }

    /** getResourceManager. */
    public class_3300 method_1478() {
        return resourceManager;
    }

    public class_1144 getSoundManager() {
        return soundManager;
    }

    public class_329 getGui() {
        return gui;
    }

    /** Enters a world as a player whose inventory slots 0.. hold {@code items}. */
    public void joinWorld(List<class_1799> items) {
        leaveWorld();
        field_1687 = new class_638(this);
        field_1724 = new class_1657(class_1299.PLAYER, field_1687);
        for (int i = 0; i < items.size(); i++) field_1724.inventory.setItem(i, items.get(i));
        field_1761 = new MultiPlayerGameMode();
        // JOIN gets a null handler and sender here, and DISCONNECT gets a null handler, where
        // Fabric passes the live connection.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, this);
    }

    public void leaveWorld() {
        if (field_1687 == null) return;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, this);
        method_1507(null);
        field_1687 = null;
        field_1724 = null;
        field_1761 = null;
    }

    /**
     * Only the open screen and the end-of-tick event run here; vanilla's tick also fires
     * START_CLIENT_TICK and ticks the level and player.
     */
    public void tick() {
        if (field_1755 != null) field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws a frame: the HUD, then the open screen and its after-render event. Gives the lines when printed, else null. */
    public List<String> render(boolean print) {
        List<String> out = print ? new ArrayList<>() : null;
        class_332 graphics = new class_332(out);
        gui.render(graphics, deltaTracker);
        class_437 screen = field_1755;
        if (screen != null) {
            screen.method_25394(graphics, (int) mouseX, (int) mouseY, 1.0f);
            ScreenEvents.afterRender(screen).invoker().afterRender(screen, graphics, (int) mouseX, (int) mouseY, 1.0f);
        }
        if (out != null && field_1687 != null) {
            out.add("world: " + field_1687.particles.size() + " particles added, " + soundManager.played.size() + " sounds played");
        }
        return out;
    }

    /** A key press: it goes to the open screen; with none, E opens the inventory and other keys click their mappings. */
    public void keyPress(int key) {
        if (field_1755 != null) {
            field_1755.keyPressed(key);
        } else if (key == KEY_E && field_1724 != null) {
            method_1507(new class_490(field_1724));
        } else {
            class_304.click(key);
        }
    }

    public void mouseClick(double x, double y) {
        mouseX = x;
        mouseY = y;
        mouseDown = true;
        class_437 screen = field_1755;
        class_11909 event = new class_11909(x, y, 0);
        // Only the allow event fires here, and likewise on release; Fabric's before and after
        // mouse events are never invoked.
        if (screen != null && ScreenMouseEvents.allowMouseClick(screen).invoker().allowMouseClick(screen, event)) {
            screen.mouseClicked(event);
        }
    }

    public void mouseDrag(double x, double y) {
        double dx = x - mouseX;
        double dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        class_437 screen = field_1755;
        class_11909 event = new class_11909(x, y, 0);
        if (mouseDown && screen != null
                && ScreenMouseEvents.allowMouseDrag(screen).invoker().allowMouseDrag(screen, event, dx, dy)) {
            screen.mouseDragged(event, dx, dy);
        }
    }

    public void mouseRelease(double x, double y) {
        mouseX = x;
        mouseY = y;
        mouseDown = false;
        class_437 screen = field_1755;
        class_11909 event = new class_11909(x, y, 0);
        if (screen != null && ScreenMouseEvents.allowMouseRelease(screen).invoker().allowMouseRelease(screen, event)) {
            screen.mouseReleased(event);
        }
    }

    public void typeText(String text) {
        if (field_1755 != null) field_1755.charTyped(text);
    }
}
