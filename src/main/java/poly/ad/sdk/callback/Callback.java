package poly.ad.sdk.callback;

public interface Callback<T> {
    /**
     * Receives a result of whatever type T the caller picks.
     */
    void onResult(T value);
}
