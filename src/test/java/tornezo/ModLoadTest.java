/*
 * Boots the mod once through TestHost and checks that its registrations took effect. It counts the
 * mod's entries in several registries and checks that each block has its block item and each
 * network record has its payload. It also covers the creative tab order, item-handler capabilities
 * on block entities and the screen each block or the walkie-talkie opens, plus client render
 * types, item properties, colours, particles, GUI layers and player render layers. Every test
 * shares the one booted host, so the tests that place blocks use their own rows of positions.
 */
package tornezo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import standin.Host;
import standin.Net;
import tornezo.client.cape.GlaidenCapeLayer;
import tornezo.client.cape.GlaidenElytraLayer;
import tornezo.init.ModBlocks;
import tornezo.init.ModItems;
import tornezo.init.ModParticles;
import tornezo.network.RadioNetwork;

class ModLoadTest {
    /**
     * The same Host serves every test class in the JVM, so blocks placed here stay in the level
     * for later tests.
     */
    private final Host host = TestHost.host();

    /**
     * Counts only ids in the mod's namespace, so built-in entries never change these totals, and
     * any new registration means raising the matching expected number.
     */
    private static long count(Registry<?> r) {
        return r.keySet().stream().filter(id -> id.getNamespace().equals("example_radio_mod")).count();
    }

    @Test
    void everyRegistryIsFilled() throws Exception {
        assertEquals(15, count(BuiltInRegistries.BLOCK));
        // Each of the mod's blocks needs an item under the same id that is a BlockItem wrapping
        // that very block; a plain item under a block's id fails the cast.
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            if (!id.getNamespace().equals("example_radio_mod")) continue;
            assertSame(BuiltInRegistries.BLOCK.get(id), ((BlockItem) BuiltInRegistries.ITEM.get(id)).getBlock(), id.toString());
        }
        // Fifteen block items plus sixteen other items.
        assertEquals(15 + 16, count(BuiltInRegistries.ITEM));
        assertEquals(6, count(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(19, count(BuiltInRegistries.MENU));
        assertEquals(13, count(BuiltInRegistries.SOUND_EVENT));
        assertEquals(0, count(BuiltInRegistries.RECIPE_SERIALIZER));
        assertSame(ModParticles.RADIO_PULSE.get(), BuiltInRegistries.PARTICLE_TYPE.get(
                ResourceLocation.fromNamespaceAndPath("example_radio_mod", "radio_pulse")));
        // Each record nested in RadioNetwork needs a public static TYPE field whose id is in
        // Net.PAYLOADS; a record without one makes getField throw and fails the test, while nested
        // classes that are not records are skipped.
        for (Class<?> c : RadioNetwork.class.getDeclaredClasses()) {
            if (c.isRecord()) assertTrue(Net.PAYLOADS.containsKey(
                    ((CustomPacketPayload.Type<?>) c.getField("TYPE").get(null)).id()), c.getSimpleName());
        }
        // The total of the mod's payload ids, so adding any payload means changing 35.
        assertEquals(35, Net.PAYLOADS.keySet().stream().filter(id -> id.getNamespace().equals("example_radio_mod")).count());
    }

    @Test
    void creativeTabListsBlocksThenItems() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(
                ResourceLocation.fromNamespaceAndPath("example_radio_mod", "radio_tab"));
        // Only item id paths are compared, in display order, so namespaces and stack sizes don't
        // matter; the expected list is fourteen blocks then twelve items.
        List<String> ids = tab.getDisplayItems().stream()
                .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
        assertEquals(List.of("radio", "boombox", "cassette_recorder", "redstone_dynamic", "radio_transmitter",
                "radio_receiver", "high_quality_radio_receiver", "radio_tower", "smart_radio_tower",
                "interdim_retranslator", "loudspeaker", "microphone", "telephone", "radio_station",
                "cassette", "cassette_holder", "frequency_scanner", "walkie_talkie", "megaphone", "cellphone",
                "phone_number_paper", "circuit_board", "speaker", "microphone_capsule", "antenna", "tuner"), ids);
    }

