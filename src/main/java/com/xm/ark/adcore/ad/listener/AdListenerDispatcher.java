/*
 * Fans each ad callback out to one primary listener and then to a list of extra listeners, in that
 * order. Null listeners, a null list and null entries are skipped. Callbacks that exist only on
 * IAdListener2, such as onStimulateFail and onAdExtraReward, reach only listeners that implement
 * it. The primary listener can be swapped with setListener between or during callbacks, while the
 * list is held by reference, so changes the caller makes to it show up in later dispatches.
 */
package com.xm.ark.adcore.ad.listener;

import com.xm.ark.adcore.core.IAdListener;
import com.xm.ark.adcore.core.IAdListener2;
import com.xm.ark.adcore.core.bean.AdExtraReward;
import com.xm.ark.adcore.core.bean.ErrorInfo;

import java.util.List;

/**
 * 通用广告回调分发器
 */
public class AdListenerDispatcher implements IAdListener2 {

    /**
     * The primary listener. It is called first in every dispatch and may be null.
     */
    private IAdListener listener;

    /**
     * The extra listeners, stored as passed in. The list is iterated in its own order.
     */
    private final List<IAdListener> listeners;

    public AdListenerDispatcher(IAdListener listener, List<IAdListener> listeners) {
        this.listener = listener;
        this.listeners = listeners;
    }

    public void setListener(IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdShowFailed() {
        // Example trace: a call with no arguments builds the error code -500 with an empty
        // message. A plain IAdListener then gets only onAdShowFailed(), while an IAdListener2 gets
        // onAdShowFailed(errorInfo) followed by onAdShowFailed().
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setCode(-500);
        errorInfo.setMessage("");
        onAdShowFailed(errorInfo);
    }

    @Override
    public void onAdShowed() {
        if (listener != null) {
            listener.onAdShowed();
        }
        if (listeners != null) {
            // The loop variable shadows the field, so this refers to the list entry, not the
            // primary listener.
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdShowed();
                }
            }
        }
    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }
    }

    @Override
    public void onRewardFinish() {
        if (listener != null) {
            listener.onRewardFinish();
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onRewardFinish();
                }
            }
        }
    }

    @Override
    public void onVideoFinish() {
        if (listener != null) {
            listener.onVideoFinish();
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }
        }
    }

    @Override
    public void onAdFailed(String msg) {
        if (listener != null) {
            listener.onAdFailed(msg);
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdFailed(msg);
                }
            }
        }
    }

    @Override
    public void onSkippedVideo() {
        if (listener != null) {
            listener.onSkippedVideo();
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }
        }
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        if (listener != null) {
            // An IAdListener2 receives both failure callbacks, first the one with the error and
            // then the one without arguments.
            if (listener instanceof IAdListener2) {
                ((IAdListener2) listener).onAdShowFailed(errorInfo);
            }
            // the callback above may have replaced the listener
            if (listener != null) {
                listener.onAdShowFailed();
            }
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    if (listener instanceof IAdListener2) {
                        ((IAdListener2) listener).onAdShowFailed(errorInfo);
                    }
                    // List entries are not re-checked between their two calls.
                    listener.onAdShowFailed();
                }
            }
        }
    }

    @Override
    public void onStimulateSuccess() {
        if (listener != null) {
            listener.onStimulateSuccess();
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onStimulateSuccess();
                }
            }
        }
    }

    @Override
    public void onAdLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }
    }

    @Override
    public void onStimulateFail(ErrorInfo error) {
        // A primary listener that implements only IAdListener gets no notice of a failed reward.
        if (listener != null && listener instanceof IAdListener2) {
            ((IAdListener2) listener).onStimulateFail(error);
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null && listener instanceof IAdListener2) {
                    ((IAdListener2) listener).onStimulateFail(error);
                }
            }
        }
    }

    @Override
    public void onAdExtraReward(AdExtraReward extra) {
        // As with onStimulateFail, only IAdListener2 implementations see the extra reward, and
        // plain listeners are skipped without error.
        if (listener != null && listener instanceof IAdListener2) {
            ((IAdListener2) listener).onAdExtraReward(extra);
        }
        if (listeners != null) {
            for (IAdListener listener : listeners) {
                if (listener != null && listener instanceof IAdListener2) {
                    ((IAdListener2) listener).onAdExtraReward(extra);
                }
            }
        }
    }
}
