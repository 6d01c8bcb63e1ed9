// Stand-in for the Brivetor payment SDK (com.brivetor.android.sdk.model.Country): only the members this app calls.
package com.brivetor.android.sdk.model;

import android.content.Context;

import java.util.Locale;

/**
 * One line of the SDK's "countries.dat": "code|name|flag index", e.g. "DE|Germany|57". The display
 * name is the country's name in the device language.
 */
public class Country {
    private final int id;
    private final String code;
    private final String name;
    private final String displayName;
    private final int flagIndex;

    public Country(Context context, String line, int id) {
        String[] parts = line.split("\\|");
        this.id = id;
        this.code = parts[0].trim();
        this.name = parts.length > 1 ? parts[1].trim() : code;
        int flag;
        try {
            flag = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : id;
        } catch (NumberFormatException e) {
            flag = id;
        }
        this.flagIndex = flag;
        String local = new Locale("", code).getDisplayCountry();
        this.displayName = local.isEmpty() || local.equals(code) ? name : local;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getFlagIndex() {
        return flagIndex;
    }

    /** The first letter of the display name, under which the country list is grouped. */
    public String getGroupKey() {
        return displayName.isEmpty() ? "#" : displayName.substring(0, 1).toUpperCase(Locale.ROOT);
    }
}
