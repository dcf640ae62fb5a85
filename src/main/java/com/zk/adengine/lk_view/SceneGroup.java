/*
 * Builds one node of a scene tree from XML and keeps its children, animations, sliders and buttons
 * in step with its own properties. parseElement reads the node's attributes into Expression
 * objects, then hands each nested start tag to a handler from tagParsers; the handler builds the
 * child element, records it in engineUtil's touch or named collections, and links it back through
 * tag and parent group. Child groups register as listeners of their parent, so a change arriving
 * in onPropertyChanged fans out down the tree. The getTotal methods combine a value with every
 * ancestor's value. Listeners on the Expressions are attached only after parseElement reaches the
 * closing tag.
 */
package com.zk.adengine.lk_view;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ActionTarget;
import unnamed.AlphaAnimation;
import unnamed.Animation;
import unnamed.ButtonElement;
import unnamed.Callback;
import unnamed.EngineUtil;
import unnamed.Expression;
import unnamed.PositionAnimation;
import unnamed.RotationAnimation;
import unnamed.SceneElement;
import unnamed.SliderElement;

public class SceneGroup implements Expression.Listener, SceneElement, ActionTarget {
    /**
     * Maps a child tag name to its handler; filled from the constructor and looked up for every
     * start tag in parseElement, so a tag with no entry is skipped while the tags nested inside it
     * are still visited.
     */
    protected HashMap<String, Callback<XmlPullParser, Void>> tagParsers;
    /**
     * Elements told about property changes through notifyProperty; child groups join it through
     * setParentGroup, other elements through addListener.
     */
    protected ArrayList<SceneElement> listeners;
    protected EngineUtil engineUtil;
    /**
     * Animations built from this group's animation tags; each is also registered with engineUtil,
     * and all of them are played or stopped together when the total visibility changes.
     */
    private ArrayList<Animation> animations;
    private ArrayList<SliderElement> sliders;
    /**
     * Filled only through addButton; each entry is repositioned whenever this group's x or y
     * changes.
     */
    private ArrayList<ButtonElement> buttons;
    /**
     * Set only by setParentGroup and null for a top-level group, which is where the recursion in
     * every getTotal method stops.
     */
    private SceneGroup parentGroup;

    /** images drawn together with this group when it is layered */
    protected ArrayList<ImageElement> images;

    protected String name;
    protected Expression x;
    protected Expression y;
    protected Expression width;
    protected Expression height;
    protected Expression alpha;
    protected Expression visibility;
    protected Expression clip;
    private Expression rotation;
    private Expression rotationX;
    private Expression rotationY;
    private Expression layered;

    protected Object tag;
    /**
     * Multiplier in getTotalVisibility, evaluated once from the attribute at parse time and
     * replaced only by setActive.
     */
    private float active;

    public SceneGroup(EngineUtil engineUtil) {
        this.engineUtil = engineUtil;
        listeners = new ArrayList<SceneElement>();
        // Starts at 255 so the factor extraAlpha / 255 in getTotalAlpha is 1; the other extra and
        // offset fields start at 0, which leaves the sums unchanged.
        extraAlpha = 255;
        animations = new ArrayList<Animation>();
        sliders = new ArrayList<SliderElement>();
        buttons = new ArrayList<ButtonElement>();
        images = new ArrayList<ImageElement>();

        // A subclass overriding initTagParsers runs it from this constructor, before that
        // subclass's own field initializers have run.
        initTagParsers();
    }

    /**
     * keep an image to be drawn as part of this group
     */
    private void addImage(ImageElement image) {
        images.add(image);
    }

    private void parseButton(XmlPullParser parser) {
        ButtonElement button = new ButtonElement(engineUtil);
        button.setGroup(this);
        // The button learns its group before parsing; it becomes a touch element and a named
        // element only if its tag parses.
        if (button.parse(parser, "Button")) {
            engineUtil.touchElements.add(button);
            if (button.getName() != null) {
                engineUtil.namedElements.put(button.getName(), button);
            }
        }
    }

    private void parseImageNumber(XmlPullParser parser) {
        ImageNumberElement imageNumber = new ImageNumberElement(engineUtil);
        if (imageNumber.parse(parser, "ImageNumber")) {
            imageNumber.setTag(tag);
            imageNumber.setParentGroup(this);
            if (imageNumber.getName() != null) {
                engineUtil.namedElements.put(imageNumber.getName(), imageNumber);
            }

        }
    }

