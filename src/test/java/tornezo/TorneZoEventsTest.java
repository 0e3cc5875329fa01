/*
 * Drives server events through the shared host. It covers respawn gifts chosen by player name,
 * including the drop on a full inventory and the config switch that stops them, and a gamerule
 * copied into RadioConfig. It also checks a login announced on every action bar and a console
 * command answered by a launcher run as its own process.
 */
package tornezo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import standin.Host;
import tornezo.init.ModItems;
import tornezo.init.ModSounds;
import tornezo.radio.RadioConfig;

class TorneZoEventsTest {
    private final Host host = TestHost.host();

    /**
     * Looks only at the main inventory list, not armour or offhand.
     */
    private static boolean holds(ServerPlayer p, Item item) {
        return p.getInventory().items.stream().anyMatch(s -> s.is(item));
    }

    private long dropped(Item item) {
        return host.level.entities.stream().filter(e -> e instanceof ItemEntity ie && ie.getItem().is(item)).count();
    }

    @Test
    void respawnGiftsGoToTheirNamesAndFollowTheConfig() throws Exception {
        ServerPlayer bramble = host.login("Bramble_");
        ServerPlayer cobalt = host.login("Cobalt7s");
        ServerPlayer dorian = host.login("Dorian_Vance77");
        ServerPlayer other = host.login("Someone");
        for (ServerPlayer p : List.of(bramble, cobalt, dorian, other)) host.respawn(p);
        assertTrue(holds(bramble, ModItems.POCKET.get()));
        assertTrue(holds(cobalt, ModItems.TEDDIKS_TROPHY.get()));
        assertTrue(holds(dorian, ModItems.KIRA_YOSHIKAGE_TROPHY.get()));
        assertTrue(dorian.received.stream().anyMatch(o -> o instanceof ClientLevel.SoundPlay s
                && s.event() == ModSounds.KIRA_TROPHY_FAIL.get()));
        assertTrue(other.getInventory().items.stream().allMatch(ItemStack::isEmpty));

        // A full inventory drops the gift at the player.
        for (int i = 0; i < bramble.getInventory().items.size(); i++) {
            // Every main slot holds a full stack, leaving no room for the gift.
            bramble.getInventory().items.set(i, new ItemStack(ModItems.CIRCUIT_BOARD.get(), 64));
        }
        long before = dropped(ModItems.POCKET.get());
        host.respawn(bramble);
        assertEquals(before + 1, dropped(ModItems.POCKET.get()));

        // enableEasterEggItems = false stops every gift.
        Path cfg = host.gameDir.toPath().resolve("config/ardents_radio_mod-common.toml");
        // The file text is kept so the finally block restores it and reloads the config even when
        // an assertion fails.
        String original = Files.readString(cfg);
        try {
            Files.writeString(cfg, original.replace("enableEasterEggItems = true", "enableEasterEggItems = false"));
            host.reloadConfig();
            // The inventory is emptied first, so a missing trophy can only come from the config
            // switch.
            cobalt.getInventory().items.replaceAll(s -> ItemStack.EMPTY);
            host.respawn(cobalt);
            host.respawn(bramble);
            assertFalse(holds(cobalt, ModItems.TEDDIKS_TROPHY.get()));
            // The first player's inventory is still full, so an unchanged drop count shows no gift
            // was made.
            assertEquals(before + 1, dropped(ModItems.POCKET.get()));
        } finally {
            Files.writeString(cfg, original);
            host.reloadConfig();
            // All four log out so later tests see only the host's own player.
            for (ServerPlayer p : List.of(bramble, cobalt, dorian, other)) host.logout(p);
        }
    }

    @Test
    void towerRangeGameruleReachesRadioConfigWithinASecond() {
        try {
            assertEquals(1, host.command("/gamerule radioTowerRange 2000"));
            // Twenty ticks is one second at the normal 20 ticks per second.
            host.tick(20);
            assertEquals(2000, RadioConfig.getTowerBaseRadius());
        } finally {
            host.command("/gamerule radioTowerRange 1700");
            host.tick(20);
        }
    }

    @Test
    void ardentsLoginIsAnnouncedOnEveryActionBar() {
        ServerPlayer ardent = host.login("Ardent_");
        try {
            for (ServerPlayer p : List.of(host.player, ardent)) {
                var last = p.messages.get(p.messages.size() - 1);
                assertTrue(last.actionBar());
                assertEquals("Ardent has joined the server!", last.text().getString());
            }
            int seen = host.player.messages.size();
            // Any other name logging in and out adds no message.
            host.logout(host.login("Someone_Else"));
            assertEquals(seen, host.player.messages.size());
        } finally {
            host.logout(ardent);
        }
    }

    @Test
    void radioStopTypedOnTheLauncherAnswers() throws Exception {
        File dir = new File("target/launcher-run");
        TestHost.deleteTree(dir.toPath());
        // A new JVM with this test's classpath runs Launcher's main on the mod class and its own
        // game folder; stderr is merged into the output read below.
        ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.Launcher", "tornezo.TorneZo",
                "--gameDir", dir.getPath()).redirectErrorStream(true);
        // OpenAL Soft's null driver needs no audio device, and removing ALSOFT_CONF keeps a config
        // file from changing that.
        pb.environment().put("ALSOFT_DRIVERS", "null");
        pb.environment().remove("ALSOFT_CONF");
        Process p = pb.start();
        // Closing stdin after the command ends the console input, and the process must then exit
        // with code 0.
        try (OutputStream in = p.getOutputStream()) {
            in.write("/radio stop\n".getBytes());
        }
        List<String> out = new BufferedReader(new InputStreamReader(p.getInputStream())).lines().toList();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue(), String.join("\n", out));
        assertTrue(out.contains("[chat] All command sounds stopped"), String.join("\n", out));
    }
}
