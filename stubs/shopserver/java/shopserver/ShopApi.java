// Stand-in for the shop's server, used to run the app here.
package shopserver;

/** The shop endpoints. */
public class ShopApi {
    public static void register(ShopServer s) {
    }
}