    private void parseAlphaAnimation(XmlPullParser parser) {
        AlphaAnimation animation = new AlphaAnimation(this);
        if (animation.parse(parser)) {
            engineUtil.registerAnimation(animation);
            animations.add(animation);
        }
    }

    private void parseGroup(XmlPullParser parser) {
        SceneGroup group = new SceneGroup(engineUtil);
        // The tag is set before parsing so the children parsed inside the new group pick it up;
        // the parent link is made only on success, so a failed group never joins this group's
        // listeners.
        group.setTag(tag);
        if (group.parseElement(parser, "Group")) {
            group.setParentGroup(this);

            if (group.getName() != null) {
                engineUtil.namedElements.put(group.getName(), group);
            }

        }
    }

    private void parseFrame(XmlPullParser parser) {
        FrameElement frame = new FrameElement(engineUtil);
        if (frame.parse(parser, "Frame")) {
            frame.setTag(tag);
            frame.setParentGroup(this);

            if (frame.getName() != null) {
                engineUtil.namedElements.put(frame.getName(), frame);
            }

        }
    }

    private void parseSlider(XmlPullParser parser) {
        SliderElement slider = new SliderElement(engineUtil);
        if (slider.parse(parser, "Slider")) {
            engineUtil.touchElements.add(slider);

            if (slider.getName() != null) {
                engineUtil.namedElements.put(slider.getName(), slider);
            }

            // Kept so onPropertyChanged can pass this group's visibility on to the slider as
            // "true" or "false".
            sliders.add(slider);
        }
    }

    private void registerImage(ImageElement image) {
        image.setTag(tag);
        image.setParentGroup(this);

        if (image.getName() != null) {
            engineUtil.namedElements.put(image.getName(), image);
        }
    }

    private void parseImage(XmlPullParser parser) {
        ImageElement image = new ImageElement(engineUtil);

        if (image.parse(parser, "Image")) {
            // An image is given the tag, this group as parent and a named entry when layered is
            // not 1 or the image has an xfermode; with layered equal to 1 and no xfermode it is
            // only kept in images. This reads layered, which parseElement builds before it reads
            // any child tag.
            if (layered.getValue() != 1.0F || !TextUtils.isEmpty(image.getXfermode())) {
                registerImage(image);
            } else {
                addImage(image);
            }
        }
    }

    private void parseText(XmlPullParser parser) {
        TextElement text = new TextElement(engineUtil);
        if (text.parse(parser, "Text")) {
            text.setTag(tag);
            text.setParentGroup(this);

            if (text.getName() != null) {
                engineUtil.namedElements.put(text.getName(), text);
            }

        }
    }

    private void parseRotationAnimation(XmlPullParser parser) {
        RotationAnimation animation = new RotationAnimation(this);
        if (animation.parse(parser)) {
            engineUtil.registerAnimation(animation);
            animations.add(animation);
        }
    }

    private void parsePositionAnimation(XmlPullParser parser) {
        PositionAnimation animation = new PositionAnimation(this);
        if (animation.parse(parser)) {
            engineUtil.registerAnimation(animation);
            animations.add(animation);
        }
    }

    @Override
    public void onPropertyChanged(String property, float value) {
        // The value argument is not used; only the property name is passed on, and each child
        // group repeats this method for its own listeners.
        for (SceneElement listener : listeners) {
            listener.notifyProperty(property);
        }

        if (property.equals("x") || property.equals("y")) {
            for (ButtonElement button : buttons) {
                button.updatePosition();
            }
        }

        if (property.equals("visibility")) {
            // With visibility 1, a parent total of 1 and active 0, the total is 0, so animations
            // stop, sliders get "false" and the published variable becomes "0.0".
            if (getTotalVisibility() != 0) {
                playAnimations();
                for (SliderElement slider : sliders) {
                    slider.setVisibilityString("true");
                }
            } else {
                stopAnimations();
                for (SliderElement slider : sliders) {
                    slider.setVisibilityString("false");
                }
            }
            if (this.name != null) {
                // String concatenation of a float gives text such as "1.0" or "0.0", stored under
                // the group name followed by ".visibility".
                engineUtil.setVariable(this.name + ".visibility", "" + getTotalVisibility());
            }
        }
    }

