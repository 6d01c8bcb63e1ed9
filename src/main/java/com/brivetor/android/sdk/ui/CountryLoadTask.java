/*
 * Loads the bundled country list off the main thread. doInBackground reads the countries.dat asset
 * line by line and builds one Country per line, with ids counting up from 0. It also files each
 * country into the fragment's country map under its group key. onPostExecute then stores the
 * finished list in the static BrivetorBaseFragment.countries on the main thread.
 */
package com.brivetor.android.sdk.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.brivetor.android.sdk.model.Country;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;

public class CountryLoadTask extends AsyncTask<Void, Integer, ArrayList> implements Comparator<Country> {

	final BrivetorBaseFragment fragment;
	private Context context;

	public int compareByName(Country a, Country b) {
		return a.getName().compareTo(b.getName());
	}

	public ArrayList loadCountries(Void... voids){
		BufferedReader reader = null;
		// 233 is only the starting capacity; the list grows if the asset has more lines.
		ArrayList countries = new ArrayList(233);
		try {
			reader = new BufferedReader(new InputStreamReader(context
					.getApplicationContext().getAssets()
					.open("countries.dat"), "UTF-8"));

			int id = 0;
			for (String line = null; (line = reader.readLine()) != null;) {

				Country country = new Country(context,
						line, id++);
				countries.add(country);
				// Group the countries by their key as well
				ArrayList subList = (ArrayList) BrivetorBaseFragment.getCountryMap(fragment).get(country.getGroupKey());
				// The first country seen for a group key creates that key's list in the map.
				if (subList == null) {
					subList = new ArrayList();
					BrivetorBaseFragment.getCountryMap(fragment).put(country.getGroupKey(), subList);
				}
				subList.add(country);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return countries;
	}

	public void setCountries(ArrayList countryList) {
        BrivetorBaseFragment.countries = countryList;
	}
	
	public CountryLoadTask(BrivetorBaseFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public int compare(Country a, Country b) {
		return compareByName(a, b);
	}

	@Override
	public ArrayList doInBackground(Void... voids) {
		return loadCountries(voids);
	}

	@Override
	public void onPostExecute(ArrayList result) {
		setCountries(result);
	}
	
}
