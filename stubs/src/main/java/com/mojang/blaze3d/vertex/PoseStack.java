// Stand-in for Minecraft 1.21.1's PoseStack: a stack of 2D transforms.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<AffineTransform> poses = new ArrayDeque<>();

    public PoseStack() { poses.add(new AffineTransform()); }

    public void translate(float x, float y, float z) { poses.getLast().translate(x, y); }
    public void scale(float x, float y, float z) { poses.getLast().scale(x, y); }
    public void pushPose() { poses.addLast(new AffineTransform(poses.getLast())); }
    public void popPose() { poses.removeLast(); }
    /** Stand-in: the current transform, which GuiGraphics applies to what it draws. */
    public AffineTransform transform() { return poses.getLast(); }
}
