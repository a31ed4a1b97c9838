/*
 * Builds an attendee passport token: the text eventSlug + ":v1_1:" + attendeeId is encrypted with
 * AES/CBC under a fixed key, the generated IV is placed before the ciphertext, and the result is
 * Base64-encoded.
 */
package net.lanranor.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.lanranor.AppgradeApplication;

public class PassportToken {

    private static final String key = "PASSPORT_AES_KEY_PLACEHOLDER_32B";

    public static String getPassportToken(String attendeeId) {
        // Uses the event that the application currently has selected.
        return getPassportToken(attendeeId, AppgradeApplication.getCurrentEventSlug());
    }

    public static String getPassportToken(String attendeeId, String eventSlug) {
        //form the string to be encrypted
        String token = eventSlug + ":v1_1:" + attendeeId;
        String result = "";

        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // No IV is passed, so the cipher generates one, which the receiver needs in order to
            // decrypt.
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

            //get the generated IV, it is prepended to the encrypted bytes
            IvParameterSpec iv = cipher.getParameters().getParameterSpec(IvParameterSpec.class);
            byte[] ivb = iv.getIV();

            byte[] tokenbyte = token.getBytes();
            byte[] encbyte = cipher.doFinal(tokenbyte);

            byte[] combined = new byte[encbyte.length + ivb.length];

            System.arraycopy(ivb, 0, combined, 0, ivb.length);
            System.arraycopy(encbyte, 0, combined, ivb.length, encbyte.length);

            // Base64.DEFAULT inserts line breaks into long output.
            result = Base64.encodeToString(combined, Base64.DEFAULT);

        } catch (Exception e) {
            // Any failure leaves result empty, so callers get "" instead of an exception.
            e.printStackTrace();
        }

        return result;

    }
}
