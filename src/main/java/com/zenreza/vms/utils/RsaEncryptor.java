/*
 * Encrypts a string with an RSA public key given as Base64 X.509 bytes, using PKCS#1 v1.5 padding,
 * and returns the Base64 ciphertext or null on any error.
 */
package com.zenreza.vms.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    public static String rsaEncrypt(String input, String base64PublicKey) {
        try {
            byte[] publicBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicBytes);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // PKCS#1 v1.5 limits the UTF-8 input to the key size minus 11 bytes, for example 245
            // bytes for a 2048-bit key. Longer input makes doFinal throw, and the method returns
            // null.
            byte[] encryptedBytes = cipher.doFinal(input.getBytes("UTF-8"));
            // Base64.DEFAULT wraps the encoded output with newlines.
            return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
