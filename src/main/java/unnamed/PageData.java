package unnamed;

import java.util.ArrayList;

/**
 * The items of the pages loaded so far (PageState.items).
 */
public class PageData extends ArrayList<Object> {
}
