package app.payment;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.Charsets;

public final class AesUtils {
	/**
	 * 解密 Base64 编码的 AES 密文并解析为对象
	 * @param data 待解密的 Base64 编码 AES 密文
	 * @param dataType 数据类型（泛型）
	 * @return 解密后的对象
	 */
	public static <T> T decryptJson(String data, Class<T> dataType) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		SecretKeySpec secretKey =
				new SecretKeySpec(getSecretKey().getBytes(Charsets.UTF_8), "AES");
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte[] result = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
			String json = new String(result, Charsets.UTF_8);
			return GsonHelper.getInstance().fromJson(json, dataType);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * AES encryption and decryption key
	 */
	public static String getSecretKey() {
		return "YOUR_AES_KEY_16B";
	}

}
