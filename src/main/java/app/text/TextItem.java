package app.text;

/**
 * 文本条目（占位）：调用方只创建它，不读取任何成员。
 */
public class TextItem {
}
