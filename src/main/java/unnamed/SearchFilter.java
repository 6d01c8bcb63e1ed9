package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A game search. As one attribute filter of the library (value, key, type): type 1 is an
 * attribute tag (key = its code, value = its shown name), type 2 the release year, type 3 a
 * developer/publisher text. As the query of a cloud listing (PageState.query, a folder search):
 * searchKey, the attribute filters, the sort order and categories, sent as the "invoker" tags.
 */
public class SearchFilter {
    /**
     * Attribute code -> shown name, and genre code -> category name, of the game catalog.
     */
    public static final Map<String, String> tagMap = new HashMap<>();
    public static final Map<String, String> categoryMap = new HashMap<>();
    /**
     * Names of the attributes marked "hot" in the game list.
     */
    public static final Set<String> hotTags = new HashSet<>();

    public String value = "";
    public String key = "";
    public int type;

    public String searchKey = "";
    public List filters = new ArrayList<>();
    public String sortType = "";
    public List<String> categories = new ArrayList<>();
    public String invoker = "";

    public SearchFilter() {
    }

    public SearchFilter(String value, String key, int type) {
        this.value = value;
        this.key = key;
        this.type = type;
    }

    /**
     * A type-1 filter is added, or removed when it is there already. The year (2) and the text
     * (3) are single: the one of that type is replaced, and an empty value just removes it.
     */
    public static void toggleInList(List list, SearchFilter filter) {
        if (filter.type == 2 || filter.type == 3) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (((SearchFilter) list.get(i)).type == filter.type) {
                    list.remove(i);
                }
            }
            if (!TextUtils.isEmpty(filter.value)) {
                list.add(filter);
            }
            return;
        }
        if (!list.remove(filter)) {
            list.add(filter);
        }
    }

    public static boolean isHotTag(String tag) {
        return hotTags.contains(tag);
    }

    public static Map<String, String> getTagMap() {
        return tagMap;
    }

    public static Map<String, String> buildCategoryMap() {
        return categoryMap;
    }

    /**
     * The names of a game's attribute codes, comma separated ("RPG,2P"); a code without a name
     * is shown as is.
     */
    public static String resolveTags(Map<String, String> map, GameInfo gameInfo) {
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.tags)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String code : gameInfo.tags.split(",")) {
            if (code.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            String name = map.get(code);
            sb.append(TextUtils.isEmpty(name) ? code : name);
        }
        return sb.toString();
    }

    public void reset() {
        searchKey = "";
        filters.clear();
        sortType = "";
        categories.clear();
        invoker = "";
    }

    /**
     * Builds the invoker tags from the sort order and the categories.
     */
    public void apply() {
        StringBuilder sb = new StringBuilder(sortType == null ? "" : sortType);
        for (String category : categories) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(category);
        }
        invoker = sb.toString();
    }

    public String getInvoker() {
        return invoker;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchFilter)) {
            return false;
        }
        SearchFilter other = (SearchFilter) o;
        return type == other.type && Objects.equals(value, other.value) && Objects.equals(key, other.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, key, type);
    }
}
