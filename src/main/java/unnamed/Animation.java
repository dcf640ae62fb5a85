package unnamed;

import com.zk.adengine.lk_view.SceneGroup;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the scene engine's animations: reads its element up to the closing tag and keeps
 * whether it plays. No frames, no drawing.
 */
public abstract class Animation {
    protected final SceneGroup group;
    /**
     * False until start or play is called.
     */
    private boolean playing;

    protected Animation(SceneGroup group) {
        this.group = group;
    }

    public boolean parse(XmlPullParser parser) {
        // Skips to the closing tag named like the start tag, so no animation parameter is read.
        return EngineUtil.skipElement(parser, parser.getName());
    }

    /** plays from the beginning */
    public void start() {
        // Only the playing flag is kept, the same one play sets.
        playing = true;
    }

    public void play() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
