/*
 * Login result callback that also receives plain text messages.
 */
package unnamed;

public interface MessageListener extends LoginResultCallback {
    void onMessage(String message);
}
