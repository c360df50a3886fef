/*
 * Returns the MD5 of a string as 32 lowercase hex digits, or null when no MD5 digest is available.
 */
package com.velrorel.komuna.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringToMD5 {
	public static String getMd5Hash(String input) {
	    try {
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        // getBytes uses the platform default charset.
	        byte[] messageDigest = md.digest(input.getBytes());
	        BigInteger number = new BigInteger(1, messageDigest);
	        String md5 = number.toString(16);

	        // BigInteger drops leading zeros, so a digest whose first byte is 0x0a gives 31 digits
	        // and gets one "0" prepended.
	        while (md5.length() < 32)
	            md5 = "0" + md5;

	        return md5;
	    } catch (NoSuchAlgorithmException e) {

	        return null;
	    }
	}
}
