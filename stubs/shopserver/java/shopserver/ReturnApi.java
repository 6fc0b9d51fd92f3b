// Stand-in for the shop's server, used to run the app here.
package shopserver;

/** The return endpoints. */
public class ReturnApi {
    public static void register(ShopServer s) {
    }
}
