// Stand-in for Minecraft's PoseStack.
package com.mojang.blaze3d.vertex;

import java.awt.geom.*;
import java.util.*;

public class PoseStack {
    private final Deque<AffineTransform> poses = new ArrayDeque<>(List.of(new AffineTransform()));

    /**
     * Here and in scale, z is ignored, while Minecraft applies it.
     */
    public void translate(float x, float y, float z) { transform().translate(x, y); }
    public void scale(float x, float y, float z) { transform().scale(x, y); }
    public void pushPose() { poses.add(new AffineTransform(transform())); }
    public void popPose() { poses.removeLast(); }
    public AffineTransform transform() { return poses.getLast(); }
}
