package unnamed;

import com.zk.adengine.lk_view.SceneGroup;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the scene engine's drawn elements (image, text, frame, button, slider...): reads its
 * element's name and subtree and keeps the state SceneGroup sets. No drawing.
 */
public abstract class ParsedElement {
    protected final EngineUtil engineUtil;
    protected String name;
    /**
     * Only stored here, never read.
     */
    protected Object tag;
    protected SceneGroup parentGroup;

    protected ParsedElement(EngineUtil engineUtil) {
        this.engineUtil = engineUtil;
    }

    /** reads the element the parser is on up to its closing tag; false when the document ends first */
    public boolean parse(XmlPullParser parser, String closingTag) {
        // Null when the element has no name attribute.
        name = parser.getAttributeValue(null, "name");
        // Runs before the skip, while the parser still sits on the start tag; subclasses must read
        // attributes here.
        readAttributes(parser);
        return EngineUtil.skipElement(parser, closingTag);
    }

    /**
     * Reads nothing by default.
     */
    protected void readAttributes(XmlPullParser parser) {
    }

    public String getName() {
        return name;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setParentGroup(SceneGroup parentGroup) {
        this.parentGroup = parentGroup;
    }

    public SceneGroup getParentGroup() {
        return parentGroup;
    }
}
