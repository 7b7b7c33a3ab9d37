/*
 * Turns a Base64 X.509 (SubjectPublicKeyInfo) RSA public key into a PublicKey, then encrypts a
 * string's UTF-8 bytes with it as a single RSA block with PKCS#1 v1.5 padding. loadPublicKey is
 * static, so callers load the key once and pass it to encrypt.
 */
package app.payment2;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {

    public static PublicKey loadPublicKey(String key)
            throws NoSuchAlgorithmException, InvalidKeySpecException {

        byte[] decodedKey = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedKey);
        KeyFactory keyFactory;
        keyFactory = KeyFactory.getInstance("RSA");

        return keyFactory.generatePublic(keySpec);
    }

    public byte[] encrypt(String textToEncrypt, PublicKey publicKey)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher  = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // Input is limited to the modulus size minus 11 bytes, so a 2048-bit key takes at most 245
        // UTF-8 bytes or doFinal throws. The result is 256 raw bytes, not Base64 text.
        byte[] cipherText = cipher.doFinal(textToEncrypt.getBytes("UTF-8"));

        return cipherText;
    }
}
