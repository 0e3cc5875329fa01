/*
 * Declares every item under the example_radio_mod namespace through one DeferredRegister.Items.
 * Each field is a DeferredItem whose supplier builds the item only when the item registry fires,
 * so get() is usable after registration. The string passed to register is the stored id, which can
 * differ from the field name.
 */
package tornezo.init;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import tornezo.item.CassetteHolderItem;
import tornezo.item.CassetteItem;
import tornezo.item.CellphoneItem;
import tornezo.item.ColoredCassetteItem;
import tornezo.item.FrequencyScannerItem;
import tornezo.item.KiraTrophyItem;
import tornezo.item.MegaphoneItem;
import tornezo.item.PhoneNumberPaperItem;
import tornezo.item.TrophyItem;
import tornezo.item.WalkieTalkieItem;

public class ModItems {
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("example_radio_mod");

    /**
     * stacksTo(1) gives each cassette its own slot. The same limit holds for the holder, scanner
     * and phone number paper, while every other item here keeps the default stack size of 64.
     */
    public static final DeferredItem<Item> CASSETTE = ITEMS.register("cassette",
            () -> new CassetteItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<Item> CASSETTE_COLORED = ITEMS.register("cassette_colored",
            () -> new ColoredCassetteItem(new Item.Properties().stacksTo(1)));

    public static final DeferredItem<Item> CASSETTE_HOLDER = ITEMS.register("cassette_holder",
            () -> new CassetteHolderItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<Item> FREQUENCY_SCANNER = ITEMS.register("frequency_scanner",
            () -> new FrequencyScannerItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<Item> WALKIE_TALKIE = ITEMS.register("walkie_talkie",
            () -> new WalkieTalkieItem(new Item.Properties()));
    public static final DeferredItem<Item> MEGAPHONE = ITEMS.register("megaphone",
            () -> new MegaphoneItem(new Item.Properties()));
    public static final DeferredItem<Item> CELLPHONE = ITEMS.register("cellphone",
            () -> new CellphoneItem(new Item.Properties()));
    public static final DeferredItem<Item> PHONE_NUMBER_PAPER = ITEMS.register("phone_number_paper",
            () -> new PhoneNumberPaperItem(new Item.Properties().stacksTo(1)));
    /**
     * These five and POCKET are plain Item instances with no subclass behaviour, differing only by
     * id.
     */
    public static final DeferredItem<Item> CIRCUIT_BOARD = ITEMS.register("circuit_board", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> SPEAKER = ITEMS.register("speaker", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> MICROPHONE_CAPSULE = ITEMS.register("microphone_capsule", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> ANTENNA = ITEMS.register("antenna", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> TUNER = ITEMS.register("tuner", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> POCKET = ITEMS.register("pocket", () -> new Item(new Item.Properties()));
    /**
     * This entry's id is player_trophy, not a name built from the field. Lookups, recipes, models
     * and saved stacks all go by that id.
     */
    public static final DeferredItem<Item> TEDDIKS_TROPHY = ITEMS.register("player_trophy",
            () -> new TrophyItem(new Item.Properties()));
    public static final DeferredItem<Item> KIRA_YOSHIKAGE_TROPHY = ITEMS.register("kira_yoshikage_trophy",
            () -> new KiraTrophyItem(new Item.Properties()));

}
