package unnamed;

/**
 * The app's product id on the ad platform; empty leaves it unset.
 */
public class ProductIdProvider {

    public static String getProductId() {
        // Always empty, so the product id is never set.
        return "";
    }
}
