// Stand-in for the shop's server, used to run the app here.
package shopserver;

/** The order endpoints. */
public class OrderApi {
    public static void register(ShopServer s) {
    }
}
