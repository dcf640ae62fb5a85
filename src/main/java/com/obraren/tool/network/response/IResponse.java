package com.obraren.tool.network.response;

/**
 * Answer of a request made through {@link com.obraren.tool.network.NetworkManager}.
 *
 * @param <T> the class the server's JSON answer is read into (taken from the implementing class's
 *            type argument); {@link #onSuccess} receives an instance of it
 */
public interface IResponse<T> {

    /**
     * Typed Object, not T, so implementations cast to T themselves. The value is null when the
     * answer text is empty.
     */
    void onSuccess(Object data);

    /**
     * @param code    the HTTP status, or "-1" when no answer could be had or read
     * @param message the server's answer or the error's message
     */
    void onFailure(String code, String message);
}
