/*
 * Checks under Robolectric that PassportToken.getPassportToken returns Base64 text whose first 16
 * bytes are the AES/CBC IV and whose remaining bytes decrypt to event, version and id joined by
 * colons.
 */
package net.lanranor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Robolectric runner supplies a working android.util.Base64, which the plain JVM unit-test
 * android.jar lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportTokenTest {

    @Test
    public void tokenIsIvThenCiphertextOfEventVersionAndId() throws Exception {
        String token = PassportToken.getPassportToken("2001");
        assertNotEquals(token, PassportToken.getPassportToken("2001"));

        byte[] combined = Base64.decode(token, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("PASSPORT_AES_KEY_PLACEHOLDER_32B".getBytes(), "AES"),
                new IvParameterSpec(Arrays.copyOf(combined, 16)));
        // The ciphertext starts after the 16-byte IV, one AES block.
        byte[] plain = cipher.doFinal(combined, 16, combined.length - 16);
        assertEquals("lexnet2026:v1_1:2001", new String(plain));
    }
}
