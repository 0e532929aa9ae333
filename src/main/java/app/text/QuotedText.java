/*
 * Stores a raw string and two derived copies, text and link, each with its first and last
 * character removed, so "[abc]" gives "abc". Input shorter than two characters throws
 * StringIndexOutOfBoundsException.
 */
package app.text;

import java.io.Serializable;

public class QuotedText implements Serializable {
    private String link, raw, text;

    public QuotedText(String raw) {
        this.raw = raw;
        this.text = trimText(raw);
        this.link = trimLink(raw);
    }

    public String getLink() {
        return link;
    }

    public final String trimLink(String input) {
        int linkLen = input.length();
        return input.substring(1, linkLen - 1);
    }

    public final String trimText(String input) {
        int textLen = input.length();
        return input.substring(1, textLen - 1);
    }

    public String getText() {
        return text;
    }
}
