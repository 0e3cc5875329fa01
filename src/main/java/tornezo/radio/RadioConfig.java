/*
 * Server-wide radio settings. The base tower radius, in blocks, follows the radioTowerRange
 * gamerule: TorneZo copies the rule's value here once a second when it changed.
 */
package tornezo.radio;

public class RadioConfig {

    private static volatile int towerBaseRadius = 1700;

    public static int getTowerBaseRadius() { return towerBaseRadius; }

    public static void setTowerBaseRadius(int radius) { towerBaseRadius = radius; }
}
