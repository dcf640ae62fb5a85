package com.zk.adengine.lk_view;

import unnamed.EngineUtil;
import unnamed.ParsedElement;

/**
 * Stand-in for the scene engine's ImageNumber element: reads its element and keeps its name, tag and
 * group (see ParsedElement). No drawing.
 */
public class ImageNumberElement extends ParsedElement {
    public ImageNumberElement(EngineUtil engineUtil) {
        // Only the name attribute is read; the subtree is skipped.
        super(engineUtil);
    }
}
