/*
 * Tests SceneGroup parsing a Group element from XML and its behaviour at run time. Each test
 * instance has its own EngineUtil, which collects the named elements, touch elements and
 * animations and holds the variables that groups publish. parse() moves a pull parser to the root
 * tag and requires parseElement to succeed. The later tests change positions, rotations, alpha,
 * visibility and active state, then read the totals, button touch points, animation and slider
 * states, and published variables.
 */
package com.zk.adengine.lk_view;

import static org.junit.Assert.*;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import unnamed.Animation;
import unnamed.ButtonElement;
import unnamed.EngineUtil;
import unnamed.SliderElement;

@RunWith(RobolectricTestRunner.class)
public class SceneGroupTest {
    /**
     * JUnit builds a new test instance for each test method, so registrations in this engine never
     * carry from one test into another.
     */
    private final EngineUtil engine = new EngineUtil();

    private SceneGroup parse(SceneGroup group, String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // nextTag moves to the opening Group tag, which parseElement takes together with the tag
        // name "Group".
        parser.nextTag();
        assertTrue(group.parseElement(parser, "Group"));
        return group;
    }

    /** records what reaches a listener */
    private static class Recorder extends SceneGroup {
        /**
         * Filled in order by the two overrides, once this group is added to another group as a
         * listener.
         */
        final ArrayList<String> seen = new ArrayList<>();

        Recorder(EngineUtil engine) {
            super(engine);
        }

        @Override
        public void notifyProperty(String prop) {
            seen.add(prop);
        }

        @Override
        public void dispatchEvent(String event) {
            seen.add("event:" + event);
        }
    }

    @Test
    public void parsesEveryKindIntoTheEngine() throws Exception {
        SceneGroup root = parse(new SceneGroup(engine), "<Group name='root' layered='1'>"
                + "<Image name='plain'/><Image name='masked' xfermode='dst_in'/>"
                + "<Group name='inner'><Text name='t'/><Frame name='f'><Image name='fi'/></Frame>"
                + "<ImageNumber name='n'/><Unknown><Button name='b'/></Unknown></Group>"
                + "<Slider name='s'><Image name='si'/></Slider>"
                + "<PositionAnimation><Position x='1'/></PositionAnimation><AlphaAnimation/>"
                + "<RotationAnimation/></Group>");

        assertEquals(1, root.getImages().size());
        assertEquals("plain", root.getImages().get(0).getName());
        for (String n : new String[]{"masked", "inner", "t", "f", "n", "b", "s"}) {
            // Elements nested in an inner group, or inside an unknown tag like the Button, are
            // still registered by name.
            assertNotNull(n, engine.namedElements.get(n));
        }
        // subtrees of elements are theirs, a plain image of a layered group stays in the group
        assertNull(engine.namedElements.get("plain"));
        // fi and si belong to their Frame and Slider and are not registered.
        assertNull(engine.namedElements.get("fi"));
        assertNull(engine.namedElements.get("si"));
        assertEquals(root, ((ImageElement) engine.namedElements.get("masked")).getParentGroup());
        assertEquals(engine.namedElements.get("inner"),
                ((TextElement) engine.namedElements.get("t")).getParentGroup());
        assertEquals(2, engine.touchElements.size());
        // The three animation tags give three animations, and the Position child counts as part of
        // its PositionAnimation.
        assertEquals(3, engine.animations.size());
    }

