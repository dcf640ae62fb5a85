/*
 * Shows a cancelable dialog with a custom window background and the dialog_success layout, which
 * closes when its tv_dialog_know view is tapped and reports that tap to the Sensors Data click
 * tracker.
 */
package com.lorvaria.drinkcounter.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvaria.drinkcounter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SuccessDialog extends Dialog {
    /**
     * Kept from the constructor so onCreate can build its LayoutInflater from the same context.
     */
    private Context context;

    public SuccessDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The Dialog window already exists once super(context) returns, so the background can be
        // set here, before the dialog is shown.
        getWindow().setBackgroundDrawableResource(R.drawable.bg_fff_cnr12_rec);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and then handed to the dialog as its whole content
        // view.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_success, null, false));
        ((TextView)findViewById(R.id.tv_dialog_know)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog is dismissed first, and then the tapped view is passed to the
                // tracker.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                    System.out.println("i am a java");
                }
            }
        });
        if (67108864L > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }
}
