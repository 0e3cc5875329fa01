/*
 * Declares the mod's blocks under the example_radio_mod namespace and gives each one a block item
 * of the same id in ITEMS. The blocks that hold an inventory, tick a block entity, keep a frequency
 * or relay one have their own classes; the others are PanelBlocks, which open their menu. The
 * blocks ClientSetup draws with a cutout layer skip occlusion, so the faces behind their
 * see-through parts still render.
 */
package tornezo.init;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

import tornezo.block.BoomboxBlock;
import tornezo.block.CassetteRecorderBlock;
import tornezo.block.MicrophoneBlock;
import tornezo.block.PanelBlock;
import tornezo.block.RadioReceiverBlock;
import tornezo.block.RadioTowerBlock;
import tornezo.block.RadioTransmitterBlock;
import tornezo.block.RedstoneDynamicBlock;
import tornezo.item.BoomboxItem;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("example_radio_mod");
    /**
     * The block items, kept apart from ModItems.ITEMS under the same namespace. Each shares its
     * block's id, so the tab and the world resolve a block and its item by one name.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("example_radio_mod");

    public static final DeferredBlock<Block> RADIO = register("radio", () -> new RadioReceiverBlock(solid()));
    public static final DeferredBlock<Block> BOOMBOX = BLOCKS.register("boombox", () -> new BoomboxBlock(seeThrough()));
    static {
        // Its item also plays in the hand, one boombox (and cassette) to a stack.
        ITEMS.register("boombox", () -> new BoomboxItem(BOOMBOX.get(), new Item.Properties().stacksTo(1)));
    }
    public static final DeferredBlock<Block> CASSETTE_RECORDER = register("cassette_recorder",
            () -> new CassetteRecorderBlock(solid()));
    public static final DeferredBlock<Block> REDSTONE_DYNAMIC = register("redstone_dynamic",
            () -> new RedstoneDynamicBlock(solid()));
    public static final DeferredBlock<Block> RADIO_TRANSMITTER = register("radio_transmitter",
            () -> new RadioTransmitterBlock(solid()));
    public static final DeferredBlock<Block> RADIO_RECEIVER = register("radio_receiver", () -> new RadioReceiverBlock(seeThrough()));
    public static final DeferredBlock<Block> HIGH_QUALITY_RADIO_RECEIVER = register("high_quality_radio_receiver",
            () -> new RadioReceiverBlock(solid()));
    public static final DeferredBlock<Block> RADIO_TOWER = register("radio_tower",
            () -> new RadioTowerBlock(seeThrough(), false));
    public static final DeferredBlock<Block> SMART_RADIO_TOWER = register("smart_radio_tower",
            () -> new RadioTowerBlock(seeThrough(), true));
    public static final DeferredBlock<Block> INTERDIM_RETRANSLATOR = register("interdim_retranslator",
            () -> new RadioTowerBlock(seeThrough(), false));
    public static final DeferredBlock<Block> LOUDSPEAKER = register("loudspeaker",
            () -> new PanelBlock(solid(), ModMenuTypes.LOUDSPEAKER));
    public static final DeferredBlock<Block> MICROPHONE = register("microphone", () -> new MicrophoneBlock(solid()));
    public static final DeferredBlock<Block> TELEPHONE = register("telephone",
            () -> new PanelBlock(solid(), ModMenuTypes.TELEPHONE));
    public static final DeferredBlock<Block> RADIO_STATION = register("radio_station",
            () -> new PanelBlock(solid(), ModMenuTypes.RADIO_STATION));
    /** Registered with its item like the rest, though the creative tab does not list it. */
    public static final DeferredBlock<Block> BAND_CONVERTER = register("band_converter",
            () -> new PanelBlock(seeThrough(), ModMenuTypes.BAND_CONVERTER));

    /** Registers the block and a plain block item under the same id. */
    private static DeferredBlock<Block> register(String id, Supplier<Block> block) {
        DeferredBlock<Block> holder = BLOCKS.register(id, block);
        ITEMS.registerSimpleBlockItem(id, holder);
        return holder;
    }

    private static BlockBehaviour.Properties solid() {
        return BlockBehaviour.Properties.of().strength(1.0f);
    }

    private static BlockBehaviour.Properties seeThrough() {
        return solid().noOcclusion();
    }
}
