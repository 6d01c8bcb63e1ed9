/*
 * Holds an operation's outcome: a success flag, a Target2, a message and an Android Intent, all
 * set once in the constructor and never reassigned. Getters cover three fields; message is read
 * through its public field.
 */
package unnamed;

import android.content.Intent;

public class ResultPayload {

    public final boolean success;
    public final Target2 target;
    public final String message;
    public final Intent intent;

    /**
     *  Holds whether the operation succeeded, its target,
     *  a message and an Intent.
     */
    public ResultPayload(boolean success,Target2 target,String message, Intent intent){
        this.success = success;
        this.target = target;
        this.message = message;
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public Target2 getTarget() {
        return target;
    }

    public boolean isSuccess() {
        return success;
    }
}