    @Test
    void blockEntityInventoriesAreItemHandlersOnEverySide() throws Exception {
        List<Block> blocks = List.of(ModBlocks.BOOMBOX.get(), ModBlocks.CASSETTE_RECORDER.get(),
                ModBlocks.RADIO_TRANSMITTER.get(), ModBlocks.REDSTONE_DYNAMIC.get());
        for (int i = 0; i < blocks.size(); i++) {
            // x grows by two per block, giving 20, 22, 24 and 26 with a gap between blocks; flag 3
            // updates neighbours and sends the change to clients.
            BlockPos pos = new BlockPos(20 + 2 * i, 64, 20);
            host.level.setBlock(pos, blocks.get(i).defaultBlockState(), 3);
            var be = host.level.getBlockEntity(pos);
            Object inv = be.getClass().getMethod("getInventory").invoke(be);
            for (Direction side : Direction.values()) {
                // Reflection fetches each block entity's public getInventory result, and
                // assertSame then demands that very object from the capability on all six sides,
                // not a copy or wrapper.
                assertSame(inv, host.level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side));
            }
        }
    }

    @Test
    void eachPanelMenuOpensFromItsBlockOrTheWalkieTalkie() {
        List<String> opened = new ArrayList<>();
        host.player.setShiftKeyDown(true);
        for (Block b : List.of(ModBlocks.LOUDSPEAKER.get(), ModBlocks.MICROPHONE.get(), ModBlocks.TELEPHONE.get(),
                ModBlocks.RADIO_STATION.get(), ModBlocks.BAND_CONVERTER.get(), ModBlocks.SMART_RADIO_TOWER.get(),
                ModBlocks.INTERDIM_RETRANSLATOR.get(), ModBlocks.RADIO_TRANSMITTER.get())) {
            // The x position comes from how many screens were recorded, so the first block goes to
            // 20 and each next one two further on, which holds only while every use adds one
            // entry.
            BlockPos pos = new BlockPos(20 + 2 * opened.size(), 64, 30);
            host.level.setBlockAndUpdate(pos, b.defaultBlockState());
            b.defaultBlockState().useWithoutItem(host.level, host.player, new BlockHitResult(Vec3.ZERO, Direction.UP, pos, false));
            opened.add(host.mc.screen.getClass().getSimpleName());
        }
        host.player.setShiftKeyDown(false);
        ModItems.WALKIE_TALKIE.get().use(host.level, host.player, InteractionHand.MAIN_HAND);
        opened.add(host.mc.screen.getClass().getSimpleName());
        // Closes the last screen so later tests start with none open.
        host.mc.setScreen(null);
        assertEquals(List.of("LoudspeakerScreen", "MicrophoneScreen", "TelephoneScreen", "RadioStationScreen",
                "BandConverterScreen", "SmartRadioTowerScreen", "InterdimRetranslatorScreen",
                "TransmitterPlaylistScreen", "WalkieTalkieScreen"), opened);
    }

    @Test
    void clientRegistrationsAreLive() {
        Minecraft mc = host.mc;
        for (Block b : List.of(ModBlocks.BOOMBOX.get(), ModBlocks.RADIO_RECEIVER.get(), ModBlocks.RADIO_TOWER.get(),
                ModBlocks.SMART_RADIO_TOWER.get(), ModBlocks.INTERDIM_RETRANSLATOR.get(), ModBlocks.BAND_CONVERTER.get())) {
            assertSame(RenderType.cutout(), ItemBlockRenderTypes.TYPE_BY_BLOCK.get(b));
        }
        assertNotNull(ItemProperties.getProperty(new ItemStack(ModItems.CASSETTE_HOLDER.get()),
                ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod", "fill")));
        assertNotNull(ItemProperties.getProperty(new ItemStack(ModItems.FREQUENCY_SCANNER.get()),
                ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod", "scanner_angle")));
        assertNotNull(ItemProperties.getProperty(new ItemStack(ModItems.PHONE_NUMBER_PAPER.get()),
                ResourceLocation.fromNamespaceAndPath("glaidens_radio_mod", "opened")));

        ItemStack tinted = new ItemStack(ModItems.CASSETTE_COLORED.get());
        tinted.set(DataComponents.DYED_COLOR, new DyedItemColor(0x3366CC, true));
        // Layer 0 takes the dyed colour with full alpha added, 0x3366CC giving 0xFF3366CC; layer 1
        // returns -1, every bit set, so it stays untinted.
        assertEquals(0xFF3366CC, mc.getItemColors().getColor(tinted, 0));
        assertEquals(-1, mc.getItemColors().getColor(tinted, 1));

        assertNotNull(mc.particleEngine.createParticle(ModParticles.RADIO_PULSE.get(), 0, 64, 0, 0, 0, 0));
        assertEquals(2, mc.guiLayers.size());
        // Nineteen screens, the same count as the menu types checked in everyRegistryIsFilled.
        assertEquals(19, MenuScreens.SCREENS.size());
        // For every player renderer, exactly one of each of the two custom layers must be present
        // and no layer whose class is named ElytraLayer may remain.
        mc.playerRenderers.values().forEach(r -> {
            var layers = GlaidenCapeLayer.layersOf(r);
            assertEquals(1, layers.stream().filter(l -> l instanceof GlaidenCapeLayer).count());
            assertEquals(1, layers.stream().filter(l -> l instanceof GlaidenElytraLayer).count());
            assertTrue(layers.stream().noneMatch(l -> l.getClass().getSimpleName().equals("ElytraLayer")));
        });
    }
}
