// Stand-in for Minecraft's MinecraftServer: the integrated server with one overworld, its rules, players and commands.
package net.minecraft.server;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.*;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Path worldDir;
    private final CompoundTag levelData;
    private final GameRules gameRules = new GameRules();
    private final PlayerList playerList = new PlayerList();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Commands commands;
    private int tickCount;

    /** Stand-in: a server on the given world folder; its level.dat (rules and blocks) is read if present. */
    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        Path dat = worldDir.resolve("level.dat");
        try {
            levelData = Files.exists(dat) ? NbtIo.readCompressed(dat, NbtAccounter.unlimitedHeap()) : new CompoundTag();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CompoundTag rules = levelData.getCompound("GameRules");
        gameRules.byName().forEach((name, value) -> { if (rules.contains(name)) value.deserialize(rules.getString(name)); });
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        commands = new Commands();
    }

    public int getTickCount() { return tickCount; }
    public GameRules getGameRules() { return gameRules; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.getId()).normalize(); }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    public void execute(Runnable task) { tasks.add(task); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld(), Vec3.ZERO, null, 4);
    }

    /** Stand-in: the game's start: each level loads (LevelEvent.Load, then its saved blocks), then ServerStartedEvent. */
    public void start() {
        ServerLifecycleHooks.handleServerAboutToStart(this);
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
            level.load(levelData.getList("Blocks", Tag.TAG_COMPOUND));
        }
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTimeLeft, this));
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
    }

    /** Stand-in: saves level.dat (rules and the overworld's blocks) and every level's saved data, then posts ServerStoppedEvent. */
    public void stop() {
        CompoundTag rules = new CompoundTag();
        gameRules.byName().forEach((name, value) -> rules.putString(name, value.serialize()));
        levelData.put("GameRules", rules);
        levelData.put("Blocks", overworld().save());
        try {
            Files.createDirectories(worldDir);
            NbtIo.writeCompressed(levelData, worldDir.resolve("level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        levels.values().forEach(l -> l.getDataStorage().save());
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.handleServerStopped(this);
    }
}
