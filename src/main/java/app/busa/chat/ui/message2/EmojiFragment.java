/*
 * Shows one page of emoji as an eight-column grid of centred text cells. The page number comes
 * from the fragment arguments that newInstance sets, and emojiOfPage turns it into a run of
 * consecutive code points. The click listener sends the tapped position and emoji string to the
 * host activity when that activity implements EmojiListener.
 */
package app.busa.chat.ui.message2;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of emoji; a tap hands the emoji to the host activity, which must implement
 * {@link EmojiListener}.
 */
public class EmojiFragment extends Fragment {
    private static final String ARG_PAGE = "emoji_page";
    /** Emoji per page: the Unicode "Emoticons" block U+1F600..U+1F64F holds 80. */
    private static final int PAGE_SIZE = 80;
    /**
     * Code point of the first emoji on page 1; page n starts PAGE_SIZE * (n - 1) code points
     * later.
     */
    private static final int FIRST_EMOJI = 0x1F600;
    private static final int COLUMNS = 8;

    public interface EmojiListener {
        void insertEmoji(int position, String emoji);
    }

    /** @param page one-based page of the emoji set */
    public static EmojiFragment newInstance(int page) {
        EmojiFragment fragment = new EmojiFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    public static List<String> emojiOfPage(int page) {
        List<String> emoji = new ArrayList<>(PAGE_SIZE);
        // Pages below 1 are treated as page 1. For example, page 1 covers 0x1F600 to 0x1F64F, and
        // page 2 starts at 0x1F650.
        int first = FIRST_EMOJI + (Math.max(page, 1) - 1) * PAGE_SIZE;
        for (int cp = first; cp < first + PAGE_SIZE; cp++) {
            // Each code point lies above U+FFFF, so toChars returns a surrogate pair and each
            // string is two chars long.
            emoji.add(new String(Character.toChars(cp)));
        }
        return emoji;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments, or a missing key, fall back to page 1.
        int page = getArguments() == null ? 1 : getArguments().getInt(ARG_PAGE, 1);
        List<String> emoji = emojiOfPage(page);
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, emoji) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The platform's simple_list_item_1 layout is a single TextView, which is what
                // makes this cast hold.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // A tap is dropped when the fragment is not attached or its activity does not
            // implement the listener.
            if (getActivity() instanceof EmojiListener) {
                ((EmojiListener) getActivity()).insertEmoji(position, emoji.get(position));
            }
        });
        return grid;
    }
}
