/*
 * Encrypts strings with an RSA public key and decrypts them with the private key, always through
 * the shared BouncyCastle provider. Keys move as hex text: initKey emits hex X.509 and PKCS#8
 * encodings, which encode(String,String) and decode(String,String) parse back into Key objects
 * before calling the Key overloads. Those overloads cut the input into blocks sized for a 1024-bit
 * key, run doFinal on each block and join the results, so input of any length works. encode
 * returns the ciphertext as hex, and decode expects exactly that hex form.
 */
package com.dortefen.moblie.rsa;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA处理类
 *
 */
public final class RSA {

    /**
     * 加密算法RSA
     */
    public static final String ALGORITHM = "RSA";

    /**
     * 密钥长度
     */
    private static final int KEY_SIZE = 1024;

    /**
     * RSA最大加密明文大小
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * RSA最大解密密文大小
     */
    private static final int MAX_DECRYPT_BLOCK = 128;

    /**
     * <p>
     * 使用RSA算法私钥解密字符串
     * </p>
     *
     * @param eStr 待解密的字符串
     * @param pvKey 解密私钥
     * @return String
     * @throws Exception
     */
    public static String decode(String eStr, Key pvKey) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM, BouncyCastleProviderInstance.getProvider());
        cipher.init(Cipher.DECRYPT_MODE, pvKey);
        // eStr must be hex for a whole number of 128-byte ciphertext blocks; for example, 512 hex
        // characters give 256 bytes, which are decrypted as two blocks.
        byte[] data = Hex.decodeHex(eStr.toCharArray());
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            // A full block is 128 bytes, the output size of one 1024-bit RSA operation, and only
            // the last slice may be shorter; doFinal resets the cipher, so the same instance
            // serves every block.
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset is computed from the block count rather than from cache.length, because
            // the plaintext recovered from a block is shorter than the 128 ciphertext bytes it
            // came from.
            offSet = i * MAX_DECRYPT_BLOCK;
        }
        byte[] decrypted = out.toByteArray();
        out.close();
        // The bytes become text through the platform default charset, which matches the getBytes()
        // call in encode.
        return new String(decrypted);
    }

    /**
     * <p>
     * 使用RSA算法私钥解密字符串
     * </p>
     *
     * @param eStr 待解密的字符串
     * @param privateKey 解密私钥
     * @return String
     * @throws Exception
     */
    public static String decode(String eStr, String privateKey) throws Exception {
        // 解析私钥
        PKCS8EncodedKeySpec pvKS = new PKCS8EncodedKeySpec(Hex.hexToBytes(privateKey));
        // 取得私钥
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM, BouncyCastleProviderInstance.getProvider());
        // privateKey must be hex of a PKCS#8 encoding, the form initKey stores under pvKey; a
        // malformed value makes generatePrivate throw, and the exception goes to the caller.
        Key pvKey = keyFactory.generatePrivate(pvKS);
        return decode(eStr, pvKey);
    }

    /**
     * <p>
     * 使用RSA算法公钥加密字符串
     * </p>
     *
     * @param dStr 待加密的字符串
     * @param publicKey 加密公钥
     * @return String
     * @throws Exception
     */
    public static String encode(String dStr, String publicKey) throws Exception {
        // 解析公钥
        X509EncodedKeySpec x509KS = new X509EncodedKeySpec(Hex.hexToBytes(publicKey));
        // 取得公钥
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM, BouncyCastleProviderInstance.getProvider());
        // publicKey must be hex of an X.509 SubjectPublicKeyInfo encoding, the form initKey stores
        // under puKey.
        Key puKey = keyFactory.generatePublic(x509KS);
        return encode(dStr, puKey);
    }

    /**
     * <p>
     * 初始化公钥和私钥
     * </p>
     *
     * @return Map<String, String> 公钥、私钥、模数和指数
     * @throws Exception
     */
    public static Map<String, String> initKey() throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGORITHM, BouncyCastleProviderInstance.getProvider());
        // Each call generates a fresh 1024-bit pair, and this class keeps none of it, so the map
        // the caller receives holds the only stored result.
        keyPairGen.initialize(KEY_SIZE);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey pvKey = (RSAPrivateKey) keyPair.getPrivate();
        // The map ends up with four entries: the two hex-encoded keys and the modulus and
        // exponent.
        Map<String, String> keyMap = new HashMap<String, String>(2);
        keyMap.put("puKey", Hex.encodeHexStr(publicKey.getEncoded(),false));
        keyMap.put("pvKey", Hex.encodeHexStr(pvKey.getEncoded(),false));
        // modulus and exponent are lowercase base-16 BigInteger strings with no prefix, while the
        // two keys go through Hex.encodeHexStr.
        keyMap.put("modulus", publicKey.getModulus().toString(16));
        keyMap.put("exponent", publicKey.getPublicExponent().toString(16));
        return keyMap;
    }

    /**
     * <p>
     * 使用RSA算法公钥加密字符串
     * </p>
     *
     * @param dStr 待加密的字符串
     * @param puKey 加密公钥
     * @return String
     * @throws Exception
     */
    public static String encode(String dStr, Key puKey) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM, BouncyCastleProviderInstance.getProvider());
        cipher.init(Cipher.ENCRYPT_MODE, puKey);
        // The platform default charset encodes dStr, so the byte count, not the character count,
        // sets how many blocks are needed.
        byte[] data = dStr.getBytes();
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            // 117 is 11 below the 128-byte modulus size; for example, 300 input bytes go in as
            // 117, 117 and 66, and each block produces 128 bytes of ciphertext, 384 in total.
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset advances by the input block size because each ciphertext block is 128
            // bytes and so differs from the 117 bytes consumed.
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encrypted = out.toByteArray();
        out.close();
        // In the example above, 384 ciphertext bytes become 768 hex characters, which decode later
        // splits back into three 128-byte blocks.
        return Hex.encodeHexStr(encrypted,false);
    }

    /**
     * Manual check that decrypts a fixed hex ciphertext with a fixed private-key argument and
     * prints the result.
     */
    public static void main(String[] args) throws Exception {
        String d = decode("59197C91EE75EA22205DC5C31F027D3F441C8E2F02D3D3D35522AE26E4D9997D2EED7611EE7B2CB5488291D241689D94EEDC07868E1940D565048CE1FD4C98EC2CCD90C645E04EB59DA60DC1D3B8E3D578E19841D9C7C8EDC90A6739EE09184090B36C8F7492C82BAB0DD1C1144FD0514B59C7DA8C365E3A38C19BD6598EBCD121E3EEA45AD0AC2831F12EC81FBB25C4BAB2FF86C7C91B0D48495BC07062674DF42C9AB5D511017BBD3F295392838279AD847C54DD2750A874DB479EE214675211BF84AE9A754217F406690DC7356B37BB4DFC2EAD3C45BAB9530D0C8BCCEA46F593CCE1A777660590C9FB0C0FB57D29FF53749FF3D768B0DEF631621A72640C440DCE109A561236B483CFA172505E413E5B11DFB49F5545EAFA57BA42BD86A8AF804FAA8DE0534822CE710658CDDDF2F1B50F96BB299B566F3C5041EC63BF6B602AFCC5E63E3EA6F14330E628C1A30C4C83920E84AB21EEED44B5D0DD7AF0E2087E360521800A44C772E48DFDDC525E1133F2CC35C4C3EB74BA299E7DF95BF799BF3ECFDD704EFE3FC9B58B70AE89067CF9204E468D7CC5A3DFFB59B6FB0F72BF98F48F01299CBC350466C34D0276CBE2BDFEC8E5DBC62B94325EB91BA41358FFA5153CAE6779AB9146CCF98B963CC864DB64F0C4DFEF09CBFF6BC94E72118EB0F97B5A0612E656FDB4D0C9C7DBDACCA4410BC9EF766789770A58AC225B154E58C82A11F6539ABD1299A21620AEF38BF08389AE817FD669BF384787C475B7E4D67CF0279232372D7279D8472C10D8EB20E530DF8D4D845FF3F97EC721CD4E143FF6BD9F493EFD5F8A1237F70AE100D38EB85BB67EC9574B4A4E27F4AF89723211C1298461CC4E6DE64388BF9A624EC5BEBCF8B073B2C3A5AC1863D62019A5CF","PRIVATE_KEY_HEX_PLACEHOLDER");
        System.out.println(d);
    }
}
