/*
 * Backs a country list with letter sections for fast scrolling. addCountries appends CountryInfo
 * items. For each first letter of a display country name it records the first position where that
 * letter appears, and for each display name it records that country's position. It then rebuilds
 * sectionTitles in the order the letters first appeared. The two SectionIndexer lookups translate
 * between section indexes and list positions using only these maps.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import com.dalsabex.damonps2.R;
import com.dalsabex.damonps2.uiUtils.phone.CountryInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class CountryListAdapter extends ArrayAdapter
        implements SectionIndexer {
    /**
     * 相当于索引表
     */
    public final HashMap sectionPositions = new LinkedHashMap();
    /**
     * Keyed by display name. A duplicate name overwrites the earlier entry, so the map keeps the
     * last index.
     */
    public final HashMap<String, Integer> countryPositions = new LinkedHashMap<String, Integer>();
    public String[] sectionTitles;

    public CountryListAdapter(Context context) {
        super(context, R.layout.fui_dgts_country_row, android.R.id.text1);
    }

    /**
     * A name that was never added maps to position 0.
     */
    public int getPositionForCountry(String displayName) {
        final Integer pos = countryPositions.get(displayName);
        if (pos == null) {
            return 0;
        }
        return pos;
    }

    /**
     * index starts at 0 on every call, so the stored positions are only right when the adapter is
     * empty beforehand. Input sorted by name gives alphabetical, contiguous sections.
     */
    public void addCountries(List countries) {
        int index = 0;
        // update indexer
        for (CountryInfo country : (List<CountryInfo>) countries) {
            final String sectionTitle = country.locale.getDisplayCountry().substring(0, 1).toUpperCase(Locale.getDefault());
            if (!sectionPositions.containsKey(sectionTitle)) {
                sectionPositions.put(sectionTitle, index);
            }
            countryPositions.put(country.locale.getDisplayCountry(), index);
            index++;
            add(country);
        }
        sectionTitles = new String[sectionPositions.size()];
        sectionPositions.keySet().toArray(sectionTitles);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is the number of distinct display names, not the number of items added.
        return countryPositions.size();
    }

    //通过Section分组位置获得列表中第一个所在的位置
    @Override
    public int getPositionForSection(int section) {
        if (sectionTitles == null) {
            return 0;
        }
        if (section <= 0) {
            return 0;
        }

        // Indexes past the end are clamped. For example, with 3 titles, section 5 reads title
        // index 2.
        final int position = section >= sectionTitles.length ? (sectionTitles.length - 1) : section;
        return (Integer) sectionPositions.get(sectionTitles[position]);
    }

    //根据数据中条目所在的位置获得位于第几个分组中
    @Override
    public int getSectionForPosition(int position) {
        if (sectionTitles == null) {
            return 0;
        }
        // Returns the section just before the first one that starts after position. For example,
        // with starts 0, 4 and 9, position 6 stops at i=2 and returns 1. Because section 0 starts
        // at 0, a position of 0 or more never gives -1.
        for (int i = 0; i < sectionTitles.length; i++) {
            if (getPositionForSection(i) > position) {
                return i - 1;
            }
        }
        // Positions at or past the last section's start belong to the last section. An empty title
        // array gives 0.
        return Math.max(0, sectionTitles.length - 1);
    }

    @Override
    public Object[] getSections() {
        return sectionTitles;
    }
}
