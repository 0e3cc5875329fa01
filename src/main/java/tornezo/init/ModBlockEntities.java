/*
 * Registers the block entity types of the four blocks that hold an inventory, the one the three
 * radio receivers share and the microphone's, under the example_radio_mod namespace. Each type is
 * built from its block entity's constructor and the blocks that may carry it, so ModBlocks must be
 * registered first; the suppliers only run when the registry fires, by then the blocks exist.
 */
package tornezo.init;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tornezo.block.BoomboxBlockEntity;
import tornezo.block.CassetteRecorderBlockEntity;
import tornezo.block.MicrophoneBlockEntity;
import tornezo.block.RadioReceiverBlockEntity;
import tornezo.block.RadioTransmitterBlockEntity;
import tornezo.block.RedstoneDynamicBlockEntity;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "example_radio_mod");

    /**
     * The second type argument names the block entity class, which the capability providers in
     * TorneZo take as their parameter type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BoomboxBlockEntity>> BOOMBOX =
            BLOCK_ENTITIES.register("boombox", () ->
                    BlockEntityType.Builder.of(BoomboxBlockEntity::new, ModBlocks.BOOMBOX.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CassetteRecorderBlockEntity>> CASSETTE_RECORDER =
            BLOCK_ENTITIES.register("cassette_recorder", () ->
                    BlockEntityType.Builder.of(CassetteRecorderBlockEntity::new, ModBlocks.CASSETTE_RECORDER.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RadioTransmitterBlockEntity>> RADIO_TRANSMITTER =
            BLOCK_ENTITIES.register("radio_transmitter", () ->
                    BlockEntityType.Builder.of(RadioTransmitterBlockEntity::new, ModBlocks.RADIO_TRANSMITTER.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RadioReceiverBlockEntity>> RADIO_RECEIVER =
            BLOCK_ENTITIES.register("radio_receiver", () ->
                    BlockEntityType.Builder.of(RadioReceiverBlockEntity::new, ModBlocks.RADIO.get(),
                            ModBlocks.RADIO_RECEIVER.get(), ModBlocks.HIGH_QUALITY_RADIO_RECEIVER.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RedstoneDynamicBlockEntity>> REDSTONE_DYNAMIC =
            BLOCK_ENTITIES.register("redstone_dynamic", () ->
                    BlockEntityType.Builder.of(RedstoneDynamicBlockEntity::new, ModBlocks.REDSTONE_DYNAMIC.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MicrophoneBlockEntity>> MICROPHONE =
            BLOCK_ENTITIES.register("microphone", () ->
                    BlockEntityType.Builder.of(MicrophoneBlockEntity::new, ModBlocks.MICROPHONE.get()).build(null));
}
