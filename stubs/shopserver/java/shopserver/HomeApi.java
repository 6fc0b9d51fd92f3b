// Stand-in for the shop's server, used to run the app here.
package shopserver;

/** The home endpoints. */
public class HomeApi {
    public static void register(ShopServer s) {
    }
}
