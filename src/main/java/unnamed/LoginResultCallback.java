package unnamed;

/**
 * Outcome of a login request (LoginManager). onSuccess: the user is logged in. onResult: the login
 * did not complete; true when the server asked to log out or its signature did not verify, false
 * for network and parse failures or an expired offline session.
 */
public interface LoginResultCallback {
    void onSuccess();

    void onResult(boolean result);
}
