/*
 * A horizontal, vertically centred bar built in code, whose only child is a TextView showing the
 * back label; callers show or hide that label through setBarLeftView.
 */
package com.obraren.tool.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavafen.stepaward.R;

/**
 * <p>描述：通用标题栏，左侧为返回按钮</p>
 */
public class CommonTitleBar extends LinearLayout {
    private final TextView barLeftView;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        // Passing attrs to LinearLayout lets XML layout attributes apply, and the one-argument
        // constructor reaches here with null.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        barLeftView = new TextView(context);
        barLeftView.setText(R.string.common_title_bar_back);
        addView(barLeftView);
    }

    /**
     * 设置左侧按钮的可见性（View.VISIBLE / INVISIBLE / GONE）
     */
    public void setBarLeftView(int visibility) {
        barLeftView.setVisibility(visibility);
    }
}
