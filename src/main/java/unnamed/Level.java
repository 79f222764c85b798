package unnamed;

/**
 * One item of the in-game shop.
 */
public final class Level {
    public String title;
    public String description;
    public int requiredCoins;
}