    public float getTotalRotation() {
        float parentTotal = 0;
        if (parentGroup != null) {
            parentTotal = parentGroup.getTotalRotation();
        }
        // Rotations add up the parent chain: a parent at 30 and a child at 15 with no extra
        // rotation give 45.
        return rotation.getValue() + parentTotal + extraRotation;
    }

    @Override
    public void onPositionChanged(float x, float y) {
    }

    public float getTotalVisibility() {
        float parentTotal = 1;
        if (parentGroup != null) {
            parentTotal = parentGroup.getTotalVisibility();
        }
        // Visibility multiplies up the chain, so any ancestor at 0 hides the whole subtree.
        return visibility.getValue() * parentTotal * active;
    }

    public void addListener(SceneElement listener) {
        listeners.add(listener);
    }

    @Override
    public void startAnimations() {
        for (Animation animation : this.animations) {
            animation.start();
        }
    }

    @Override
    public void dispatchAction(String action) {
        // Only "play" and "stop" are acted on; any other action is ignored.
        if (action.equals("play")) {
            playAnimations();
        } else if (action.equals("stop")) {
            stopAnimations();
        }
    }

    @Override
    public void notifyProperty(String prop) {
        // A parent's change reaches this group's listeners and also updates the group itself
        // (buttons, animations, sliders and its published visibility).
        onPropertyChanged(prop, 0);
    }

    @Override
    public void playAnimations() {
        for (Animation animation : this.animations) {
            animation.play();
        }
    }

    @Override
    public void setVisibilityString(String value) {
        // "toggle" sets 0 only when the value is exactly 1 and sets 1 for any other value; strings
        // other than the three shown change nothing.
        if (value.equals("true")) {
            visibility.setValue(1);
        } else if (value.equals("false")) {
            visibility.setValue(0);
        } else if (value.equals("toggle")) {
            if (visibility.getValue() == 1) {
                visibility.setValue(0);
            } else {
                visibility.setValue(1);
            }
        }
    }

    @Override
    public void stopAnimations() {
        for (Animation animation : this.animations) {
            animation.stop();
        }
    }

    @Override
    public void dispatchEvent(String event) {
        // Only listeners that are also ActionTargets, such as child groups, receive the event,
        // which lets it pass down through nested groups.
        for (SceneElement listener : listeners) {
            if (listener instanceof ActionTarget) {
                ((ActionTarget) listener).dispatchEvent(event);
            }
        }
    }

    @Override
    public EngineUtil getEngineUtil() {
        return engineUtil;
    }

    @Override
    public String getName() {
        return name;
    }

    public ArrayList<ImageElement> getImages() {
        // Returns the list held by this group, so changes made through it affect what the group
        // keeps.
        return images;
    }

    public float getWidth() {
        return width.getValue();
    }

    public float getTotalRotationY() {
        float parentTotal = 0;
        if (parentGroup != null) {
            parentTotal = parentGroup.getTotalRotationY();
        }
        return rotationY.getValue() + parentTotal + extraRotationY;
    }

    public float getTotalY() {
        float parentTotal = 0;
        if (parentGroup != null) {
            parentTotal += parentGroup.getTotalY();
        }
        // Same sum as getTotalX, using layoutY from setPosition and offsetY from setTranslation.
        return y.getValue() + parentTotal + layoutY + offsetY;

    }

