/*
 * A picker of nine fixed language regions, in which the current choice is the one disabled label.
 * The constructor sets the labels and collects them. It then disables the label matching the
 * session's region code through getDisplayName, and wires the clicks and the close button. A click
 * from a non-VIP user only reports onVipRequired. Otherwise updateSelection moves the disabled
 * state to the clicked label, and getRegionCode turns its text back into a code for the listener.
 */
package com.chat.tump.busa.uviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.tump.busa.R;

import app.payment.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * region selected view
 */
public class UsHotSelectRegionView extends RelativeLayout {

    public interface RegionSelectListener {
        void onClose();
        void onRegionSelected(String regionLang);

        void onVipRequired();
    }

    /**
     * Must be set before a region is clicked, since onRegionClick calls it without a null check;
     * only the close click checks for null.
     */
    public RegionSelectListener listener;

    /**
     * Used only to iterate over the labels for clicks and selection.
     */
    public final List<TextView> regionViews = new ArrayList<>();

    public UsHotSelectRegionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsHotSelectRegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.it, this, true);

        TextView regionArabic = findViewById(R.id.f_);
        regionArabic.setText("العربية");
        TextView regionHindi = findViewById(R.id.nv);
        regionHindi.setText("हिंदी");
        TextView regionIndonesia = findViewById(R.id.nl);
        regionIndonesia.setText("Indonesia");
        TextView regionMalaysia = findViewById(R.id.nm);
        regionMalaysia.setText("Malaysia");
        TextView regionTurkey = findViewById(R.id.a2n);
        regionTurkey.setText("Türkçe");
        TextView regionSpanish = findViewById(R.id.l2);
        regionSpanish.setText("Español");
        TextView regionPortuguese = findViewById(R.id.x_);
        regionPortuguese.setText("Português");
        TextView regionEnglish = findViewById(R.id.f1);
        regionEnglish.setText("English");
        TextView regionThai = findViewById(R.id.a1x);
        regionThai.setText("ไทย");

        // add to list
        regionViews.add(regionArabic);
        regionViews.add(regionHindi);
        regionViews.add(regionIndonesia);
        regionViews.add(regionMalaysia);
        regionViews.add(regionTurkey);
        regionViews.add(regionSpanish);
        regionViews.add(regionPortuguese);
        regionViews.add(regionEnglish);
        regionViews.add(regionThai);

        // get user country region
        updateSelection(getDisplayName(UserSession.getInstance().getCountryInfo().getRegion()));

        for (TextView view : regionViews) {
            view.setOnClickListener(this::onRegionClick);
        }

        bindCloseButton();
    }

    private void onRegionClick(View view) {
        // check user is vip
        if (!UserSession.getInstance().getUserInfo().getVipMember()) {
            listener.onVipRequired();
            return;
        }

        // select region
        String region = (String) ((TextView) view).getText();
        // Both the selection and the reported code are driven by the label text, so the labels and
        // the two mapping methods must use the same strings.
        updateSelection(region);
        // notify region selected
        listener.onRegionSelected(getRegionCode(region));
    }

    private void onCloseClick(View view) {
        if (listener != null) {
            listener.onClose();
        }
    }

    public void setListener(RegionSelectListener listener) {
        this.listener = listener;
    }

    public final String getDisplayName(String region) {
        // Any region containing "id" lands here. The country "MYS" picks Malaysia, and any other
        // country picks Indonesia.
        if (region.contains("id")) {
            return TextUtils.equals(UserSession.getInstance().getCountryInfo().getCountry(),
                    "MYS") ? "Malaysia" : "Indonesia";
        }

        // Unknown codes fall back to the English label.
        return switch (region) {
            case "ar" -> "العربية";
            case "in" -> "हिंदी";
            case "tr" -> "Türkçe";
            case "es" -> "Español";
            case "pt" -> "Português";
            case "th" -> "ไทย";
            default -> "English";
        };
    }

    public final String getRegionCode(String displayName) {
        // English and any unknown text map to "all". Both Indonesia and Malaysia map to "id", so
        // the code alone does not tell them apart; "in" pairs with the Hindi label in both
        // directions.
        return switch (displayName) {
            case "Türkçe" -> "tr";
            case "Português" -> "pt";
            case "ไทย" -> "th";
            case "Indonesia", "Malaysia" -> "id";
            case "Español" -> "es";
            case "العربية" -> "ar";
            case "हिंदी" -> "in";
            default -> "all";
        };
    }

    public final void updateSelection(String region) {
        for (TextView view : regionViews) {
            // A disabled label marks the selection; if no text matches, every label stays enabled.
            view.setEnabled(!TextUtils.equals(view.getText().toString(), region));
        }
    }

    public final void bindCloseButton() {
        // The close button is the only control here that checks the listener for null before
        // calling it.
        findViewById(R.id.h5).setOnClickListener(this::onCloseClick);
    }
}
