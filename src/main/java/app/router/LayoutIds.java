package app.router;

/**
 * Values are fixed ints. Changing one changes the target at every use.
 */
public final class LayoutIds {
    public static final int primaryId = 2130903044;
    public static final int secondaryId = 2130903045;
}
