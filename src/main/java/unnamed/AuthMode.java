/*
 * Two authentication modes as enum constants: web and authorization_code.
 */
package unnamed;

public enum AuthMode {
    web,
    authorization_code;

    private AuthMode() {
    }
}
