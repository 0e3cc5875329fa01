/*
 * A cassette whose shell is tinted from its DYED_COLOR component (the tint itself is applied on the
 * client, in ClientSetup). It is a CassetteItem, so every cassette slot takes it and it carries a
 * URL the same way.
 */
package tornezo.item;

public class ColoredCassetteItem extends CassetteItem {

    public ColoredCassetteItem(Properties props) {
        super(props);
    }
}
