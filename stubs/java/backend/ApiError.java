package backend;

/** A refused request: its code (never "0") and the Chinese message the app shows. */
public class ApiError extends RuntimeException {
    /** Any refusal the app just shows (wrong password, wrong code, missing record...). */
    public static final String FAILED = "-1";
    /** No valid session: the token is missing, unknown, or replaced by a sign-in elsewhere. */
    public static final String SIGNED_OUT = "4";
    /** The member is frozen in the organisation. */
    public static final String DISABLED = "1";
    /** The member was removed from the organisation. */
    public static final String DELETED = "2";

    final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    public ApiError(String message) {
        this(FAILED, message);
    }

    public Reply toReply() {
        return new Reply(code, getMessage(), null);
    }
}
