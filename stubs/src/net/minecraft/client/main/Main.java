/*
 * Stand-in for Minecraft's client main: starts the game, then reads the host's commands (shared/STANDIN.md)
 * a line at a time from standard input, as a player's hands act.
 */
package net.minecraft.client.main;

import com.terraformersmc.modmenu.ModMenu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

/**
 * Unlike Minecraft's client main, which reads launch options and then runs the game loop, this one
 * takes no options and drives the game only through commands read from standard input.
 */
public final class Main {
    private static final Map<String, Integer> KEYS = Map.of("G", class_310.KEY_G, "H", class_310.KEY_H,
            "E", class_310.KEY_E, "ESC", class_310.KEY_ESCAPE);
    /** An item to join with: {@code id}, {@code id*count} or {@code id@name}. */
    private static final Pattern ITEM = Pattern.compile("([^*@]+)(?:\\*(\\d+))?(?:@(.+))?");

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        class_310 game = new class_310(FabricLoader.getInstance().getGameDir());
        System.out.println("Ready: join [ITEM ...], leave, tick [N], key G|H|E|ESC, frame, click|drag|release X Y, "
                + "press TEXT, type TEXT, modmenu, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && run(game, line.trim()); line = in.readLine()) {
            System.out.flush();
        }
    }

    /** Carries out one host command; false once told to quit. */
    public static boolean run(class_310 game, String line) {
        String[] words = line.split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        try {
            switch (words[0]) {
                case "", "#" -> { }
                case "join" -> game.joinWorld(items(arg));
                case "leave" -> game.leaveWorld();
                case "tick" -> tick(game, arg.isEmpty() ? 1 : Integer.parseInt(arg));
                case "key" -> {
                    Integer key = KEYS.get(arg.toUpperCase());
                    if (key == null) throw new IllegalArgumentException("no such key: " + arg);
                    game.keyPress(key);
                    tick(game, 1);
                }
                // Frames here come back as lines of text and are printed to standard output rather
                // than drawn to a window.
                case "frame" -> game.render(true).forEach(System.out::println);
                case "click" -> game.mouseClick(number(arg, 0), number(arg, 1));
                case "drag" -> game.mouseDrag(number(arg, 0), number(arg, 1));
                case "release" -> game.mouseRelease(number(arg, 0), number(arg, 1));
                case "press" -> press(game, arg);
                case "type" -> game.typeText(arg);
                case "modmenu" -> ModMenu.openConfigScreen(game);
                case "quit" -> {
                    return false;
                }
                default -> System.out.println("unknown command: " + words[0]);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("cannot do '" + line + "': " + e.getMessage());
        }
        return true;
    }

    /** Runs client ticks at the game's pace, 20 a second, each followed by a frame that is not printed. */
    private static void tick(class_310 game, int ticks) {
        for (int i = 0; i < ticks; i++) {
            long start = System.nanoTime();
            game.tick();
            game.render(false);
            long left = 50 - (System.nanoTime() - start) / 1_000_000;
            if (left > 0) {
                try {
                    Thread.sleep(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private static double number(String args, int index) {
        return Double.parseDouble(args.split("\\s+")[index]);
    }

    private static List<class_1799> items(String args) {
        List<class_1799> items = new ArrayList<>();
        for (String word : args.isBlank() ? new String[0] : args.split("\\s+")) {
            Matcher m = ITEM.matcher(word);
            class_2960 id = m.matches() ? class_2960.method_12829(m.group(1)) : null;
            if (id == null || class_7923.field_41178.getOptional(id).isEmpty()) throw new IllegalArgumentException("no such item: " + word);
            class_1799 stack = new class_1799(class_7923.field_41178.getOptional(id).get(), m.group(2) == null ? 1 : Integer.parseInt(m.group(2)));
            if (m.group(3) != null) stack.method_57379(class_9334.field_49631, class_2561.method_43470(m.group(3)));
            items.add(stack);
        }
        return items;
    }

    /** Clicks the middle of the shown, active widget or list row whose text is {@code text}. */
    private static void press(class_310 game, String text) {
        class_437 screen = game.field_1755;
        if (screen == null) throw new IllegalArgumentException("no screen is open");
        game.render(false);
        for (class_364 child : screen.children()) {
            if (child instanceof class_4280<?> list && list.field_22764) {
                for (class_4280.class_4281<?> row : list.shownEntries()) {
                    if (row.method_37006().getString().equals(text)) {
                        click(game, row.method_46426() + row.getWidth() / 2.0, row.method_46427() + row.getHeight() / 2.0);
                        return;
                    }
                }
            } else if (child instanceof class_339 widget && widget.field_22764 && widget.field_22763
                    && widget.getMessage().getString().equals(text)) {
                click(game, widget.method_46426() + widget.method_25368() / 2.0, widget.method_46427() + widget.getHeight() / 2.0);
                return;
            }
        }
        throw new IllegalArgumentException("no shown, active widget says '" + text + "'");
    }

    private static void click(class_310 game, double x, double y) {
        game.mouseClick(x, y);
        game.mouseRelease(x, y);
    }
}
