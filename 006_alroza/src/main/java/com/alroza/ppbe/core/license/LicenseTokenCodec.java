/*
 * Builds license tokens as Base64 HMAC-SHA256 values over a text made of a category tag, a hash of
 * the user and expiry time, a zero-padded quantity and the expiry time itself;
 * LicenseApi.verifyToken compares such a token with a received one. decrypt separately derives an
 * AES key from the SHA-256 of a secret and hex-encodes what CryptoUtil.aesEncrypt returns.
 */
package com.alroza.ppbe.core.license;

import com.alroza.ppbe.core.support.CryptoUtil;
import com.alroza.utility.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.spec.SecretKeySpec;

public class LicenseTokenCodec {
    public static String decrypt(String secret, String cpu, String acrt) {
        byte[] keyBytes = CryptoUtil.sha256(secret);
        SecretKeySpec key = new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
        // The MD5 of cpu is passed as the second argument to aesEncrypt, together with the key and
        // acrt.
        byte[] decryptAes = CryptoUtil.aesEncrypt(key, CryptoUtil.md5(cpu), acrt);
        String hexStr = CryptoUtil.byte2hex(decryptAes);
        return hexStr;
    }

    public static String buildToken(String secret, long ts, String account, String cpu,String info,int qt) {
        Logger.println("et:" + ts +
                ",ac:" + account + ",ci:" + cpu + ",dt:" + info + ",qt:" + qt);

        String user = "";
        String macText = "";

        Date date = new Date(ts);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // ts is taken as milliseconds since the epoch; formatting in UTC gives the same fm on
        // hosts in any time zone, so tokens built on different machines agree.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC")); // 关键：设置为UTC时区
        String fm = sdf.format(date);

        // A null or empty account falls back to the cpu value as the user, so tokens bound to a
        // machine still get a user part.
        if (account != null && !"".equals(account)){
            user = account;
            macText = user + "PowerMasterPlus" + fm;
        }else{
            // 使用cpuId 站位user通用
            user = cpu;
            macText = user + "PowerMasterPlus" + fm;
        }
        Logger.println(macText);
        String macHash = CryptoUtil.encodeBase64(CryptoUtil.sha256(macText));
        Logger.println(macHash);

        String encoded = "";
        // info must not be null, because a switch on a null String throws; a value that is not
        // listed leaves encoded empty.
        switch (info) {
            case "MAP":
                encoded = "_map-FIELD";
                break;
            case "ACCOUNT":
                encoded = "_account-FIELD";
                break;
            case "NODE":
                encoded = "_node-FIELD";
                break;
            case "AUTHORIZATION":
                encoded = "_authorization-FIELD";
                break;
            case "TEMPLATE":
                encoded = "_template-FIELD";
                break;
            case "DATALOADER":
                encoded = "_dataloader-FIELD";
                break;
        }
        // Pads to ten digits: 42 becomes "0000000042", and a negative value keeps its sign, so -5
        // becomes "-000000005".
        String qty = String.format("%010d", qt);
        String acrtStr = encoded + macHash + qty + fm;
        Logger.println(acrtStr);


        String finalAcrt = CryptoUtil.encodeBase64(CryptoUtil.hmacSha256(secret,acrtStr));
        return finalAcrt;
    }
}
