/*
 * Stores a list of caption and number pairs, a title and a random background variant in a stack's
 * data, and opens an editor menu for the paper. On the server, right-click first marks the paper
 * opened, choosing its variant only once, then opens the menu passing just the hand ordinal to the
 * menu and its client buffer. A server-side inventory tick gives each paper a random UUID id the
 * first time it sits in an inventory. getEntries and setEntries translate between the Entry record
 * and a list of compound tags, and setEntries caps the list at MAX_ENTRIES.
 */
package tornezo.item;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import tornezo.screen.PhonePaperMenu;
import tornezo.util.ItemNbt;

/**
 * A sheet of paper holding up to {@value #MAX_ENTRIES} entries, each a
 * caption and a number, plus an optional {@code title}. Entries are
 * saved as item NBT.
 */
public class PhoneNumberPaperItem extends Item {
    /**
     * Tag keys for the entries list, the caption and number strings inside each entry compound,
     * and the paper's id.
     */
    private static final String KEY_ENTRIES = "Entries";
    private static final String KEY_CAP = "cap";
    private static final String KEY_NUM = "num";
    private static final String KEY_ID = "PaperId";
    /** "title" — optional title of the paper. */
    private static final String KEY_TITLE = "title";

    /**
     * Keys for the opened flag and the chosen background variant.
     */
    private static final String KEY_OPENED = "Opened";
    private static final String KEY_VARIANT = "Bg";

    /** Number of paper background variants; chosen at random the first time the paper is opened. */
    public static final int VARIANTS = 3;

    /** True once the paper has been opened at least once. */
    public static boolean isOpened(ItemStack stack) {
        // A missing flag reads as false, so a fresh paper counts as unopened.
        return ItemNbt.getBoolean(stack, KEY_OPENED, false);
    }

    /** The chosen background variant (0..VARIANTS-1), or 0 if not yet chosen. */
    public static int getVariant(ItemStack stack) {
        int v = ItemNbt.getTag(stack).getInt(KEY_VARIANT);
        // A missing key reads as 0 from getInt. Any stored value outside 0..VARIANTS-1, such as 5
        // or -1, also falls back to 0.
        return (v >= 0 && v < VARIANTS) ? v : 0;
    }

    /** Marks the paper as opened, picking its background variant the first time it's read. */
    private static void markOpened(ItemStack stack, RandomSource rand) {
        CompoundTag tag = ItemNbt.getTag(stack);
        // The variant is drawn only when absent, so reopening keeps the same background.
        // nextInt(3) yields 0, 1 or 2.
        if (!tag.contains(KEY_VARIANT)) tag.putInt(KEY_VARIANT, rand.nextInt(VARIANTS));
        tag.putBoolean(KEY_OPENED, true);
        // Both the variant and the opened flag are written back in one setTag call.
        ItemNbt.setTag(stack, tag);
    }

    public static String getTitle(ItemStack stack) {
        // A missing title reads as an empty string.
        return ItemNbt.getTag(stack).getString(KEY_TITLE);
    }

    public static void setTitle(ItemStack stack, String title) {
        // Null is stored as an empty string.
        ItemNbt.putString(stack, KEY_TITLE, title == null ? "" : title);
    }

    /** Maximum number of entries stored on one paper. */
    public static final int MAX_ENTRIES = 7;

    /**
     * One line of the paper. Once read back through getEntries, neither part is null.
     */
    public record Entry(String caption, String number) {}

    public PhoneNumberPaperItem(Properties props) {
        super(props);
    }

    /** Unique id of this paper; empty until assigned in {@link #inventoryTick}. */
    public static String getId(ItemStack stack) {
        return ItemNbt.getTag(stack).getString(KEY_ID);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Ids are assigned only on the server.
        if (level.isClientSide) return;

        String id = getId(stack);
        // Only an empty id is replaced, so once set, an id stays fixed for that stack.
        if (id.isEmpty()) {
            ItemNbt.putString(stack, KEY_ID, UUID.randomUUID().toString());
        }
    }

    /** Right-click opens the paper's editor menu (server-side). */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide && player instanceof ServerPlayer sp) {
            // Marking happens before the menu opens, so the variant is already in the stack data
            // when the menu is built.
            markOpened(stack, sp.getRandom());
            final int handOrd = hand.ordinal();
            sp.openMenu(new MenuProvider() {
                @Override public Component getDisplayName() {
                    return Component.translatable("item.glaidens_radio_mod.phone_number_paper");
                }

                @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                    return new PhonePaperMenu(id, inv, handOrd);
                }
            }, buf -> { buf.writeInt(handOrd); });
            // The server returns consume after opening the menu. The client falls through to
            // success without opening anything.
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.success(stack);
    }

    public static List<Entry> getEntries(ItemStack stack) {
        List<Entry> out = new ArrayList<>();
        CompoundTag tag = ItemNbt.getTag(stack);
        // If there is no list under the key, the result is an empty list, not an error.
        if (!tag.contains(KEY_ENTRIES, Tag.TAG_LIST)) return out;
        // Entries are read as compounds, and a missing caption or number reads as an empty string.
        ListTag list = tag.getList(KEY_ENTRIES, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.getCompound(i);
            out.add(new Entry(e.getString(KEY_CAP), e.getString(KEY_NUM)));
        }
        return out;
    }

    public static void setEntries(ItemStack stack, List<Entry> entries) {
        ListTag list = new ListTag();
        for (Entry e : entries) {
            // Entries past MAX_ENTRIES are dropped: passing ten keeps the first seven.
            if (list.size() >= MAX_ENTRIES) break;
            CompoundTag t = new CompoundTag();
            // Null parts are stored as empty strings.
            t.putString(KEY_CAP, e.caption() == null ? "" : e.caption());
            t.putString(KEY_NUM, e.number() == null ? "" : e.number());
            list.add(t);
        }
        CompoundTag tag = ItemNbt.getTag(stack);
        // The whole list is replaced, not merged, so passing an empty list clears the paper.
        tag.put(KEY_ENTRIES, list);
        ItemNbt.setTag(stack, tag);
    }
}
