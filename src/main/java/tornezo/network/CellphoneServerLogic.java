/*
 * Server actions on a player's cellphone that TorneZo triggers: hanging up when the player leaves,
 * and one play of the default ring or waiting tone at the player. The sounds are played into the
 * player's level with no excluded player, so the holder and everyone near hear them; TorneZo's
 * loops repeat them while the call side stays ringing or waiting.
 */
package tornezo.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

import tornezo.init.ModSounds;
import tornezo.telephone.TelephoneCallManager;

public class CellphoneServerLogic {

    /** Ends the player's call, for both sides. */
    public static void hangup(ServerPlayer sp) {
        TelephoneCallManager.end(sp.getUUID());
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
