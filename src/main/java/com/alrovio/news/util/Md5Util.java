/*
 * Turns strings and byte arrays into lower-case hex MD5 digests, and hashes the app's first
 * signing certificate. md5 hashes a string's bytes in the platform default charset and encodes
 * them through bytesToHex and byteToHex. md5Hex, which getSignatureMd5 uses, builds the same
 * 32-character form with Integer.toHexString and zero padding.
 */
package com.alrovio.news.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.alrovio.news.data.vo.YError;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};


    /**
     * Maps a signed byte to two hex characters. Example: -1 becomes 255, then 255 / 16 = 15 and
     * 255 % 16 = 15, giving "ff".
     */
    private static String byteToHex(byte b) {
        int iRet = b;
        if (iRet < 0) {
            iRet += 256;
        }
        int iD1 = iRet / 16;
        int iD2 = iRet % 16;
        return HEX_DIGITS[iD1] + HEX_DIGITS[iD2];
    }


    private static String byteToUnsigned(byte b) {
        int iRet = b;
        System.out.println("iRet1=" + iRet);
        if (iRet < 0) {
            iRet += 256;
        }
        return String.valueOf(iRet);
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {

            result.append(byteToHex(bytes[i]));
        }
        return result.toString();
    }

    /**
     * Returns null if MD5 is unavailable.
     */
    public static String md5(String value) {
        String resultString = null;
        try {
            resultString = new String(value);
            MessageDigest md = MessageDigest.getInstance("MD5");
            resultString = bytesToHex(md.digest(value.getBytes()));
        } catch (NoSuchAlgorithmException ex) {
            YError.handleError(ex);
        }
        return resultString;
    }


    /**
     * Returns "" when the package lookup fails. Only the first signature in the array is hashed.
     */
    public static String getSignatureMd5(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sign = info.signatures[0];
            return md5Hex(sign.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns "" if MD5 is unavailable.
     */
    public static String md5Hex(byte[] input){
        StringBuffer hexValue = new StringBuffer();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(input);
            byte[] md5Byte = md5.digest();
            for (int i = 0; i < md5Byte.length; i++) {
                // Masking with 0xff gives a value from 0 to 255. Single hex digits get a leading
                // zero, so 10 becomes "0a".
                int val = (md5Byte[i]) & 0xff;
                if (Integer.toHexString(val).length() == 1) {
                    hexValue.append("0");
                    hexValue.append(Integer.toHexString(val));
                } else {
                    hexValue.append(Integer.toHexString(val));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexValue.toString();
    }
}
