package unnamed;

/**
 * The account signed in to the app; empty while none is.
 */
public class AccountUtils {

    /**
     * Starts empty rather than null, but setAccountId stores whatever it gets, null included.
     */
    private static String accountId = "";

    public static String getAccountId() {
        return accountId;
    }

    public static void setAccountId(String id) {
        accountId = id;
    }
}
