package com.daltenex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

public class RsaUtilTest {

    @Test
    public void encryptsForTheHolderOfThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();

        byte[] sealed = RsaUtil.encrypt(pair.getPublic().getEncoded(), "密码123");

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("密码123", new String(cipher.doFinal(sealed), "UTF-8"));
        assertNull(RsaUtil.encrypt(new byte[]{1, 2, 3}, "x"));
    }
}
