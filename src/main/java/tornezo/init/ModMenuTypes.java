/*
 * Registers every menu type the mod opens, each under the example_radio_mod namespace.
 * IMenuTypeExtension.create wraps a constructor that takes the window id, the player inventory and
 * a network buffer. This lets the client build its copy of a menu from extra data the server
 * writes when the screen is opened. Each holder resolves to its MenuType only after MENUS has been
 * registered on the mod event bus.
 */
package tornezo.init;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tornezo.screen.BandConverterMenu;
import tornezo.screen.BoomboxMenu;
import tornezo.screen.CassetteHolderMenu;
import tornezo.screen.CassetteRecorderMenu;
import tornezo.screen.CellphoneMenu;
import tornezo.screen.InterdimRetranslatorMenu;
import tornezo.screen.LoudspeakerMenu;
import tornezo.screen.MegaphoneMenu;
import tornezo.screen.MicrophoneMenu;
import tornezo.screen.PhonePaperMenu;
import tornezo.screen.RadioMenu;
import tornezo.screen.RadioReceiverMenu;
import tornezo.screen.RadioStationMenu;
import tornezo.screen.RadioTransmitterMenu;
import tornezo.screen.RedstoneDynamicMenu;
import tornezo.screen.SmartRadioTowerMenu;
import tornezo.screen.TelephoneMenu;
import tornezo.screen.TransmitterPlaylistMenu;
import tornezo.screen.WalkieTalkieMenu;

public class ModMenuTypes {
    /**
     * The register targets the vanilla menu registry, so entries get the ids
     * example_radio_mod:radio, example_radio_mod:boombox and so on.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(BuiltInRegistries.MENU, "example_radio_mod");

    /**
     * The menu's buffer constructor must read exactly what the server-side opener writes, in the
     * same order. A mismatch leaves the client menu with shifted or missing data.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<RadioMenu>> RADIO =
            MENUS.register("radio", () -> IMenuTypeExtension.create(RadioMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<BoomboxMenu>> BOOMBOX =
            MENUS.register("boombox", () -> IMenuTypeExtension.create(BoomboxMenu::new));
    /**
     * The id here is phone_paper, while the matching item in ModItems is phone_number_paper. Menu
     * and item ids live in separate registries, so they need not match.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<PhonePaperMenu>> PHONE_PAPER =
            MENUS.register("phone_paper", () -> IMenuTypeExtension.create(PhonePaperMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<CassetteRecorderMenu>> CASSETTE_RECORDER =
            MENUS.register("cassette_recorder", () -> IMenuTypeExtension.create(CassetteRecorderMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<CassetteHolderMenu>> CASSETTE_HOLDER =
            MENUS.register("cassette_holder", () -> IMenuTypeExtension.create(CassetteHolderMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<RedstoneDynamicMenu>> REDSTONE_DYNAMIC =
            MENUS.register("redstone_dynamic", () -> IMenuTypeExtension.create(RedstoneDynamicMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<RadioTransmitterMenu>> RADIO_TRANSMITTER =
            MENUS.register("radio_transmitter", () -> IMenuTypeExtension.create(RadioTransmitterMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<RadioReceiverMenu>> RADIO_RECEIVER =
            MENUS.register("radio_receiver", () -> IMenuTypeExtension.create(RadioReceiverMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<SmartRadioTowerMenu>> SMART_RADIO_TOWER =
            MENUS.register("smart_radio_tower", () -> IMenuTypeExtension.create(SmartRadioTowerMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<InterdimRetranslatorMenu>> INTERDIM_RETRANSLATOR =
            MENUS.register("interdim_retranslator", () -> IMenuTypeExtension.create(InterdimRetranslatorMenu::new));
    /**
     * Like every entry here, the supplier runs once at registration and the resulting MenuType is
     * shared by all later opens of that menu.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<BandConverterMenu>> BAND_CONVERTER =
            MENUS.register("band_converter", () -> IMenuTypeExtension.create(BandConverterMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<TransmitterPlaylistMenu>> TRANSMITTER_PLAYLIST =
            MENUS.register("transmitter_playlist", () -> IMenuTypeExtension.create(TransmitterPlaylistMenu::new));
    /**
     * WALKIE_TALKIE, MEGAPHONE and CELLPHONE reuse ids that items in ModItems also use. Menu and
     * item registries are separate, so the shared names do not clash.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<WalkieTalkieMenu>> WALKIE_TALKIE =
            MENUS.register("walkie_talkie", () -> IMenuTypeExtension.create(WalkieTalkieMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<MegaphoneMenu>> MEGAPHONE =
            MENUS.register("megaphone", () -> IMenuTypeExtension.create(MegaphoneMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<LoudspeakerMenu>> LOUDSPEAKER =
            MENUS.register("loudspeaker", () -> IMenuTypeExtension.create(LoudspeakerMenu::new));
    /**
     * As with the other block-backed menus, the buffer contents come from whatever the block side
     * writes when the menu is opened.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<TelephoneMenu>> TELEPHONE =
            MENUS.register("telephone", () -> IMenuTypeExtension.create(TelephoneMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<RadioStationMenu>> RADIO_STATION =
            MENUS.register("radio_station", () -> IMenuTypeExtension.create(RadioStationMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<CellphoneMenu>> CELLPHONE =
            MENUS.register("cellphone", () -> IMenuTypeExtension.create(CellphoneMenu::new));

    /**
     * MICROPHONE is registered last, but the lookup is by id, so its position in the class does
     * not change how the menu is found.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<MicrophoneMenu>> MICROPHONE =
            MENUS.register("microphone", () -> IMenuTypeExtension.create(MicrophoneMenu::new));


}
