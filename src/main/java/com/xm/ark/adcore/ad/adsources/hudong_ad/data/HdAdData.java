package com.xm.ark.adcore.ad.adsources.hudong_ad.data;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.xm.ark.adcore.ad.loader.tuia.TuiAHdWebInterface;
import com.xm.ark.adcore.core.AdCoreSdk;
import com.xm.ark.common.HdAdBean;
import com.obraren.step_obraren.StringDecryptor;

import unnamed.AdEventListener;
import unnamed.ClickTracker;
import unnamed.TrackingHub;

public class HdAdData implements HdAdItem {

    private HdAdBean adBean;

    public AdEventListener listener;

    public HdAdData(HdAdBean adBean, AdEventListener listener) {
        this.adBean = adBean;
        this.listener = listener;
    }

    @Override
    public String getLabel() {
        return adBean.getLabel();
    }

    @Override
    public String getImage() {
        return adBean.getImage();
    }

    @Override
    public void bindClick(View clickableView) {
        if (clickableView != null) {
            clickableView.setOnClickListener(new View.OnClickListener() {

                private void dismiss() {
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {

                    TrackingHub.getInstance().setCloseCallback(this::dismiss);

                    TrackingHub.getInstance().registerJsInterface(StringDecryptor.decrypt(""), TuiAHdWebInterface.class);

                    AdCoreSdk.openLaunchPage(v.getContext(), adBean.getJumpProtocol());

                    if (listener != null) {
                        listener.onAdClick();
                    }

                    // 点击上报
                    ClickTracker.getInstance(v.getContext())
                            .report(adBean.getClickCallbackUrl());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
