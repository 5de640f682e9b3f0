/*
 * Generates RSA key pairs as Base64 text, encrypts bytes with the public key into Base64
 * ciphertext, and decrypts that ciphertext back into a string with the private key. init produces
 * the two strings that encrypt and decrypt then parse: the public key as X.509 and the private key
 * as PKCS#8. Keys and ciphertext all pass through the MIME Base64 codec. encrypt and decrypt print
 * the stack trace and return null on any failure. main runs one full round trip.
 */
package cn.mp.ms.common.util;

import cn.mp.ms.common.util.entity.RsaKey;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.util.Base64;

public class RsaUtil {
    /**
     * 初始化
     *
     * @return
     */
    public static RsaKey init() {
        KeyPairGenerator keyPairGenerator = null;
        try {
            keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        keyPairGenerator.initialize(1024);

        KeyPair keyPair = keyPairGenerator.genKeyPair();
        // For RSA keys, getEncoded yields X.509 SubjectPublicKeyInfo bytes for the public key and
        // PKCS#8 bytes for the private key, matching the key specs that encrypt and decrypt build.
        PublicKey aPublic = keyPair.getPublic();
        PrivateKey aPrivate = keyPair.getPrivate();
        Base64.Encoder base64Encoder = Base64.getMimeEncoder();
        // The MIME encoder wraps long output into lines, and the MIME decoder accepts that wrapped form.
        return new RsaKey(base64Encoder.encodeToString(aPublic.getEncoded()), base64Encoder.encodeToString(aPrivate.getEncoded()));
    }

    /**
     * 加密
     *
     * @param data
     * @param publicKey
     * @return
     */
    public static String encrypt(byte[] data, String publicKey) {
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey key = keyFactory.generatePublic(keySpec);
            // The Bouncy Castle provider instance is passed in directly, so it need not be
            // registered globally; decrypt builds its cipher the same way, so both sides resolve
            // the bare "RSA" transformation identically.
            Cipher c = Cipher.getInstance("RSA", new BouncyCastleProvider());
            c.init(Cipher.ENCRYPT_MODE, key);
            Base64.Encoder base64Encoder = Base64.getMimeEncoder();
            // A single doFinal call means data must fit in one RSA block, at most the modulus size
            // in bytes (128 for the 1024-bit keys from init) less any padding.
            return base64Encoder.encodeToString(c.doFinal(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must handle a null result.
        return null;
    }


    /**
     * 解密
     *
     * @param data
     * @param privateKey
     * @return
     */
    public static String decrypt(String data, String privateKey) {
        try {
            Base64.Decoder base64Decoder = Base64.getMimeDecoder();
            byte[] bytes = base64Decoder.decode(data);
            //构建私钥
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            //解密
            Cipher cipher = Cipher.getInstance("RSA", new BouncyCastleProvider());
            cipher.init(Cipher.DECRYPT_MODE, keyFactory.generatePrivate(keySpec));
            // new String decodes with the platform default charset, so the text comes back
            // unchanged when the plaintext was encoded the same way, as with "123456".getBytes()
            // in main.
            return new String(cipher.doFinal(bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void main(String[] args) {
        // Round trip: new keys, encrypt "123456" with the public key, then decrypt with the
        // private key.
        RsaKey init = init();
        System.out.println("密匙：" + init.getPrivateKey());
        System.out.println("公匙：" + init.getPublicKey());
        String encrypt = encrypt("123456".getBytes(), init.getPublicKey());
        System.out.println("加密后:" + encrypt);
        String decrypt = decrypt(encrypt, init.getPrivateKey());
        System.out.println("解密明文：" + decrypt);

    }
}
