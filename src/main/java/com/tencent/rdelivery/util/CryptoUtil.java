/*
 * Static helpers that make a random 16-byte key, turn a Base64 string into a PublicKey, and run
 * Cipher encryption or decryption over byte arrays. The algorithm and transformation names are all
 * supplied at run time through H9b2be54f._se_v1. Each cipher method catches the checked crypto
 * exceptions, logs them and returns an empty array, so a zero-length result can signal failure;
 * parsePublicKey returns null instead. Keys from generateKey or parsePublicKey can be handed to
 * the Key-taking methods, while decrypt takes raw key bytes.
 */
package com.tencent.rdelivery.util;

import android.util.Base64;
import android.util.Log;

import apkmanager.stringen.v1.H9b2be54f;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    private static final String EMPTY_STRING_2 = "";
    private static final String EMPTY_STRING_3 = "";
    private static final String TAG = "";
    private static final String ALGORITHM = "AES";
    /**
     * Same value as Cipher.ENCRYPT_MODE, used as the init mode in encrypt and encryptByKey.
     */
    public static final int ENCRYPT_MODE = 1;
    public static final String EMPTY_STRING_4 = "";
    
    /**
     * Fills 16 random bytes (a 128-bit key) and wraps them in a SecretKeySpec; nothing is kept, so
     * each call returns a new key.
     */
    public static Key generateKey() {
        byte[] bytes_key = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(bytes_key);
        return new SecretKeySpec(bytes_key, H9b2be54f._se_v1("").intern());
    }

    /**
     * Returns null for a null key, malformed Base64, an unknown algorithm or an invalid key spec,
     * logging a warning or error in each case.
     */
    public static PublicKey parsePublicKey(String key) {
        String tag = H9b2be54f._se_v1("").intern();
        if (key == null) {
            Log.w(tag, H9b2be54f._se_v1("").intern());
            return null;
        }
        X509EncodedKeySpec spec;
        try {
            // Flag 0 is Base64.DEFAULT; decode throws IllegalArgumentException on malformed input,
            // caught below.
            byte[] encodedKey = Base64.decode(key, 0);
            spec = new X509EncodedKeySpec(encodedKey);
        } catch (IllegalArgumentException e) {
            Log.w(tag, H9b2be54f._se_v1("").intern(), e);
            return null;
        }
        KeyFactory factory;
        try {
            factory = KeyFactory.getInstance(H9b2be54f._se_v1("").intern());
            // Returning inside the try means the final null is reached only after one of the two
            // caught exceptions.
            return factory.generatePublic(spec);
        } catch (NoSuchAlgorithmException e) {
            Log.e(tag, H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            Log.e(tag, H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Despite the parameter name, the key must suit the run-time transformation, since init
     * otherwise throws InvalidKeyException, which is logged and turned into an empty result.
     */
    public static byte[] encrypt(byte[] data, Key publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(H9b2be54f._se_v1("").intern());
            // decrypt builds the same 16-byte IV, and the two must match for data encrypted here
            // to decrypt there.
            IvParameterSpec zeroIv = new IvParameterSpec(new byte[16]);
            cipher.init(ENCRYPT_MODE, publicKey,zeroIv);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (BadPaddingException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        }
        // Reached only after a caught exception.
        return new byte[0];
    }

    /**
     * Takes raw key bytes rather than a Key, so a key from generateKey is passed as its
     * getEncoded() bytes. A null or empty bytes_key makes SecretKeySpec throw
     * IllegalArgumentException, which is not caught here.
     */
    public static byte[] decrypt(byte[] data, byte[] bytes_key) {
        try {
            Cipher cipher = Cipher.getInstance(H9b2be54f._se_v1("").intern());
            IvParameterSpec zeroIv = new IvParameterSpec(new byte[16]);
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(bytes_key, H9b2be54f._se_v1("").intern()), zeroIv);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (BadPaddingException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern()
                    , e);
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Like decrypt but with a ready Key and no IV spec, so it fits transformations that need no
     * parameters; five exception types are caught, and InvalidAlgorithmParameterException is not
     * among them because init takes no parameter spec.
     */
    public static byte[] decryptByKey(byte[] data, Key privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(H9b2be54f._se_v1("").intern());
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (BadPaddingException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        }
        return new byte[0];
    }


    /**
     * Counterpart of decryptByKey: init with ENCRYPT_MODE and no IV spec, returning an empty array
     * on any of the five caught exceptions.
     */
    public static byte[] encryptByKey(byte[] data, Key key) {
        try {
            Cipher cipher = Cipher.getInstance(H9b2be54f._se_v1("").intern());
            cipher.init(ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (BadPaddingException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            Log.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            e.printStackTrace();
        }
        return new byte[0];
    }
}
