/*
 * Process-wide holder for the signed-in user's data: user info, gifts, banners, country info,
 * product info and basic settings. Each getter loads its field from UserInfoCache when the field
 * is null. Each setter saves a non-null value to that cache before assigning the field, so setting
 * null only clears memory and the next get reloads from the cache. The access token is read from
 * MatchPrefs on every call. extras is an in-memory concurrent map that holds flags such as feed
 * likes.
 */
package app.payment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.chat.base.busa.usbean.UsBasicData;
import com.chat.base.busa.usbean.common.UsBannersBean;
import com.chat.base.busa.usbean.country.UsCountryInfoVo;
import com.chat.base.busa.usbean.gift.UsGiftResource;
import com.chat.base.busa.usbean.paymsg.UsProductInfoVo;
import com.chat.base.busa.usbean.user.UsAuthToken;
import com.chat.base.busa.usbean.user.UsUserInfo;

import app.chat.message.MatchPrefs;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户信息管理中枢
 */
public final class UserSession {

	/** 静态内部类实现线程安全的单例模式 */
	public static class InstanceHolder {
		public final static UserSession INSTANCE = new UserSession();

		public static UserSession getInstance() {
			return INSTANCE;
		}
	}
	public static UserSession getInstance() {
		return UserSession.InstanceHolder.getInstance();
	}

	public UsUserInfo userInfo; // 用户信息
	public List<UsGiftResource> gifts; // 礼物资源
	public List<UsBannersBean> banners; // banner 信息
	public UsCountryInfoVo countryInfo; // 国家/区域信息
	public String appVersion; // app 版本
	public UsProductInfoVo product; // 产品信息
	public UsBasicData basicData; // 基础设置数据
	public final Map<String, Object> extras = new ConcurrentHashMap<>();

	/**
	 * 本地计算余额 减扣
	 * @param coins 币
	 * @return 扣款后余额
	 */
	public synchronized long deductBalance(long coins) {
		// The balance is clamped at zero and saved through setUserInfo: 50 minus 80 coins stores
		// and returns 0, and 200 minus 80 gives 120.
		UsUserInfo tempUserinfo = getUserInfo();
		long newBalance = Math.max(tempUserinfo.getBalance() - coins, 0);  // 余额不低于 0
		tempUserinfo.setBalance(newBalance);
		setUserInfo(tempUserinfo);
		return tempUserinfo.getBalance();
	}



	public String getAccessToken() {
		// Returns "" when no token is stored or its access token is empty, never null.
		UsAuthToken usAuthToken = MatchPrefs.getAuthToken();
		if (usAuthToken == null) {
			return "";
		} else {
			if (!TextUtils.isEmpty(usAuthToken.getAccessToken())) {
				return usAuthToken.getAccessToken();
			} else {
				return "";
			}
		}
	}

	public String getAppVersion() {
		// Returns "1.0.0" until loadAppVersion has stored a real version name.
		return TextUtils.isEmpty(appVersion) ? "1.0.0" : appVersion;
	}

	public UsBasicData getBasicData() {
		if (basicData == null)
			basicData = UserInfoCache.loadBasicData();
		return basicData;
	}

	public String getCountryCode() {
		// Falls back to "ALL" only when no country info exists in memory or in the cache.
		return null == getCountryInfo() ? "ALL" : getCountryInfo().getCountry();
	}

	public UsCountryInfoVo getCountryInfo() {
		if (countryInfo == null) {
			countryInfo = UserInfoCache.loadCountryInfo();
		}
		return countryInfo;
	}

	public List<UsGiftResource> getGifts() {
		if (gifts == null) {
			gifts = UserInfoCache.loadGifts();
		}
		return gifts;
	}

	public UsProductInfoVo getProduct() {
		if (product == null) {
			product = UserInfoCache.loadProduct();
		}
		return product;
	}

	public int getRole() {
		return getUserInfo().getRole();
	}

	public List<UsBannersBean> getBanners() {
		if (banners == null) {
			banners = UserInfoCache.loadBanners();
		}
		return banners;
	}

	public Map<String, Object> getExtras() {
		return extras;
	}

	public UsUserInfo getUserInfo() {
		if (userInfo == null)
			userInfo = UserInfoCache.loadUserInfo();
		return userInfo;
	}

	/**
	 * Fetches and loads the app version name from the package manager. If it fails or the version is invalid, it sets a default version of "1.0.0".
	 */
	public void loadAppVersion(Context context) {
		// The default is set before the lookup, so a failed lookup or an empty version name leaves
		// "1.0.0".
		appVersion = "1.0.0";
		try {
			PackageInfo info = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			String sVersionName = info.versionName;
			if (sVersionName != null && sVersionName.length() > 0) {
				appVersion = sVersionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断当前用户是否为 VIP 用户
	 * @return true 表示 VIP
	 */
	public boolean isVip() {
		UsUserInfo usUserInfo = getUserInfo();
		// False when no user info can be loaded from memory or the cache.
		return null != usUserInfo && usUserInfo.getVipMember();
	}

	public void setBasicData(UsBasicData basicData) {
		if (basicData != null) {
			UserInfoCache.saveBasicData(basicData);
		}
		// Assigned after saving, so a null argument leaves the cached copy in place and
		// getBasicData reloads it.
		this.basicData = basicData;
	}

	public void setCountryInfo(UsCountryInfoVo countryInfo) {
		if (countryInfo != null) {
			UserInfoCache.saveCountryInfo(countryInfo);
		}
		this.countryInfo = countryInfo;
	}

	public void setGifts(List<UsGiftResource> gifts) {
		if (gifts != null) {
			UserInfoCache.saveGifts(gifts);
		}
		this.gifts = gifts;
	}

	public void setProduct(UsProductInfoVo product) {
		if (product != null) {
			UserInfoCache.saveProduct(product);
		}
		this.product = product;
	}

	public void setBanners(List<UsBannersBean> banners) {
		if (banners != null) {
			UserInfoCache.saveBanners(banners);
		}
		this.banners = banners;
	}

	public void setUserInfo(UsUserInfo userInfo) {
		if (userInfo != null) {
			UserInfoCache.saveUserInfo(userInfo);
		}
		this.userInfo = userInfo;
	}
}
