/*
 * Mutable parameter holder. Callers fill it through setters and pass it to a chain node
 * constructor. FailedAdNode and StratifyGroupLoader hand it to their LoaderChainNode superclass,
 * and FailedAdNode.create also reads the worker from it. Nothing is validated, so fields that are
 * never set stay null or zero.
 */
package com.xm.ark.adcore.ad.loader;

import android.content.Context;

import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener2;

/**
 * 请求链节点的构建参数。节点按会话分组：{@link #setSessionId} 设置的即 {@link #getGroupKey()}；
 * {@link #setParams}/{@link #getWorkerParams()}、{@link #setPriorityType}/{@link #getGroupType()} 同理
 */
public class LoaderBuilder {

    /**
     * FailedAdNode.create reads this to retarget the moved loader, so it must be set before create
     * is called.
     */
    private AdWorker worker;
    private String adPosId;
    private IAdListener2 listener;
    private Context context;
    private AdWorkerParams params;
    private String stgId;
    private int adPositionType;
    /**
     * Returned by getGroupKey, and null until setSessionId is called.
     */
    private String sessionId;
    /**
     * Returned by getGroupType, and 0 until setPriorityType is called.
     */
    private int priorityType;
    private int stratifyIndex;

    public AdWorker getWorker() {
        return worker;
    }

    public void setWorker(AdWorker worker) {
        this.worker = worker;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public IAdListener2 getListener() {
        return listener;
    }

    public void setListener(IAdListener2 listener) {
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AdWorkerParams getWorkerParams() {
        return params;
    }

    public void setParams(AdWorkerParams params) {
        this.params = params;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public String getGroupKey() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getGroupType() {
        return priorityType;
    }

    public void setPriorityType(int priorityType) {
        this.priorityType = priorityType;
    }

    public int getStratifyIndex() {
        return stratifyIndex;
    }

    public void setStratifyIndex(int stratifyIndex) {
        this.stratifyIndex = stratifyIndex;
    }
}
