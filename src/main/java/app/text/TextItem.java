package app.text;

/**
 * Placeholder item of FlowFragment's flow layout; FlowFragment only creates it.
 */
public class TextItem {
}
