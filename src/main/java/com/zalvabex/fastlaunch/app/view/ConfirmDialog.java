/*
 * Presents a non-cancelable two-choice dialog whose confirm view notifies a caller-supplied
 * ConfirmListener; both views close it.
 */
package com.zalvabex.fastlaunch.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.fastlaunch.R;

public class ConfirmDialog extends SafeDialog implements View.OnClickListener {

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * May be null, in which case onClick only dismisses.
     */
    private ConfirmListener listener;

    public ConfirmDialog(@NonNull Activity context, ConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the confirmText view triggers the callback and the unConfirmText view skips it.
        // Both reach dismiss, which runs after onConfirm returns.
        if(v.getId() == R.id.oc) {
            if(listener != null) {
                listener.onConfirm();
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.bw);
        setCancelable(false);

        TextView unConfirmText = findViewById(R.id.ob);
        unConfirmText.setOnClickListener(this);
        TextView confirmText = findViewById(R.id.oc);
        confirmText.setOnClickListener(this);
    }


}
