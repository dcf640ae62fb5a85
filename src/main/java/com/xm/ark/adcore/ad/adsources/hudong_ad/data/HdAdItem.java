package com.xm.ark.adcore.ad.adsources.hudong_ad.data;

import android.view.View;

public interface HdAdItem {
    String getLabel();

    String getImage();

    void bindClick(View clickableView);
}
