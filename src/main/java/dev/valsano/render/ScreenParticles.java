/*
 * Keeps one static, capped pool of square particles. burst and trail add particles to the pool,
 * and tick moves and ages each particle once per tick. render interpolates between each particle's
 * previous and current position and fades it by remaining life. reset empties the pool, which
 * every caller shares.
 */
package dev.valsano.render;

import dev.valsano.config.ConfigIO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * Screen-rendered particles, drawn flat instead of through the world particle engine.
 */
@Environment(EnvType.CLIENT)
public final class ScreenParticles {
    @Environment(EnvType.CLIENT)
    private static final class Particle {
        float x;
        float y;
        float prevX;
        float prevY;
        float velX;
        float velY;
        /**
         * Counts down from maxLife; their ratio sets the alpha.
         */
        int life;
        int maxLife;
        int color;
        int size;
        boolean gravity;
    }

    private static final List<Particle> PARTICLES = new ArrayList<>();
    private static final Random RANDOM = new Random();
    /**
     * Both adders stop at this cap, so burst may add fewer particles than requested.
     */
    private static final int MAX_PARTICLES = 160;

    private ScreenParticles() {}

    /**
     * Particles start within 3 pixels sideways and 2 upward, rise at 0.2 to 1.6 per tick, spread
     * sideways up to spread, live 10 to 19 ticks and are 1 or 2 pixels wide.
     */
    public static void burst(float x, float y, int color, int count, float spread) {
        if (!ConfigIO.get().showParticles) {
            return;
        }
        for (int i = 0; i < count && PARTICLES.size() < MAX_PARTICLES; i++) {
            Particle particle = new Particle();
            particle.x = particle.prevX = x + (RANDOM.nextFloat() - 0.5f) * 6.0f;
            particle.y = particle.prevY = y - RANDOM.nextFloat() * 2.0f;
            particle.velX = (RANDOM.nextFloat() - 0.5f) * 2.0f * spread;
            particle.velY = -(RANDOM.nextFloat() * 1.4f + 0.2f);
            particle.maxLife = particle.life = 10 + RANDOM.nextInt(10);
            particle.color = color;
            particle.size = 1 + RANDOM.nextInt(2);
            particle.gravity = true;
            PARTICLES.add(particle);
        }
    }

    /**
     * A single 1-pixel particle within 4 pixels sideways that sinks 0.05 per tick without gravity
     * and lives 25 to 39 ticks.
     */
    public static void trail(float x, float y, int color) {
        if (!ConfigIO.get().showParticles) {
            return;
        }
        if (PARTICLES.size() >= MAX_PARTICLES) {
            return;
        }

        Particle particle = new Particle();
        particle.x = particle.prevX = x + (RANDOM.nextFloat() - 0.5f) * 8.0f;
        particle.y = particle.prevY = y - RANDOM.nextFloat() * 2.0f;
        particle.velX = 0.0f;
        particle.velY = 0.05f;
        particle.maxLife = particle.life = 25 + RANDOM.nextInt(15);
        particle.color = color;
        particle.size = 1;
        particle.gravity = false;
        PARTICLES.add(particle);
    }

    public static void tick() {
        Iterator<Particle> iterator = PARTICLES.iterator();
        while (iterator.hasNext()) {
            Particle particle = iterator.next();
            // The previous position is saved before moving, because render interpolates from it.
            particle.prevX = particle.x;
            particle.prevY = particle.y;

            if (particle.gravity) {
                // Gravity adds 0.18 downward speed each tick and damps sideways speed to 92
                // percent.
                particle.velY += 0.18f;
                particle.velX *= 0.92f;
            }
            particle.x += particle.velX;
            particle.y += particle.velY;

            // Removal happens here, through the iterator, so render never sees a life of 0; life 5
            // of 20 renders with alpha 63.
            if (--particle.life <= 0) {
                iterator.remove();
            }
        }
    }

    public static void render(class_332 graphics, float tickDelta) {
        for (Particle particle : PARTICLES) {
            float x = particle.prevX + (particle.x - particle.prevX) * tickDelta;
            float y = particle.prevY + (particle.y - particle.prevY) * tickDelta;
            int alpha = (int)(255.0f * particle.life / particle.maxLife);
            // The particle colour's own top byte is dropped and replaced by the fade alpha.
            int color = (alpha << 24) | (particle.color & 0xFFFFFF);
            int px = Math.round(x);
            int py = Math.round(y);
            graphics.method_25294(px, py, px + particle.size, py + particle.size, color);
        }
    }

    public static void reset() {
        PARTICLES.clear();
    }
}
