/* Stand-in for Minecraft's EntityRenderState (class_10017), with what a frame prints of the entity. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_10017 {
    /** lightCoords. */
    public int field_61820;
    /** boundingBoxWidth. */
    public float field_53329;
    /** boundingBoxHeight. */
    public float field_53330;
    /** shadowPieces. */
    public final List<Object> field_61823 = new ArrayList<>();
    /** shadowRadius. */
    public float field_61822;
    /** nameTag. */
    public class_2561 field_53337;
    public class_1299<?> entityType;
    public boolean isPassenger;
    /** What shows of the entity, as {@link class_1297#shows} gave it. */
    public String shows = "";
}
