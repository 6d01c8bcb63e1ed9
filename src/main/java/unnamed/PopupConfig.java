package unnamed;

/**
 * The settings one PopupDefaults.Builder collects and hands to every popup view it builds.
 */
public class PopupConfig {
    /** Dismiss the popup once an item is picked. */
    public boolean autoDismiss = true;
    /** Dim the screen behind the popup. */
    public boolean shadowBackground = true;
    /** 0 means no limit. */
    public int maxWidth = 0;
    /** Null until a builder sets it; building a list or confirm popup sets Center. */
    public PopupPosition position = null;
}