    protected void initTagParsers() {
        this.tagParsers = new HashMap<String, Callback<XmlPullParser, Void>>();
        tagParsers.put("Image", new Callback<XmlPullParser, Void>() {

            @Override
            public Void call(XmlPullParser parser) {
                parseImage(parser);
                return null;
            }
        });
        tagParsers.put("Frame", new Callback<XmlPullParser, Void>() {

            @Override
            public Void call(XmlPullParser parser) {
                parseFrame(parser);
                return null;
            }
        });
        tagParsers.put("Text", new Callback<XmlPullParser, Void>() {

            @Override
            public Void call(XmlPullParser xmlPullParser) {
                parseText(xmlPullParser);
                return null;
            }
        });
        tagParsers.put("ImageNumber", new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser xmlPullParser) {
                parseImageNumber(xmlPullParser);
                return null;
            }
        });
        tagParsers.put("Slider", new Callback<XmlPullParser, Void>() {

            @Override
            public Void call(XmlPullParser parser) {
                parseSlider(parser);
                return null;
            }
        });
        tagParsers.put("Button", new Callback<XmlPullParser, Void>() {

            @Override
            public Void call(XmlPullParser parser) {
                parseButton(parser);
                return null;
            }
        });
        tagParsers.put("Group", new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser parser) {
                parseGroup(parser);
                return null;
            }
        });
        tagParsers.put("PositionAnimation", new Callback<XmlPullParser, Void>() {

            @Override
            public Void call(XmlPullParser xmlPullParser) {
                parsePositionAnimation(xmlPullParser);
                return null;
            }
        });
        tagParsers.put("AlphaAnimation", new Callback<XmlPullParser, Void>() {
            @Override
            public Void call(XmlPullParser xmlPullParser) {
                parseAlphaAnimation(xmlPullParser);
                return null;
            }
        });
        tagParsers.put("RotationAnimation", new Callback<XmlPullParser, Void>() {

            @Override
            public Void call(XmlPullParser xmlPullParser) {
                parseRotationAnimation(xmlPullParser);
                return null;
            }
        });
    }

    public float getTotalX() {
        float parentTotal = 0;
        if (parentGroup != null) {
            parentTotal = parentGroup.getTotalX();
        }
        // A parent total of 100, x of 20, layoutX of 5 and offsetX of 0 give 125.
        return x.getValue() + parentTotal + layoutX + offsetX;
    }

    public void setParentGroup(SceneGroup parentGroup) {
        this.parentGroup = parentGroup;
        // The child is added to the parent's listeners on every call, so calling this twice makes
        // the parent notify the child twice.
        parentGroup.addListener(this);
    }

    public float getTotalRotationX() {
        float parentTotal = 0;
        if (parentGroup != null) {
            parentTotal = parentGroup.getTotalRotationX();
        }
        return rotationX.getValue() + parentTotal + extraRotationX;
    }

    public void addButton(ButtonElement button) {
        buttons.add(button);

    }

    /**
     * The parser must stand on this group's start tag, because the attributes are read from the
     * current tag; returns true only after the end tag named closingTag has been reached.
     */
    public boolean parseElement(XmlPullParser parser, String closingTag) {

        try {

            name = parser.getAttributeValue(null, "name");

            x = new Expression(engineUtil, "x", parser.getAttributeValue(null, "x"), 0, null, true);
            y = new Expression(engineUtil, "y", parser.getAttributeValue(null, "y"), 0, null, true);

            String w = parser.getAttributeValue(null, "w");
            if (w == null) {
                // Both the short and long attribute names are accepted, and the short one wins
                // when both are present.
                w = parser.getAttributeValue(null, "width");
            }

            width = new Expression(engineUtil, "width", w, 0, null, true);

            String h = parser.getAttributeValue(null, "h");
            if (h == null) {
                h = parser.getAttributeValue(null, "height");
            }

            height = new Expression(engineUtil, "height", h, 0, null, true);
            alpha = new Expression(engineUtil, "alpha", parser.getAttributeValue(null, "alpha"), 255, null, false);

            String rotation = parser.getAttributeValue(null, "rotation");
            if (rotation == null) {
                rotation = parser.getAttributeValue(null, "angle");
            }

            this.rotation = new Expression(engineUtil, "rotation", rotation, 0, null, false);
            this.rotationX = new Expression(engineUtil, "rotationX", parser.getAttributeValue(null, "rotationX"), 0, null, false);
            this.rotationY = new Expression(engineUtil, "rotationY", parser.getAttributeValue(null, "rotationY"), 0, null, false);
            // Evaluated once and stored as a plain float, so later changes to the expression's
            // inputs do not change active.
            this.active = new Expression(engineUtil, "active", parser.getAttributeValue(null, "active"), 1, null, false).getValue();
            visibility = new Expression(engineUtil, "visibility", parser.getAttributeValue(null, "visibility"), 1, null, false);
            // layered must exist before the child loop below, because parseImage reads it while
            // the children are being parsed.
            this.layered = new Expression(engineUtil, "layered", parser.getAttributeValue(null, "layered"), 0, null, false);
            this.clip = new Expression(engineUtil, "clip", parser.getAttributeValue(null, "clip"), 0, null, false);

            while (true) {
                int eventType = parser.next();

                // Reaching the end of the document without the closing tag falls through to return
                // false.
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    break;
                } else if (eventType == XmlPullParser.START_TAG) {
                    Callback<XmlPullParser, Void> tagParser = tagParsers.get(parser.getName());
                    if (tagParser != null) {
                        tagParser.call(parser);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Nested elements of the same type consume their own end tags inside their own
                    // parse calls, so only this group's end tag reaches this check.
                    if (parser.getName().equals(closingTag)) {
                        bindProperties();
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void bindProperties() {
        // layered, clip and active are not bound, so changes to them never reach
        // onPropertyChanged.
        x.addListener(this);
        y.addListener(this);
        width.addListener(this);
        height.addListener(this);
        alpha.addListener(this);
        rotation.addListener(this);
        rotationX.addListener(this);
        rotationY.addListener(this);
        visibility.addListener(this);
    }

    /**
     * layoutX and layoutY come from setPosition and offsetX and offsetY from setTranslation;
     * getTotalX and getTotalY add both pairs on top of the x and y expressions.
     */
    private float layoutX;
    private float layoutY;
    private float extraRotation;
    private float extraAlpha;
    private float extraRotationX;
    private float extraRotationY;
    private float offsetX;
    protected float offsetY;

    @Override
    public void setPosition(float x, float y) {
        // Children learn of the move through "x" and "y" notifications, and this group's buttons
        // are repositioned directly because onPropertyChanged is not called on itself.
        this.layoutX = x;
        this.layoutY = y;

        for (SceneElement listener : listeners) {
            listener.notifyProperty("x");
            listener.notifyProperty("y");
        }
        for (ButtonElement button : buttons) {
            button.updatePosition();
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isClipped() {
        // clip is null until parseElement runs; clipping holds only when the value is exactly 1.
        return clip != null && clip.getValue() == 1;
    }

    public float getTotalAlpha() {
        float parentFactor = 1f;
        if (parentGroup != null) {
            parentFactor = parentGroup.getTotalAlpha() / 255;
        }
        // With a parent total of 128, alpha 200 and extraAlpha 255: 200 × (128 / 255) × 255 / 255
        // ≈ 100.39, plus 0.5, cast to int gives 100; the cast truncates, so adding 0.5 rounds
        // non-negative values.
        return (int) (alpha.getValue() * parentFactor * extraAlpha / 255 + 0.5f);
    }

    public ArrayList<SceneElement> getListeners() {
        return listeners;
    }

    @Override
    public void setTranslation(float x, float y) {
        // Uses the same notify and reposition steps as setPosition, but writes the separate offset
        // pair.
        this.offsetX = x;
        this.offsetY = y;

        for (SceneElement listener : listeners) {
            listener.notifyProperty("x");
            listener.notifyProperty("y");
        }
        for (ButtonElement button : buttons) {
            button.updatePosition();
        }

    }

    @Override
    public void setActive(float active) {
        this.active = active;
        // Runs the visibility branch of onPropertyChanged, so animations, sliders and the
        // published variable follow the new total at once.
        onPropertyChanged("visibility", 0);
    }

    public float getHeight() {
        return height.getValue();
    }

    @Override
    public void setExtraAlpha(float extraAlpha) {
        // Only listeners are told; getTotalAlpha reads the new extraAlpha on its next call.
        this.extraAlpha = extraAlpha;
        for (SceneElement listener : listeners) {
            listener.notifyProperty("alpha");
        }
    }

    @Override
    public void setExtraRotation(float extraRotation) {
        this.extraRotation = extraRotation;
        for (SceneElement listener : listeners) {
            listener.notifyProperty("rotation");
        }
    }

    @Override
    public void setExtraRotationX(float extraRotationX) {
        this.extraRotationX = extraRotationX;
        for (SceneElement listener : listeners) {
            listener.notifyProperty("rotationX");
        }
    }

    @Override
    public void setExtraRotationY(float extraRotationY) {
        this.extraRotationY = extraRotationY;

        for (SceneElement listener : listeners) {
            listener.notifyProperty("rotationY");
        }
    }

    @Override
    public void setVisibility(float value) {
        // Unlike setVisibilityString, this accepts any float, and getTotalVisibility uses it as a
        // multiplier.
        visibility.setValue(value);
    }
}
