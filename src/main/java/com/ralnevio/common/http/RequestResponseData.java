package com.ralnevio.common.http;

/**
 * A payload exchanged with the native core: what it asks for, or what it is answered.
 */
public class RequestResponseData {
    /**
     * Any type, null until set; readers cast it to what they expect.
     */
    private Object requestResponse;

    public Object getRequestResponse() {
        return requestResponse;
    }

    public void setRequestResponse(Object requestResponse) {
        this.requestResponse = requestResponse;
    }
}
