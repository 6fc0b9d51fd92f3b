// Stand-in for the shop's server, used to run the app here.
package shopserver;

/** The category endpoints. */
public class CategoryApi {
    public static void register(ShopServer s) {
    }
}
