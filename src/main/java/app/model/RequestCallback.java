/*
 * Callback pair that receives either a response as text or a failure code and message.
 */
package app.model;

public interface RequestCallback {
    void onSuccess(String json);

    void onFailure(int code, String msg);
}
