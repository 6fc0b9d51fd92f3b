// Stand-in for the shop's server, used to run the app here.
package shopserver;

/** The goods endpoints. */
public class GoodsApi {
    public static void register(ShopServer s) {
    }
}
