/*
 * Registers one creative tab through a deferred register and fills it with the mod's blocks and
 * items in a fixed order. The icon and contents lambdas call get() on holders from ModBlocks and
 * ModItems only when the tab builds its icon or list, so those holders are resolved at that point
 * rather than at class load.
 */
package tornezo.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    /**
     * The tab exists only once TABS is registered on the mod event bus. It shares the
     * example_radio_mod namespace with the other registers, so its id becomes
     * example_radio_mod:radio_tab.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "example_radio_mod");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> RADIO_TAB = TABS.register("radio_tab", () ->
            CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup." + "example_radio_mod"))
                    .icon(() -> new ItemStack(ModBlocks.BOOMBOX.get()))
                    .displayItems((parameters, output) -> {
                        // Tab order follows these accept calls: blocks first, then items.
                        output.accept(ModBlocks.RADIO.get());
                        output.accept(ModBlocks.BOOMBOX.get());
                        output.accept(ModBlocks.CASSETTE_RECORDER.get());
                        output.accept(ModBlocks.REDSTONE_DYNAMIC.get());
                        output.accept(ModBlocks.RADIO_TRANSMITTER.get());
                        output.accept(ModBlocks.RADIO_RECEIVER.get());
                        output.accept(ModBlocks.HIGH_QUALITY_RADIO_RECEIVER.get());
                        output.accept(ModBlocks.RADIO_TOWER.get());
                        output.accept(ModBlocks.SMART_RADIO_TOWER.get());
                        output.accept(ModBlocks.INTERDIM_RETRANSLATOR.get());
                        output.accept(ModBlocks.LOUDSPEAKER.get());
                        output.accept(ModBlocks.MICROPHONE.get());
                        output.accept(ModBlocks.TELEPHONE.get());
                        output.accept(ModBlocks.RADIO_STATION.get());


                        // Items registered in ModItems but not accepted here, such as
                        // CASSETTE_COLORED, POCKET and the two trophies, do not appear in this
                        // tab.
                        output.accept(ModItems.CASSETTE.get());
                        output.accept(ModItems.CASSETTE_HOLDER.get());
                        output.accept(ModItems.FREQUENCY_SCANNER.get());
                        output.accept(ModItems.WALKIE_TALKIE.get());
                        output.accept(ModItems.MEGAPHONE.get());
                        output.accept(ModItems.CELLPHONE.get());
                        output.accept(ModItems.PHONE_NUMBER_PAPER.get());
                        output.accept(ModItems.CIRCUIT_BOARD.get());
                        output.accept(ModItems.SPEAKER.get());
                        output.accept(ModItems.MICROPHONE_CAPSULE.get());
                        output.accept(ModItems.ANTENNA.get());
                        output.accept(ModItems.TUNER.get());

                    })
                    .build()
    );
}
