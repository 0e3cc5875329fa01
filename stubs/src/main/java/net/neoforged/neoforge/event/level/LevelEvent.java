// Stand-in for NeoForge's LevelEvent.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.*;
import net.neoforged.bus.api.*;

public abstract class LevelEvent extends Event {
    private final Level level;
    protected LevelEvent(Level level) { this.level = level; }
    public Level getLevel() { return level; }
    public static class Load extends LevelEvent {
        public Load(Level level) { super(level); }
    }
}
