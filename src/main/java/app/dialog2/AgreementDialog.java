/*
 * Presents a terms-and-privacy agreement that cannot be cancelled with the back key or an outside
 * tap, so the user closes it only with one of its two buttons. Two underlined links open web pages
 * through ActivityRouter, and only the agree button reports to the callback, with true; disagree
 * just closes.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chat.tump.busa.R;

import app.router.ActivityRouter;
import app.busa.api.ServerConfig;

public class AgreementDialog extends Dialog {
    public final Activity activity;
    public final AgreementCallback callback;

    public AgreementDialog(Activity activity, AgreementCallback callback) {
        super(activity, R.style.gu);
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Titles are read once here and captured by the click lambdas, while each URL is looked up
     * from ServerConfig only when its link is tapped.
     */
    public final void bindLinks() {
        String title1 = activity.getString(R.string.i5);
        String title2 = activity.getString(R.string.lh);
        TextView tvTerms = findViewById(R.id.sx);
        // setFlags replaces the whole flag set, which drops anti-aliasing, so the next line turns
        // it back on.
        tvTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTerms.getPaint().setAntiAlias(true);
        tvTerms.setOnClickListener(v -> {
            ActivityRouter.instance.openWeb(title1, ServerConfig.termsUrl());
        });

        TextView tvPrivacy = findViewById(R.id.sv);
        tvPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.getPaint().setAntiAlias(true);
        tvPrivacy.setOnClickListener(v -> {
            ActivityRouter.instance.openWeb(title2, ServerConfig.privacyPolicyUrl());
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ho);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindLinks();
        findViewById(R.id.a4v).setOnClickListener(this::onAgreeClicked);
        findViewById(R.id.a4w).setOnClickListener(this::onDisagreeClicked);
    }

    public static void show(Activity activity, AgreementCallback callback) {
        new AgreementDialog(activity, callback).show();
    }

    private void onDisagreeClicked(View view) {
        dismiss();
    }

    /**
     * The callback may be null; the dialog closes either way.
     */
    private void onAgreeClicked(View view) {
        if (callback != null) {
            callback.onResult(true);
        }
        dismiss();
    }

    public interface AgreementCallback {
        void onResult(boolean agreed);
    }
}
