/*
 * Checks a downloaded file against the MD5 hex text it is expected to have.
 */
package cn.jpush.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class FileVerifier {
	/** True when no MD5 is expected or the file's MD5 (hex) equals it. */
	public static boolean verify(String md5, File file) {
		if (md5 == null) {
			return true;
		}
		try (InputStream in = new FileInputStream(file)) {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			for (int len; (len = in.read(buffer)) != -1;) {
				digest.update(buffer, 0, len);
			}
			// %032x pads the digest with leading zeros to 32 hex digits, and the comparison
			// ignores case.
			return md5.equalsIgnoreCase(String.format("%032x", new BigInteger(1, digest.digest())));
		} catch (Exception e) {
			// A missing or unreadable file counts as a mismatch.
			return false;
		}
	}
}
