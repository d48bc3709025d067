package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the paths under /api/v3/ to handlers. A pattern segment in braces matches any one segment and is read back
 * with Request.pathVar: "notifications/{id}/mark_as_read". Exact patterns are tried before patterns with variables.
 */
public class Router {

    /** Answers one call; throws ApiError to refuse it. */
    public interface Handler {
        Reply handle(Request req);
    }

    private static class Route {
        final String[] segments;
        final Handler handler;
        final boolean exact;

        Route(String pattern, Handler handler) {
            this.segments = pattern.split("/");
            this.handler = handler;
            this.exact = !pattern.contains("{");
        }

        boolean matches(String[] path, Request req) {
            if (path.length != segments.length) return false;
            for (int i = 0; i < path.length; i++) {
                if (!segments[i].startsWith("{") && !segments[i].equals(path[i])) return false;
            }
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) req.setPathVar(segments[i].substring(1, segments[i].length() - 1), path[i]);
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** Registers a handler for a path relative to /api/v3/ (the path the Retrofit interface names). */
    public void on(String pattern, Handler handler) {
        routes.add(new Route(pattern, handler));
    }

    /** The handler for the request's path, or null. */
    Handler find(Request req) {
        String[] path = req.path.split("/");
        for (Route r : routes) {
            if (r.exact && r.matches(path, req)) return r.handler;
        }
        for (Route r : routes) {
            if (!r.exact && r.matches(path, req)) return r.handler;
        }
        return null;
    }
}
