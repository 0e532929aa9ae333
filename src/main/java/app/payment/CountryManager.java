/*
 * Builds and caches the list of selectable countries. Server-provided countries from UserSession
 * are kept only when a string-array resource gives them a localized name, which is attached to
 * each bean. The selected country defaults to the user's own country, matched by name, or else to
 * the first list entry; findCountry falls back to that selection for unknown names. The local-name
 * map and country list are rebuilt only when null or empty, and the selection is computed only
 * when null.
 */
package app.payment;

import android.text.TextUtils;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.country.UsCountryBean;
import com.chat.base.busa.usbean.country.UsCountryInfoVo;

import app.router.LayoutIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 国家信息管理
 */
public final class CountryManager {
	public UsCountryBean selectedCountry = null;
	public List<UsCountryBean> countries = null;
	public HashMap<String, String> nameToLocalMap = null;

	public static class InstanceHolder {
		public static final CountryManager INSTANCE = new CountryManager();

		public static CountryManager getInstance() {
			return INSTANCE;
		}
	}

	public static CountryManager getInstance() {
		return InstanceHolder.getInstance();
	}

	/**
	 * 加载资源数组里本地语言的名字
	 * @return hashMap 以国家英文名为键，本地语言名为值
	 */
	public final HashMap<String, String> getLocalNames() {
		// Each resource entry is split on '#' as englishName#localName.
		if (nameToLocalMap == null || nameToLocalMap.isEmpty()) {
			nameToLocalMap = new HashMap<>();
			String[] localNames = UsApplication.appContext.getResources().getStringArray(LayoutIds.secondaryId);
			for (String name : localNames) {
				String[] strings = name.split("#");
				nameToLocalMap.put(strings[0], strings[1]);
			}
		}
		return nameToLocalMap;
	}

	public final UsCountryBean getDefaultCountry() {
		String nationality = UserSession.getInstance().getCountryInfo().getCountry();
		// 国家地区列表
		List<UsCountryBean> keys = getCountries();
		// Stays 0 when no name matches, so the first country becomes the default. An empty list
		// leaves the selection null.
		int index = 0;
		// 按名称匹配国家地区
		for (int i = 0; i<keys.size(); i++) {
			if (keys.get(i).getName().equals(nationality)) {
				index = i;
				break;
			}
		}
		selectedCountry = keys.isEmpty() ? null : keys.get(index);
		return selectedCountry;
	}

	/**
	 * 获取当前区域
	 * @return region 区域
	 */
	public String getRegion() {
		UsCountryInfoVo info = UserSession.getInstance().getCountryInfo();
		return info.getRegion();
	}

	public UsCountryBean findCountry(String country) {
		// 加载国家本地名称
		HashMap<String, String> localName = getLocalNames();
		// Empty names, and names missing from the localized map, skip the search and resolve to
		// the current selection.
		if (!TextUtils.isEmpty(country) && !(localName.get(country) == null)) {
			// 国家地区列表
			List<UsCountryBean> keys = getCountries();
			// 按名称匹配国家地区
			for (int i = 0; i<keys.size(); i++) {
				if (country.equals(keys.get(i).getName())) {
					return keys.get(i);
				}
			}
			return getCurrentCountry();
		} else {
			return getCurrentCountry();
		}
	}

	public synchronized List<UsCountryBean> getCountries() {
		// Server beans are modified in place with setLocalName, and beans without a local name are
		// left out.
		if (AppUtils.isListEmpty(countries)) {
			HashMap<String, String> localName = getLocalNames();
			countries = new ArrayList<UsCountryBean>();
			UsCountryInfoVo info = UserSession.getInstance().getCountryInfo();
			for (UsCountryBean bean : info.getCountries()) {
				String item = localName.get(bean.getName());
				if (!TextUtils.isEmpty(item)) {
					bean.setLocalName(item);
					countries.add(bean);
				}
			}
		}
		return countries;
	}

	/**
	 * 获取当前国家地区，为空时取默认国家地区
	 */
	public UsCountryBean getCurrentCountry() {
		// The first call with no selection computes the default and stores it in selectedCountry.
		return selectedCountry == null ? getDefaultCountry() : selectedCountry;
	}
}
