package unnamed;

/**
 * The same build flags as AppConfig under the name some callers use; every member is inherited
 * from it.
 */
public abstract class BuildFlags extends AppConfig {
}
