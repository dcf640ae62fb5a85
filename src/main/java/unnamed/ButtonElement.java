package unnamed;

import com.zk.adengine.lk_view.SceneGroup;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the scene engine's button: keeps its group and the screen position where it takes
 * touches (its x/y plus the group's totals). No drawing.
 */
public class ButtonElement extends ParsedElement {
    /**
     * Offsets within the group, read once when the element is parsed.
     */
    private float x;
    private float y;
    private float touchX;
    private float touchY;

    public ButtonElement(EngineUtil engineUtil) {
        super(engineUtil);
    }

    /** the button belongs to the group and follows its moves */
    public void setGroup(SceneGroup group) {
        // The parent is set before the group sees the button, so the group can already call
        // updatePosition.
        setParentGroup(group);
        group.addButton(this);
    }

    @Override
    protected void readAttributes(XmlPullParser parser) {
        // A missing attribute, or text that is neither a number nor a numeric variable, gives 0.
        // Only the first value is kept.
        x = new Expression(engineUtil, "x", parser.getAttributeValue(null, "x"), 0, null, true).getValue();
        y = new Expression(engineUtil, "y", parser.getAttributeValue(null, "y"), 0, null, true).getValue();
    }

    public void updatePosition() {
        // Needs a group first, or this throws NullPointerException. Example: group totals (100,
        // 40) with x 10 and y 5 give a touch point of (110, 45).
        touchX = parentGroup.getTotalX() + x;
        touchY = parentGroup.getTotalY() + y;
    }

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }
}
