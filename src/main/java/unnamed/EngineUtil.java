package unnamed;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the scene engine's shared state: the elements that take touch input, the elements
 * by name, the registered animations and the engine variables. No drawing.
 */
public class EngineUtil {
    public final ArrayList<ParsedElement> touchElements = new ArrayList<ParsedElement>();
    public final HashMap<String, Object> namedElements = new HashMap<String, Object>();
    public final ArrayList<Animation> animations = new ArrayList<Animation>();

    private final HashMap<String, String> variables = new HashMap<String, String>();
    private final HashMap<String, ArrayList<Expression>> watchers = new HashMap<String, ArrayList<Expression>>();

    public void registerAnimation(Animation animation) {
        animations.add(animation);
    }

    /**
     * Null for a variable never set.
     */
    public String getVariable(String name) {
        return variables.get(name);
    }

    /** sets a variable; the expressions that name it re-read their value */
    public void setVariable(String name, String value) {
        variables.put(name, value);
        ArrayList<Expression> list = watchers.get(name);
        if (list != null) {
            // Iterates over a copy, so an update that adds watchers does not break the loop.
            for (Expression expression : new ArrayList<Expression>(list)) {
                expression.update();
            }
        }
    }

    /**
     * Only Expression registers watchers, and nothing here removes them.
     */
    void watchVariable(String name, Expression expression) {
        ArrayList<Expression> list = watchers.get(name);
        if (list == null) {
            list = new ArrayList<Expression>();
            watchers.put(name, list);
        }
        list.add(expression);
    }

    /**
     * Reads past the element the parser is on, through its subtree, to its closing tag; false when
     * the document ends first.
     */
    public static boolean skipElement(XmlPullParser parser, String closingTag) {
        try {
            // Depth counts open child tags. Example: in <a><b/></a>, the end of b brings depth
            // from 1 back to 0, and then </a> matches.
            int depth = 0;
            while (true) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    return false;
                } else if (eventType == XmlPullParser.START_TAG) {
                    depth++;
                } else if (eventType == XmlPullParser.END_TAG) {
                    // A closing tag at depth 0 with another name lowers depth below zero, and the
                    // search goes on.
                    if (depth == 0 && parser.getName().equals(closingTag)) {
                        return true;
                    }
                    depth--;
                }
            }
        } catch (Exception e) {
            // Parser and IO errors count as an unfinished element.
            e.printStackTrace();
            return false;
        }
    }
}
