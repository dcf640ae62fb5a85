package unnamed;

/**
 * Stand-in for the app's string cipher. The app's own strings are hidden on purpose, so this
 * decodes nothing: it hands back the text it is given (every {@code decrypt("")} gives "").
 */
public class StringCipher {

    public String decrypt(String content, String key) {
        return content;
    }
}
