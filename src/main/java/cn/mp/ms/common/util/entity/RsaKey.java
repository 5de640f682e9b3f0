package cn.mp.ms.common.util.entity;

/**
 * RSA 密钥对（Base64 文本）
 */
public class RsaKey {

    private String publicKey;

    private String privateKey;

    public RsaKey(String publicKey, String privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

}
