package unnamed;

/**
 * Exposes a single delegate of type Annotated.
 */
public interface DelegateProvider {
    Annotated getFunctionDelegate();
}
