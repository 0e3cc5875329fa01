/*
 * Server actions on a player's cellphone: dialing a number, answering, hanging up (from the phone
 * screen, or when the player leaves), and one play of the default ring or waiting tone at the
 * player. A call reaches the number's holder only when that player is online, carries the phone
 * with that number and has no call of their own; any other number keeps the caller waiting until
 * CellphoneFakeDialTracker ends the call. The sounds are played into the player's level with no
 * excluded player, so the holder and everyone near hear them; a call starts the ring and waiting
 * tone, and TorneZo's loops repeat them while the call side stays ringing or waiting.
 */
package tornezo.network;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

import tornezo.init.ModSounds;
import tornezo.item.CellphoneItem;
import tornezo.telephone.TelephoneCallManager;
import tornezo.telephone.TelephoneRegistry;

public class CellphoneServerLogic {

    /** Dials number from the phone; ignored while the caller has a call. */
    public static void call(ServerPlayer sp, ItemStack phone, String number) {
        if (!(phone.getItem() instanceof CellphoneItem) || TelephoneCallManager.get(sp.getUUID()) != null) return;
        UUID holder = TelephoneRegistry.holder(number);
        ServerPlayer callee = holder == null ? null : sp.server.getPlayerList().getPlayer(holder);
        ItemStack calleePhone = callee == null ? ItemStack.EMPTY : CellphoneItem.find(callee, number);
        if (calleePhone.isEmpty() || callee == sp || TelephoneCallManager.get(holder) != null) {
            // Nobody to reach, or a busy line: the caller waits on nobody for a while.
            TelephoneCallManager.start(sp.getUUID(), null);
            CellphoneFakeDialTracker.start(sp.getUUID());
        } else {
            TelephoneCallManager.start(sp.getUUID(), holder);
            CellphoneRingtoneManager.startRing(callee, CellphoneItem.getRingtoneUrl(calleePhone));
            if (!CellphoneRingtoneManager.hasCustomRing(holder)) playRingAt(callee);
        }
        CellphoneRingtoneManager.startWaiting(sp, CellphoneItem.getWaitingUrl(phone));
        if (!CellphoneRingtoneManager.hasCustomWaiting(sp.getUUID())) playWaitingAt(sp);
    }

    /** Picks up the call ringing for the player; both sides hear the call start. */
    public static void answer(ServerPlayer sp) {
        if (!TelephoneCallManager.answer(sp.getUUID())) return;
        playAt(sp, ModSounds.CELLPHONE_CALLSTART.get());
        ServerPlayer peer = peer(sp, TelephoneCallManager.get(sp.getUUID()));
        if (peer != null) playAt(peer, ModSounds.CELLPHONE_CALLSTART.get());
    }

    /** Ends the player's call, for both sides. */
    public static void hangup(ServerPlayer sp) {
        TelephoneCallManager.CallSide side = TelephoneCallManager.get(sp.getUUID());
        if (side == null) return;
        TelephoneCallManager.end(sp.getUUID());
        playAt(sp, ModSounds.CELLPHONE_HANGUP_SELF.get());
        ServerPlayer peer = peer(sp, side);
        if (peer != null) playAt(peer, ModSounds.CELLPHONE_HANGUP_PEER.get());
    }

    /** The side's peer when online, else null. */
    private static ServerPlayer peer(ServerPlayer sp, TelephoneCallManager.CallSide side) {
        return side.peerUuid == null ? null : sp.server.getPlayerList().getPlayer(side.peerUuid);
    }

    /** Plays the default ring once at the player. */
    public static void playRingAt(ServerPlayer sp) {
        playAt(sp, ModSounds.CELLPHONE_RING.get());
    }

    /** Plays the default waiting tone once at the player. */
    public static void playWaitingAt(ServerPlayer sp) {
        playAt(sp, ModSounds.PHONE_WAITING.get());
    }

    private static void playAt(ServerPlayer sp, SoundEvent sound) {
        sp.level().playSound(null, sp.getX(), sp.getY(), sp.getZ(), sound, SoundSource.PLAYERS, 1f, 1f);
    }
}