    @Test
    public void documentWithoutClosingTagIsRefused() throws Exception {
        // Each document ends before its closing Group tag, so parseElement returns false for each
        // one.
        for (String xml : new String[]{"<Group><Image name='a'/>", "<Group><Frame name='f'><Image/>",
                "<Group><Group name='g'></Group>"}) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            parser.nextTag();
            assertFalse(xml, new SceneGroup(engine).parseElement(parser, "Group"));
        }
        // The Frame cut off before its end is not registered under its name.
        assertNull(engine.namedElements.get("f"));
    }

    @Test
    public void totalsCombineTheParentChain() throws Exception {
        SceneGroup parent = parse(new SceneGroup(engine),
                "<Group x='10' y='20' alpha='128' rotation='30' rotationX='1' rotationY='2' visibility='1'>"
                        + "<Group name='c' x='5' y='6' angle='15' rotationX='3' rotationY='4'/></Group>");
        SceneGroup child = (SceneGroup) engine.namedElements.get("c");
        child.setPosition(100, 200);
        child.setTranslation(1, 2);
        child.setExtraRotation(5);
        child.setExtraRotationX(10);
        child.setExtraRotationY(20);

        // x sums the parent's 10, the child's 5, the position's 100 and the translation's 1 to
        // give 116; y sums 20, 6, 200 and 2 to give 228.
        assertEquals(116f, child.getTotalX(), 0);
        assertEquals(228f, child.getTotalY(), 0);
        // The rotation adds the parent's 30, the child's angle of 15 and the extra 5; rotationX
        // gives 1+3+10=14, and rotationY gives 2+4+20=26.
        assertEquals(50f, child.getTotalRotation(), 0);
        assertEquals(14f, child.getTotalRotationX(), 0);
        assertEquals(26f, child.getTotalRotationY(), 0);
        // The child's own alpha is left at its default, so the total stays at the parent's 128.
        assertEquals(128f, child.getTotalAlpha(), 0);
        child.setExtraAlpha(51);
        assertEquals(26f, child.getTotalAlpha(), 0); // 255 * 128/255 * 51/255 + 0.5
        assertEquals(1f, child.getTotalVisibility(), 0);
        parent.setActive(0.5f);
        child.setVisibility(0.5f);
        // The parent's active value of 0.5 times the child's visibility of 0.5 gives 0.25.
        assertEquals(0.25f, child.getTotalVisibility(), 0);
    }

    @Test
    public void changesReachListenersButtonsAnimationsAndSliders() throws Exception {
        SceneGroup g = parse(new SceneGroup(engine), "<Group name='g' x='3'><Button name='b' x='1' y='2'/>"
                + "<Slider name='s'/><AlphaAnimation/></Group>");
        Recorder rec = new Recorder(engine);
        g.addListener(rec);
        ButtonElement button = (ButtonElement) engine.namedElements.get("b");
        SliderElement slider = (SliderElement) engine.namedElements.get("s");
        Animation anim = engine.animations.get(0);

        g.x.setValue(7);
        // The button's touch point is the group's x of 7 plus the button's own 1.
        assertEquals(8f, button.getTouchX(), 0);
        g.setPosition(10, 20);
        g.setTranslation(1, 1);
        // x is 7 from the group, 10 from the position, 1 from the translation and 1 from the
        // button, giving 19; y is 20, 1 and 2, giving 23.
        assertEquals(19f, button.getTouchX(), 0);
        assertEquals(23f, button.getTouchY(), 0);
        g.setExtraAlpha(3);
        g.setExtraRotation(1);
        g.setExtraRotationX(1);
        g.setExtraRotationY(1);
        // Each setter notifies every property it changes, in order: setValue gives x, setPosition
        // and setTranslation each give x then y, and each extra setter gives one name.
        assertEquals("[x, x, y, x, y, alpha, rotation, rotationX, rotationY]", rec.seen.toString());

        g.setVisibilityString("false");
        assertFalse(anim.isPlaying());
        assertFalse(slider.isVisible());
        // Hiding stops the group's animation, hides its slider and publishes 0.0 under the
        // variable named after the group.
        assertEquals("0.0", engine.getVariable("g.visibility"));
        // "toggle" flips the hidden group back, restarting the animation and showing the slider.
        g.setVisibilityString("toggle");
        assertTrue(anim.isPlaying());
        assertTrue(slider.isVisible());
        assertEquals("1.0", engine.getVariable("g.visibility"));
        // Making the group inactive also stops the animation and publishes 0.0, though its
        // visibility string was not changed.
        g.setActive(0);
        assertFalse(anim.isPlaying());
        assertEquals("0.0", engine.getVariable("g.visibility"));
        g.setActive(1);
        // A visibility of 0 on an active group publishes 0.0 as well.
        g.setVisibility(0);
        assertEquals("0.0", engine.getVariable("g.visibility"));

        g.dispatchAction("play");
        assertTrue(anim.isPlaying());
        g.dispatchAction("stop");
        assertFalse(anim.isPlaying());
        rec.seen.clear();
        // The group passes events on to its listeners, so the Recorder's override records the tap.
        g.dispatchEvent("tap");
        assertEquals("[event:tap]", rec.seen.toString());
    }

    @Test
    public void aParentsChangesUpdateItsNestedGroup() throws Exception {
        SceneGroup parent = parse(new SceneGroup(engine), "<Group name='p' x='3'><Group name='c'>"
                + "<Button name='b' x='1'/><Slider name='s'/><AlphaAnimation/></Group></Group>");
        ButtonElement button = (ButtonElement) engine.namedElements.get("b");
        SliderElement slider = (SliderElement) engine.namedElements.get("s");
        Animation anim = engine.animations.get(0);
        parent.x.setValue(7);
        // The parent's x of 7 reaches the button in the nested group: 7 + 1 = 8.
        assertEquals(8f, button.getTouchX(), 0);
        parent.setVisibilityString("false");
        assertFalse(anim.isPlaying());
        assertFalse(slider.isVisible());
        // The nested group publishes its own hidden state under its own name, c.visibility.
        assertEquals("0.0", engine.getVariable("c.visibility"));
        parent.setVisibilityString("true");
        // The parent is visible again but inactive, and that alone stops the nested group's
        // animation.
        parent.setActive(0);
        assertFalse(anim.isPlaying());
        assertEquals("0.0", engine.getVariable("c.visibility"));
    }

    @Test
    public void visibilityPublishedByOneGroupDrivesAnother() throws Exception {
        SceneGroup a = parse(new SceneGroup(engine), "<Group name='a'/>");
        // b's visibility attribute names a's published variable, so b follows a's visibility.
        SceneGroup b = parse(new SceneGroup(engine), "<Group name='b' visibility='a.visibility'><RotationAnimation/></Group>");
        Animation anim = engine.animations.get(0);
        a.setVisibilityString("false");
        // When a is hidden, b's total visibility drops to 0 and b's animation stops; showing a
        // restores both.
        assertEquals(0f, b.getTotalVisibility(), 0);
        assertFalse(anim.isPlaying());
        a.setVisibilityString("true");
        assertEquals(1f, b.getTotalVisibility(), 0);
        assertTrue(anim.isPlaying());
    }
}
