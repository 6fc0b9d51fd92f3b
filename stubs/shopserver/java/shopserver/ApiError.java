// Stand-in for the shop's server, used to run the app here.
package shopserver;

/** Thrown anywhere in a handler to reply with status 0, the code and the message. */
public class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
