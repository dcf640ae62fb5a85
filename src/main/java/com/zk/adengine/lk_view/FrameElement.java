package com.zk.adengine.lk_view;

import unnamed.EngineUtil;
import unnamed.ParsedElement;

/**
 * Stand-in for the scene engine's Frame element: reads its element and keeps its name, tag and
 * group (see ParsedElement). No drawing.
 */
public class FrameElement extends ParsedElement {
    public FrameElement(EngineUtil engineUtil) {
        // Reads no attributes beyond the name read by ParsedElement.
        super(engineUtil);
    }
}
