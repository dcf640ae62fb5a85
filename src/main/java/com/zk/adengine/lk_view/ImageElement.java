package com.zk.adengine.lk_view;

import org.xmlpull.v1.XmlPullParser;

import unnamed.EngineUtil;
import unnamed.ParsedElement;

/**
 * Stand-in for the scene engine's Image element: reads its element and keeps its name, xfermode,
 * tag and group (see ParsedElement). No drawing.
 */
public class ImageElement extends ParsedElement {
    /**
     * Null when the element has no xfermode attribute.
     */
    private String xfermode;

    public ImageElement(EngineUtil engineUtil) {
        super(engineUtil);
    }

    @Override
    protected void readAttributes(XmlPullParser parser) {
        // Called while the parser still sits on the start tag, before the subtree is skipped.
        xfermode = parser.getAttributeValue(null, "xfermode");
    }

    public String getXfermode() {
        return xfermode;
    }
}
