/*
 * Static helpers used across the app: toasts, update checks against the server version, tap and
 * call throttling, saved login accounts, feed-like flags, version and price formatting, device and
 * network queries, and opening the app store. Most methods stand alone and reach global state
 * through UsApplication.appContext and the UserSession singleton. The call and tap throttles keep
 * their own static timestamps, lastCallTime and lastTapTime, and update them when a check passes.
 * compareVersions drives checkAppUpdate, getSpanRange serves isInSpanRange, and buildBusaKey and
 * parseFeedId apply the same prefix in opposite directions.
 */
package app.payment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chat.base.busa.usapp.UsApplication;
import com.chat.base.busa.usbean.common.UsAccountPwdBean;
import com.chat.base.busa.usbean.common.UsRegisterContent;
import com.chat.base.busa.usbean.enums.UsOnlineEnum;
import com.chat.base.busa.usbean.gift.UsGiftResource;
import com.chat.base.busa.usbean.msg.UsVideoCallStatusMessage;
import com.chat.base.busa.usutil.UsDownloadService;

import app.busa.api.ServerConfig;
import app.chat.message.MatchPrefs;
import app.chat.message.MessageDispatcher;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.router.StringIds;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 通用工具类
 */
public final class AppUtils {
	// 记录视频/语音通话的最后发起时间
	public static long lastCallTime = 0;
	// 记录全局点击的最后时间
	public static volatile long lastTapTime = 0;

