package app.base.ui.widget.text;

/**
 * Filler that the in-call screen's debug branch instantiates; it has no members of its own.
 */
public class TextHelper {
}
