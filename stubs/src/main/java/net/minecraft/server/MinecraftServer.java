// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;

import net.minecraft.commands.*;
import net.minecraft.nbt.*;
import net.minecraft.server.level.*;
import net.minecraft.server.players.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.storage.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.level.*;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.event.tick.*;
import net.neoforged.neoforge.server.*;

public class MinecraftServer {
    private final Path worldDir;
    private final CompoundTag levelData;
    private final GameRules gameRules = new GameRules();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final ServerLevel overworld;
    private final Commands commands;
    private int tickCount;

    public MinecraftServer(Path worldDir) throws IOException {
        this.worldDir = worldDir;
        Path dat = worldDir.resolve("level.dat");
        levelData = Files.exists(dat) ? NbtIo.readCompressed(dat, NbtAccounter.unlimitedHeap()) : new CompoundTag();
        CompoundTag rules = levelData.getCompound("GameRules");
        gameRules.byName().forEach((name, value) -> { if (rules.contains(name)) value.deserialize(rules.getString(name)); });
        overworld = new ServerLevel(this, Level.OVERWORLD);
        commands = new Commands();
    }

    public int getTickCount() { return tickCount; }
    public GameRules getGameRules() { return gameRules; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public ServerLevel overworld() { return overworld; }
    /**
     * Only the overworld is listed, while Minecraft's server returns every loaded dimension.
     */
    public List<ServerLevel> getAllLevels() { return List.of(overworld); }
    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.getId()).normalize(); }
    public void execute(Runnable task) { tasks.add(task); }

    public void start() {
        ServerLifecycleHooks.handleServerAboutToStart(this);
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(overworld));
        overworld.load(levelData.getList("Blocks", Tag.TAG_COMPOUND));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTimeLeft, this));
        overworld.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
    }

    public void stop() throws IOException {
        CompoundTag rules = new CompoundTag();
        gameRules.byName().forEach((name, value) -> rules.putString(name, value.serialize()));
        levelData.put("GameRules", rules);
        levelData.put("Blocks", overworld.save());
        Files.createDirectories(worldDir);
        NbtIo.writeCompressed(levelData, worldDir.resolve("level.dat"));
        overworld.getDataStorage().save();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.handleServerStopped(this);
    }
}
