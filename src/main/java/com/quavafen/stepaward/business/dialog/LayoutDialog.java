/*
 * Builds a Dialog whose content comes from a layout resource. The constructor inflates it at once
 * into contentView, so subclasses can find views in it before the dialog is shown. onCreate later
 * installs that same view. show and dismiss catch any exception, so callers never receive one from
 * them.
 */
package com.quavafen.stepaward.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.obraren.stepaward.business.R;

/**
 * <p>描述：使用布局资源作为内容的Dialog基类</p>
 */
public class LayoutDialog extends Dialog {
    protected View contentView;
    private int layoutRes;

    public LayoutDialog(Activity activity, int layoutRes) {
        this(activity, R.style.customDialog, layoutRes);
    }

    public LayoutDialog(Activity activity, int theme, int layoutRes) {
        super(activity, theme);
        this.layoutRes = layoutRes;
        // With a null parent, the layout parameters of the inflated root from the XML are not
        // applied.
        contentView = LayoutInflater.from(getContext()).inflate(this.layoutRes, null);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    private boolean stopped;

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }
}
