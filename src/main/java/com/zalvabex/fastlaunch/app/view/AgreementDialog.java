/*
 * Shows a non-cancelable dialog whose text carries two tappable ranges, each opening a WebActivity
 * page built from a pair of string resources. The text comes from formatting one string resource
 * with another one inserted twice. Link ranges are found by fixed offsets shifted by the length of
 * the inserted text. The cancel and confirm buttons report to an optional AgreementListener and
 * then dismiss the dialog.
 */
package com.zalvabex.fastlaunch.app.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.DisplayUtils;
import com.zalvabex.fastlaunch.mvp.ui.activity.WebActivity;

public class AgreementDialog extends SafeDialog {
    /**
     * Kept so the span click handlers can start WebActivity from the hosting activity.
     */
    Activity activity;
    AgreementListener listener;
    public AgreementDialog(@NonNull Activity context,AgreementListener listener) {
        super(context, R.style.g8);
        this.activity = context;
        this.listener = listener;
    }

    /**
     * The listener is called before dismiss, so it runs while the dialog is still showing; a null
     * listener only closes the dialog.
     */
    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bq);

        TextView agreementText = findViewById(R.id.b7);
        String agreement = String.format(DisplayUtils.getStringRes(R.string.fv), DisplayUtils.getStringRes(R.string.ap), DisplayUtils.getStringRes(R.string.ap));
        agreementText.setText(agreement);

        // Spans are attached to a copy of the formatted text in a builder, and that builder then
        // replaces the plain text set above.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(agreement);

        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebActivity.start(activity,activity.getString(R.string.hp),activity.getString(R.string.hq));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#2D8FFF"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebActivity.start(activity,activity.getString(R.string.fx),activity.getString(R.string.fy));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#2D8FFF"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // The span ranges move with the length of this inserted text. For example, if it is 4
        // characters long, the first span covers 35 to 41 and the second covers 42 to 48. Both
        // ends are exclusive, so typing next to a range does not extend it.
        int length = DisplayUtils.getStringRes(R.string.ap).length();

        builder.setSpan(agreementSpan, 31+length, 37+length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, 38+length, 44+length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Two separate color span objects are used because one span object can only be attached to
        // one range of the builder.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2D8FFF"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#2D8FFF"));
        builder.setSpan(foregroundColorSpan, 31+length, 37+length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan2, 38+length, 44+length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(builder);
        // With this set, the back key and outside taps do not close the dialog, so only the two
        // buttons can close it.
        setCancelable(false);
        findViewById(R.id.qg).setOnClickListener(this::onCancelClick);
        findViewById(R.id.i5).setOnClickListener(this::onConfirmClick);
    }

    public interface AgreementListener{
        void onCancel();
        void onConfirm();
    }
}
