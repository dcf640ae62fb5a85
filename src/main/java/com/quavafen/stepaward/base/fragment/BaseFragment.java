/*
 * Base fragment that runs onLazyLoad once, on its first onResume, and offers a findViewById that
 * searches the fragment's root view.
 */
package com.quavafen.stepaward.base.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * <p>描述：Fragment基类，首次可见时调用一次 {@link #onLazyLoad()}</p>
 */
public abstract class BaseFragment extends Fragment {
    private boolean lazyLoaded;

    // 首次可见时加载数据
    protected abstract void onLazyLoad();

    /**
     * 返回键事件，返回 true 表示已处理
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag lives in the instance, so a recreated fragment instance loads again on its
        // first resume.
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    // 在根布局中查找View，布局未创建时返回 null
    public View findViewById(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }
}
