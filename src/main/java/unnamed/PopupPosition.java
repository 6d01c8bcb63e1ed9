/*
 * Named placement modes that a popup can be shown with.
 */
package unnamed;

public enum PopupPosition {
    Center,
    Bottom,
    AttachView,
    ImageViewer,
    Position
}
