/*
 * Creates ReentrantMutex instances typed as ValueHandler and holds two shared bracketed markers
 * for owner states.
 */
package unnamed;

public abstract class MutexUtils {

    public static final ValueHandler createMutex(boolean isLocked) {
        return new ReentrantMutex(isLocked);
    }

    // Bit 0 of mask set means isLocked was not given and defaults to false.
    public static ValueHandler createMutex(boolean isLocked, int mask, Object marker) {
        // Other mask bits and marker are ignored; for example mask 1 with isLocked true still
        // gives an unlocked mutex.
        if ((mask & 1) != 0) {
            isLocked = false;
        }
        return createMutex(isLocked);
    }

    public static final BracketedString NO_OWNER = new BracketedString("NO_OWNER");
    public static final BracketedString ALREADY_LOCKED_BY_OWNER = new BracketedString("ALREADY_LOCKED_BY_OWNER");

    public static final BracketedString getNoOwner() {
        return NO_OWNER;
    }

}