	/**
	 * Toast 显示（通过资源 id）
	 * @param resId 字符串资源 id
	 */
	public static void showToastRes(int resId) {
		// Uses the application context, so callers need no Activity to show a toast.
		Toast.makeText(UsApplication.appContext, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toast 显示（通过字符串）
	 * @param msg 文本
	 */
	public static void showToast(String msg) {
		Toast.makeText(UsApplication.appContext, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 长 Toast 显示
	 * @param msg 文本
	 */
	public static void showLongToast(String msg) {
		Toast.makeText(UsApplication.appContext, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 启动礼物资源下载服务
	 * @param context 上下文
	 * @param resource 礼物资源描述（可为 null）
	 */
	public static void startDownloadService(Context context, UsGiftResource resource) {
		Intent intent = new Intent(context, UsDownloadService.class);
		// The resource goes to the service as a JSON string under the "Service_Resource" extra;
		// with a null resource the service still starts, without that extra.
		if (resource != null)
			intent.putExtra("Service_Resource", GsonHelper.getInstance().toJson(resource));
		context.startService(intent);
	}

	/**
	 * 检查版本更新并提示用户
	 * @param context 上下文
	 * @param showLatestToast 当无需更新时是否显示已是最新版本提示
	 */
	public static void checkAppUpdate(Context context, boolean showLatestToast) {
		// The local version comes from UserSession, which defaults to "1.0.0", and the target
		// version comes from the server's basic data. The dialog opens only when the server
		// version is strictly newer: "1.3.0" against "1.2.5" gives 10, and its button opens the
		// store for this package.
		String localVersion = UserSession.getInstance().getAppVersion();
		String serverVersion = UserSession.getInstance().getBasicData().getVersionName();
		if (serverVersion != null && compareVersions(serverVersion, localVersion) > 0) {
			MessageDialog.showWithButtons(context, StringIds.updateDialogTitle, StringIds.updateDialogText, StringIds.updateDialogButton,
					() -> openStore(context, context.getPackageName()));
		} else if (showLatestToast) {
			showToast(context.getString(StringIds.latestVersionTip));
		}
	}

	/**
	 * 判断某个时间戳距离当前是否已经超过 500 ms（用于防抖）
	 * @param lastTime 上次时间戳
	 * @return true 表示可执行
	 */
	public static boolean isClickDelayPassed(long lastTime) {
		// A pure check with no side effect, so the caller stores and updates its own timestamp.
		// The gap must exceed 500 ms: a lastTime 600 ms ago passes, one exactly 500 ms ago does
		// not.
		return System.currentTimeMillis() - lastTime > 500;
	}

	/**
	 * 安全关闭加载弹窗
	 * @param dialog 弹窗对象 可为null
	 */
	public static void dismissDialog(LoadingDialog dialog) {
		// Only a dialog that is currently showing is dismissed, so a null or already hidden dialog
		// is ignored.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * 把账号&密码缓存起来（按账号去重）
	 * @param context 上下文
	 * @param account 账号
	 * @param pwd 密码
	 */
	public static void saveAccountPassword(Context context, String account, String pwd) {
		// The list is rebuilt with the new pair first, then every stored entry whose account
		// differs. The latest login therefore comes first and each account appears once. With no
		// stored JSON, only the new pair is saved.
		String json = MatchPrefs.getString(context, "us_login_save_account_password");
		UsRegisterContent content = new UsRegisterContent();
		content.getUsAccountPwdBeanList().add(new UsAccountPwdBean(account, pwd));
		if (json != null) {
			UsRegisterContent regContent =
					GsonHelper.getGson().fromJson(json, UsRegisterContent.class);
			if (regContent != null && !isListEmpty(regContent.getUsAccountPwdBeanList())) {
				for (UsAccountPwdBean bean : regContent.getUsAccountPwdBeanList()) {
					if (!TextUtils.equals(account, bean.getAccount())) {
						content.getUsAccountPwdBeanList().add(bean);
					}
				}
			}
		}
		MatchPrefs.putString(context, "us_login_save_account_password", GsonHelper.getInstance().toJson(content));
	}

	/**
	 * 以 gl_busa 配置值为前缀拼接 key
	 */
	public static String buildBusaKey(Long key) {
		// Prefix plus numeric id; parseFeedId removes the same prefix to get the number back.
		return ServerConfig.removeBusaSuffix("gl_busa") + key;
	}

	/**
	 * 获取设备信息：品牌#型号#系统版本
	 * @return String
	 */
	public static String getDeviceInfo() {
		return Build.BRAND + "#" + Build.MODEL + "#" + Build.VERSION.RELEASE;
	}

	/**
	 * 比较两个版本号大小
	 * 返回正数：versionName 较新
	 * 返回 0：相等
	 * 返回负数：currentVersion 较新
	 */
	public static int compareVersions(String versionName, String currentVersion) {
		// Only the leading run of digits and dots in each string is compared, split into numeric
		// parts. The first part that differs decides the result, weighted 100 for the first part,
		// 10 for the second and 1 after that. For example, "2.3.1" against "2.1.9" gives
		// 10*(3-1)=20. If either string is empty the result is 0.
		int difference = 0;
		if (TextUtils.isEmpty(versionName) || TextUtils.isEmpty(currentVersion)) {
			return difference;
		}
		// A suffix such as "-beta" is left out of the comparison.
		String[] split = currentVersion.replaceAll("[^\\d.].*", "").split("\\.");
		String[] newParts = versionName.replaceAll("[^\\d.].*", "").split("\\.");
		// Only positions present in both versions are compared here; extra trailing parts are
		// handled after this loop.
		int rank = Math.min(split.length, newParts.length);
		for (int i = 0; i < rank; ++i) {
			if(Integer.parseInt(newParts[i]) == Integer.parseInt(split[i])){
				continue;
			}
			if (i==0) {
				difference = 100 * (Integer.parseInt(newParts[i]) - Integer.parseInt(split[i]));
				break;
			} else if (i==1){
				difference = 10 * (Integer.parseInt(newParts[i]) - Integer.parseInt(split[i]));
				break;
			} else {
				difference = 1 * (Integer.parseInt(newParts[i]) - Integer.parseInt(split[i]));
				break;
			}
		}
		// When all shared parts are equal, the longer versionName wins only if one of its extra
		// parts is non-zero: "1.2.1" against "1.2" gives 1, while "1.2.0" against "1.2" stays 0.
		for (int i = rank; difference == 0 && i < newParts.length; ++i) {
			if (Integer.parseInt(newParts[i]) > 0) difference = 1;
		}
		// The mirror case: any extra non-zero part in currentVersion makes the result -1.
		for (int i = rank; difference == 0 && i < split.length; ++i) {
			if (Integer.parseInt(split[i]) > 0) difference = -1;
		}
		return difference;
	}

	/**
	 * 将秒数转换为 mm:ss 文本
	 * 例：125 → 02:05
	 */
	public static String formatDuration(long seconds) {
		// Minutes are not folded into hours, so 3725 seconds gives "62" and "05". Each part is
		// zero-padded to two digits before it goes into the localized format string.
		long minutes = seconds / 60;
		long remaining = seconds % 60;
		String min = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
		String sec = remaining < 10 ? "0" + remaining : String.valueOf(remaining);
		return String.format(UsApplication.appContext.getString(StringIds.durationFormat), min, sec);
	}

	/**
	 * 安全调用，忽略其抛出的异常
	 */
	public static void runQuietly(com.permissionx.guolindev.request.PermissionBuilder target) {
		// A null target does nothing, and any exception thrown while ending the request is
		// swallowed.
		try {
			if (target != null)
				target.endRequest$permissionx_release();
		} catch (Exception ignored) {
		}
	}

	/**
	 * 判断指定 momentId 是否点赞
	 */
	public static boolean isFeedLiked(long momentId) {
		// Likes are stored as keys in UserSession's extras map, and markFeedLiked writes the same
		// key format. Only the key's presence matters here; the stored value is never read.
		String key = "moment:feedLiked:" + momentId;
		return UserSession.getInstance().getExtras().containsKey(key);
	}

	/**
	 * 标记 momentId 为已点赞
	 */
	public static void markFeedLiked(long momentId) {
		String key = "moment:feedLiked:" + momentId;
		UserSession.getInstance().getExtras().put(key, momentId);
	}


	/**
	 * 去掉 gl_busa 前缀后解析为 Long
	 */
	public static Long parseFeedId(String feedId) {
		// Every occurrence of the prefix is removed before parsing. If the remainder is not
		// numeric, Long.parseLong throws NumberFormatException.
		return Long.parseLong(feedId.replace(ServerConfig.removeBusaSuffix("gl_busa"), ""));
	}

	/**
	 * 获取 span 在 Staggered LayoutManager 中的区间范围
	 * @param firstSpanPosition 每列的起始位置
	 * @param lastSpanPosition 每列的结束位置
	 * @return 数组 {minStart, maxEnd}
	 */
	public static int[] getSpanRange(int[] firstSpanPosition, int[] lastSpanPosition) {
		// Both arrays must be non-empty, with one entry per span. The result is the smallest first
		// position and the largest last position: first {3,5} and last {10,8} give {3,10}.
		int firstValue = firstSpanPosition[0];
		int lastValue = lastSpanPosition[0];
		for (int i = 1; i < firstSpanPosition.length; i++) {
			if (firstValue > firstSpanPosition[i]) {
				firstValue = firstSpanPosition[i];
			}
		}
		for (int i = 1; i < lastSpanPosition.length; i++) {
			if (lastValue < lastSpanPosition[i]) {
				lastValue = lastSpanPosition[i];
			}
		}
		return new int[]{firstValue, lastValue};
	}


	/**
	 * 返回 19 ~ 25 之间的随机数
	 */
	public static int randomInRange() {
		// nextInt(25) yields 0..24 and %7 maps that to 0..6, so the result lies in 19..25.
		Random random = new Random();
		int uuid = random.nextInt(25);
		return 19 + (uuid%7);
	}

	public static String getCurrencySymbol(String currency) {
		// Empty input yields "", and IDR and MYR get fixed symbols. Every other code goes to
		// Currency.getInstance, which throws IllegalArgumentException for a code it does not
		// recognize.
		if (TextUtils.isEmpty(currency)) {
			return "";
		} else if (TextUtils.equals(currency, "IDR")) {
			return "Rp.";
		} else if (TextUtils.equals(currency, "MYR")) {
			return "RM.";
		}
		return Currency.getInstance(currency).getSymbol();
	}

	/**
	 * 获取设备系统ID
	 *
	 * @return android_id
	 */
	public static String getAndroidId() {
		// An empty or null id is replaced with "unknown", so callers always get a non-empty
		// string.
		@SuppressLint("HardwareIds")
		String androidId = Settings.Secure.getString(UsApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(androidId)) {
			return "unknown";
		}
		return androidId;
	}


	/**
	 * 获取当前语言
	 *
	 */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * 获取手机品牌
	 *
	 * @return 手机品牌
	 */
	public static String getBrand() {
		String brand = Build.BRAND;
		if (TextUtils.isEmpty(brand)) {
			return "unknown";
		}
		return brand;
	}


	/**
	 * 拼接分享文案
	 * @param context
	 * @return 文案
	 */
	public static String getShareText(Context context) {
		return context.getString(StringIds.shareTextHead)
				+ "\n"
				+ context.getString(StringIds.shareTextBody);
	}

	/**
	 * 获取当前安装App的版本名称
	 *
	 * @param context
	 * @return 版本名称
	 */
	public static String getVersionName(Context context) {
		PackageManager manager = context.getPackageManager();
		// Stays "0" when the package lookup throws; the exception is silently ignored.
		String version = "0";
		try {
			PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * 判断App是否在前台运行
	 *
	 * @param context
	 * @return 判断结果
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the process whose name equals the package name is checked. The result is true when
		// its importance is FOREGROUND or VISIBLE. It is false when the process list is null or no
		// matching process is found.
		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
		if (appProcessInfos == null) {
			return false;
		}
		boolean isAppBackground = false;
		for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
			if (appProcessInfo.processName.equals(context.getPackageName())) {
				isAppBackground =
						appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
								|| appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
				break;
			}
		}
		return isAppBackground;
	}

	/**
	 * 检查是否允许发起视频/语音通话
	 * @param context 上下文
	 * @param targetUid 被叫 uid
	 * @param targetOnlineStatus 被叫在线状态
	 * @return true 表示允许
	 */
	public static boolean checkCallAllowed(Context context, Long targetUid, int targetOnlineStatus) {
		//只允许一秒内只能发起一个通话
		long currentTime = System.currentTimeMillis();
		// The one-second window is checked, and lastCallTime updated, before any other check. So
		// an attempt refused below, as a self-call, an offline target or a not-ready state, still
		// blocks another attempt for a second.
		if (currentTime - lastCallTime < 1000) {
			return false;
		}
		lastCallTime = currentTime;
		// Calling one's own uid is refused with a toast.
		if (UserSession.getInstance().getUserInfo().getUid().equals(targetUid)) {
			showToast(context.getString(StringIds.cannotCallSelf));
			return false;
		}
		// For an offline target the call is refused, but a text message and a hang-up call-status
		// message with duration "00:00" are still sent to that uid.
		if (targetOnlineStatus == UsOnlineEnum.OFFLINE.getValue()) {
			AppUtils.showToast(context.getString(StringIds.userOfflineTip));
			MessageDispatcher.sendTextMessageChecked(false, String.valueOf(targetUid), context.getString(StringIds.offlineCallMessage), true);
			String time = "00:00";
			MessageDispatcher.sendCallStatusWithFlag(String.valueOf(targetUid), time, UsVideoCallStatusMessage.Status.MY_HANG_UP.getStatus(), false);
			return false;
		}

		// Both the RTM login and the RTC engine must be ready. Because of short-circuiting,
		// ensureEngine runs only when RTM is logged in.
		if (!RtmService.getInstance().isLoggedIn() || !RtcService.getInstance().ensureEngine()) {
			MessageDialog.showMessageRes(context,StringIds.callNotReadyTip);
			return false;
		}
		return true;
	}

	/**
	 * 判断当前是否到达允许点击的间隔
	 * 小于800ms返回false
	 * @return
	 */
	public static boolean isTapAllowed() {
		long currentTime = System.currentTimeMillis();
		// Unlike isClickDelayPassed, this updates the shared lastTapTime when it passes. The first
		// tap is accepted and any tap within 800 ms after it is rejected.
		if (currentTime - lastTapTime < 800) {
			return false;
		}
		lastTapTime = currentTime;
		return true;
	}

	/**
	 * 判断列表是否为空
	 * @param list 列表
	 * @return  true 表示空
	 */
	public static <V> boolean isListEmpty(List<V> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * 判断网络是否可用
	 * @param context
	 * @return 是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns false for a null context, a missing ConnectivityManager or no active network;
		// otherwise it returns the active network's connected flag.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivityManager == null) {
				return false;
			}
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isConnected();
			}
		}
		return false;
	}

	/**
	 * 判断位置是否在当前可见范围内
	 * @param layoutManager
	 * @param pos
	 * @return
	 */
	public static boolean isInSpanRange(StaggeredGridLayoutManager layoutManager, int pos) {
		// Each array holds one slot per span and is filled with that span's first or last visible
		// position. getSpanRange merges them, and pos counts as visible when it lies within the
		// inclusive range.
		int[] first = new int[layoutManager.getSpanCount()];
		int[] last = new int[layoutManager.getSpanCount()];
		layoutManager.findFirstVisibleItemPositions(first);
		layoutManager.findLastVisibleItemPositions(last);
		int[] visibilityRange = getSpanRange(first, last);
		return (pos >= visibilityRange[0] && pos <= visibilityRange[1]);
	}



	/**
	 * MD5 加密工具
	 * @param str 待加密字符串
	 * @return 结果
	 */
	public static String md5(String str) {
		// Hashes the string's bytes in the platform default charset and produces 32 lowercase hex
		// characters. Bytes below 0x10 get a leading zero, so 0x0a becomes "0a". Returns "" only
		// if the MD5 algorithm is unavailable.
		try {
			StringBuilder stringBuilder = new StringBuilder();
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(str.getBytes());
			byte[] result = digest.digest();
			for (byte b : result) {
				int num = b & 0xff;
				String hex = Integer.toHexString(num);
				if (hex.length() < 2) {
					hex = "0" + hex;
				}
				stringBuilder.append(hex);
			}
			return stringBuilder.toString();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			return "";
		}
	}


	/**
	 * 将以分为单位的金额格式化为最多两位小数
	 * @param price 金额（分）
	 * @return 格式化结果
	 */
	public static String formatPrice(Long price) {
		// Formats price/100 with at most two decimals and no trailing zeros: 1999 gives "19.99",
		// 1550 gives "15.5" and 1500 gives "15". The default locale is switched to US around the
		// formatting so the separator is '.', then restored.
		if (price == null) {
			return "";
		}
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.US);
		String format = new DecimalFormat("#.##").format(((double) price) / 100);
		Locale.setDefault(locale);
		return format;
	}

	/**
	 * 打开应用商店
	 * @param context 上下文
	 * @param packageName 应用包名
	 */
	public static void openStore(Context context, String packageName) {
		try {
			Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
			appStoreIntent.setData(Uri.parse("market://details?id=" + packageName));
			appStoreIntent.setPackage("com.android.vending");
			if (appStoreIntent.resolveActivity(context.getPackageManager())!=null){
				context.startActivity(appStoreIntent);
			}else {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
				if (browserIntent.resolveActivity(context.getPackageManager())!=null){
					context.startActivity(browserIntent);
				}
			}
		} catch (ActivityNotFoundException anfe) {
		}
	}
}
