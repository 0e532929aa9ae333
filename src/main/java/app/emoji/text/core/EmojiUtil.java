package app.emoji.text.core;

/**
 * Emoji-aware text helpers for the chat input's delete key.
 */
public final class EmojiUtil {
    public static final EmojiUtil instance = new EmojiUtil();

    private static final int ZERO_WIDTH_JOINER = 0x200D;
    private static final int KEYCAP = 0x20E3;

    /**
     * One-based position of the first char of the last symbol in text: a plain char, a surrogate
     * pair, or an emoji sequence (joined by U+200D, or followed by a variation selector, skin tone
     * or keycap mark). 0 for empty text. Keeping text.subSequence(0, result - 1) drops that symbol.
     */
    public int lastEmojiIndex(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        int start = text.length();
        while (start > 0) {
            int cp = Character.codePointBefore(text, start);
            start -= Character.charCount(cp);
            // A modifier belongs to the symbol before it, and a joiner glues two symbols together.
            if (isModifier(cp) && start > 0) {
                continue;
            }
            if (start > 0 && Character.codePointBefore(text, start) == ZERO_WIDTH_JOINER) {
                start -= 1;
                continue;
            }
            break;
        }
        return start + 1;
    }

    /** text.subSequence(start, end) with both ends clamped into the text. */
    public CharSequence subSequence(String text, int start, int end) {
        int length = text.length();
        int from = Math.max(0, Math.min(start, length));
        int to = Math.max(from, Math.min(end, length));
        return text.subSequence(from, to);
    }

    private static boolean isModifier(int cp) {
        return cp == ZERO_WIDTH_JOINER
                || (cp >= 0xFE00 && cp <= 0xFE0F)
                || (cp >= 0x1F3FB && cp <= 0x1F3FF)
                || cp == KEYCAP;
    }
}
