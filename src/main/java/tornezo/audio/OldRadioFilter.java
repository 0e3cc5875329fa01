/*
 * The old-radio effect: a telephone-band filter with a little saturation, run on the decode thread
 * over each mono 16-bit little-endian 48 kHz frame in place. One high-pass pole (about 300 Hz) and
 * two low-pass poles (about 3.4 kHz) make the band; tanh then rounds off the peaks. The filter
 * state carries over from frame to frame, so frame edges make no clicks.
 */
package tornezo.audio;

public class OldRadioFilter {

    private static final double SAMPLE_RATE = 48000.0;
    /** High-pass coefficient RC / (RC + dt) for a 300 Hz corner. */
    private static final double HP = 1.0 / (1.0 + 2.0 * Math.PI * 300.0 / SAMPLE_RATE);
    /** Low-pass step 1 - e^(-2π fc / fs) for a 3.4 kHz corner. */
    private static final double LP = 1.0 - Math.exp(-2.0 * Math.PI * 3400.0 / SAMPLE_RATE);
    /** Input gain before tanh; quiet parts come out 1.5 times louder, loud ones flatten. */
    private static final double DRIVE = 1.5;

    private double hpIn, hpOut, lp1, lp2;

    public void processMono16(byte[] mono) {
        for (int i = 0; i + 1 < mono.length; i += 2) {
            double x = (short) (mono[i] & 0xFF | mono[i + 1] << 8) / 32768.0;
            hpOut = HP * (hpOut + x - hpIn);
            hpIn = x;
            lp1 += LP * (hpOut - lp1);
            lp2 += LP * (lp1 - lp2);
            int s = (int) Math.round(Math.tanh(DRIVE * lp2) * 32767.0);
            mono[i] = (byte) s;
            mono[i + 1] = (byte) (s >> 8);
        }
    }
}
