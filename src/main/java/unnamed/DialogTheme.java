package unnamed;

/**
 * Colour scheme of a ChoiceDialog.
 */
public enum DialogTheme {
    LIGHT,
    DARK
}
