/*
 * Registers the mod's sound events with a deferred register on the vanilla sound-event registry.
 * Each event's ResourceLocation uses the same path as its registry name. The client uses that
 * location as the key it looks up in the mod's sounds definition to find the audio. TOWER_PULSE is
 * the only event with a fixed hearing range, and all the others use variable range.
 */
package tornezo.init;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "example_radio_mod");

    /**
     * A fixed-range event is heard out to 60 blocks whatever volume it is played at, so a quiet
     * pulse carries as far as a loud one.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> TOWER_PULSE =
            SOUND_EVENTS.register("tower_pulse", () ->
                    SoundEvent.createFixedRangeEvent(ResourceLocation.fromNamespaceAndPath("example_radio_mod", "tower_pulse"), 60f));

    /**
     * Variable-range events are heard for 16 blocks at volume 1 or below and 16 times the volume
     * above that. For example, playing this at volume 2 makes it audible out to 32 blocks.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> PHONE_PICKUP =
            SOUND_EVENTS.register("phone_pickup",
                    () -> SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath("example_radio_mod", "phone_pickup")));

    /**
     * The self and peer hang-up sounds are separate events, so each can be given its own audio in
     * the sounds definition.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> PHONE_HANGUP_SELF =
            SOUND_EVENTS.register("phone_hangup_self",
                    () -> SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath("example_radio_mod", "phone_hangup_self")));

    public static final DeferredHolder<SoundEvent, SoundEvent> PHONE_HANGUP_PEER =
            SOUND_EVENTS.register("phone_hangup_peer",
                    () -> SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath("example_radio_mod", "phone_hangup_peer")));

    public static final DeferredHolder<SoundEvent, SoundEvent> PHONE_RING =
            SOUND_EVENTS.register("phone_ring",
                    () -> SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath("example_radio_mod", "phone_ring")));

    public static final DeferredHolder<SoundEvent, SoundEvent> PHONE_WAITING =
            SOUND_EVENTS.register("phone_waiting",
                    () -> SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath("example_radio_mod", "phone_waiting")));

    /**
     * The walkie push-to-talk start and end events follow the same variable-range rule, so their
     * reach depends on the volume passed when played.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> WALKIE_PTT_START =
            SOUND_EVENTS.register("walkie_ptt_start", () ->
                    SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("example_radio_mod", "walkie_ptt_start")));

    public static final DeferredHolder<SoundEvent, SoundEvent> WALKIE_PTT_END =
            SOUND_EVENTS.register("walkie_ptt_end", () ->
                    SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("example_radio_mod", "walkie_ptt_end")));

    /**
     * The cellphone events mirror the telephone ones under separate ids, so the two devices can
     * use different audio.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CELLPHONE_CALLSTART =
            SOUND_EVENTS.register("cellphone_callstart", () ->
                    SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("example_radio_mod", "cellphone_callstart")));

    public static final DeferredHolder<SoundEvent, SoundEvent> CELLPHONE_HANGUP_SELF =
            SOUND_EVENTS.register("cellphone_hangup_self", () ->
                    SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("example_radio_mod", "cellphone_hangup_self")));

    public static final DeferredHolder<SoundEvent, SoundEvent> CELLPHONE_HANGUP_PEER =
            SOUND_EVENTS.register("cellphone_hangup_peer", () ->
                    SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("example_radio_mod", "cellphone_hangup_peer")));

    public static final DeferredHolder<SoundEvent, SoundEvent> CELLPHONE_RING =
            SOUND_EVENTS.register("cellphone_ring", () ->
                    SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("example_radio_mod", "cellphone_ring")));

    /**
     * This event is variable range too, and its id matches its location path like every other
     * entry here.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> KIRA_TROPHY_FAIL =
            SOUND_EVENTS.register("kira_trophy_fail", () ->
                    SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("example_radio_mod", "kira_trophy_fail")));
}
