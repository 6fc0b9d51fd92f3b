// Stand-in for the shop's server, used to run the app here.
package shopserver;

import com.google.gson.JsonObject;

/** One endpoint: gets the request, returns the whole reply object (use ShopServer.ok / okPage / fail). */
public interface Handler {
    JsonObject handle(Request req);
}
