/* Stand-in for Minecraft's ModelFeatureRenderer (class_11683): poses a submitted model from its state, then draws it. */
package net.minecraft;

public class class_11683 {
    /** The pose of the model drawn last. */
    String drawn = "";

    public <S> void method_73000(class_11661.class_11670<S> submit, class_1921 renderType, class_4588 vertices,
                                 class_4618 outlines, class_4597.class_4598 buffers) {
        submit.comp_4505().method_2819(submit.comp_4506());
        drawn = submit.comp_4505().pose();
    }
}
