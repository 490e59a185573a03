package app.network;

import org.json.JSONObject;

/**
 * One request: its url and priority from the builder, what the answer is parsed as, and who hears it.
 */
public class NetworkRequest<T> {
    public final String url;
    public Priority priority;
    public ResponseType responseType;
    public JsonObjectListener jsonObjectListener;
    public int sequenceNumber;

    /**
     * Only url and priority come from the builder. responseType and the listener stay null until
     * set on the request.
     */
    public NetworkRequest(GetBuilder builder) {
        this.url = builder.url;
        this.priority = builder.priority;
    }

    /**
     * RequestRunnable calls these on the main thread, with the parsed object or the failure.
     */
    public interface JsonObjectListener {
        void onResponse(JSONObject response);

        void onError(Exception error);
    }

    public static class GetBuilder<T> {
        public final String url;
        public Priority priority;

        public GetBuilder(String url) {
            this.url = url;
        }
    }
}
