/*
 * Static helpers used by the adapters and tasks: an MD5 hex key for the bitmap cache, date
 * formatting, random IDs and downscaling of bitmaps to fit within 300x300.
 */
package com.velrorel.komuna.util;

import android.graphics.Bitmap;
import android.text.format.DateFormat;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.UUID;

/**
 * Abstract, so it cannot be instantiated; each member is static.
 */
public abstract class Utilities {
	public static String md5(String string) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			byte[] bytes = string.getBytes();
			digest.update(bytes, 0, bytes.length);
			BigInteger i = new BigInteger(1, digest.digest());
			// Unlike StringToMD5, this adds no zero padding, so results can be shorter than 32
			// digits. The same input still always gives the same key.
			return i.toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";

		}
	}

	public static String getDateTimeAsString(Date date) {
		return (String) DateFormat.format("dd.MM.yyyy kk:mm", date);

	}

	public static String getDateAsString(Date date) {
		return (String) DateFormat.format("dd.MM.yyyy", date);

	}


	public static String getUniqueActivityID(){

		// Each call returns a new random UUID string.
		return UUID.randomUUID().toString();

	}


	/**
	 * Returns bm itself when it already fits. Otherwise the longer side is scaled to 300 and the
	 * aspect ratio kept: 600x400 gives 300x(int)(400*300/600)=300x200, and a 500x500 square gives
	 * 300x300.
	 */
	public static Bitmap scalePhoto(Bitmap bm) {
        int maxHeight = 300;
        int maxWidth = 300;
        int height = bm.getHeight();
        int width = bm.getWidth();

        Bitmap scaledbm;

        if ((width <= maxWidth) && (height <= maxHeight)) {
                return bm;
        } else if ((width > height)) {
                scaledbm = Bitmap.createScaledBitmap(bm, maxWidth,
                                (int) (height * ((float) maxWidth / width)), true);
        } else if ((height > width)) {
                scaledbm = Bitmap.createScaledBitmap(bm,
                                (int) (width * ((float) maxHeight / height)), maxHeight,
                                true);
        } else {
                scaledbm = Bitmap.createScaledBitmap(bm, maxWidth, maxHeight, true);
        }
        return scaledbm;
	}

}
