package app.router;

import com.chat.tump.busa.R;

/**
 * Values are fixed ints. Changing one changes the target at every use.
 */
public final class LayoutIds {
    public static final int primaryId = 2130903044;
    public static final int secondaryId = 2130903045;

    // Block reasons listed by BlockUserDialog (a string-array).
    public static final int us_block_tab_labels = R.array.us_block_tab_labels;
}
