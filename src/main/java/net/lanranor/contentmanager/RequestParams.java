package net.lanranor.contentmanager;

/**
 * One request's client and what its callback needs to know.
 */
public class RequestParams {

    public RalfRequest request;
    public String source;
    public String eventSlug;

    /**
     * @param fromSync true when the background sync sends it, false when the person does
     */
    public RequestParams(RalfRequest request, boolean fromSync) {
        this.request = request;
        // Sent as the "source" query parameter; eventSlug is not set here and must be filled in by
        // the caller.
        this.source = fromSync ? "sync" : "app";
    }
}
