/*
 * Encrypts and decrypts short strings with a key pair kept in a platform KeyStore, creating the
 * pair on first use. encrypt and decrypt each load the store, call ensureKeyPairExists, then use
 * either the public key of the stored certificate or the stored private key, with Base64 text on
 * the outside. ensureKeyPairExists picks how to generate the pair by SDK level: not at all below
 * 18, a KeyPairGeneratorSpec from 18 to 22, and a spec built through reflection from 23 on. Both
 * public methods are static synchronized, so key creation and use never run at once from two
 * threads. The static block also sets defaultText, which SymmetricCrypto appends to text before
 * hashing.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class AsymmetricCrypto {
    private static final String extraText;
    private static final String spareText;
    private static final String reservedText;
    private static final String auxiliaryText;
    public static final String defaultText;


    static {
        extraText = StringDecoder2.decode(new byte[]{}, 146);
        spareText = StringDecoder.decode(new byte[]{}, 140);
        reservedText = StringDecoder.decode(new byte[]{}, 76);
        auxiliaryText = StringDecoder.decode(new byte[]{}, 118);
        // createEmptyText logs and swallows its own failure, so setting this field cannot make
        // class loading fail.
        defaultText = createEmptyText();
    }

    /**
     * Returns null instead of throwing when no certificate is stored under the alias, as happens
     * below SDK 18 where no pair is ever generated; keystore and cipher errors still propagate to
     * the caller.
     */
    public static synchronized String encrypt(Context context, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 182));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder2.decode(new byte[]{}, 175));
        // A KeyStore must be loaded before any lookup; null is passed because no stream or
        // password is used.
        keyStore.load(null);
        ensureKeyPairExists(context, keyStore);
        Certificate certificate = keyStore.getCertificate(StringDecoder.decode(new byte[]{}, 99));
        String result = null;
        if (null != certificate) {
            // Mode 1 is Cipher.ENCRYPT_MODE; only the public key is needed here, while reading the
            // result back needs the private key held in the store.
            cipher.init(1, certificate.getPublicKey());
            byte[] encrypted = cipher.doFinal(text.getBytes(StringDecoder.decode(new byte[]{}, 138)));
            // Flag 0 is Base64.DEFAULT, which decrypt also uses when decoding.
            result = Base64.encodeToString(encrypted, 0);
        }

        return result;
    }

    /**
     * Unlike encrypt there is no null guard, so a missing key makes cipher.init fail and the
     * caller gets an exception.
     */
    public static synchronized String decrypt(Context context, String encoded) throws Exception {
        byte[] decrypted = null;
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 119));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 116));
        keyStore.load(null);
        ensureKeyPairExists(context, keyStore);
        // The key is read with a null password.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(StringDecoder2.decode(new byte[]{}, 157), null);
        // Mode 2 is Cipher.DECRYPT_MODE.
        cipher.init(2, privateKey);
        decrypted = cipher.doFinal(Base64.decode(encoded, 0));

        return new String(decrypted, StringDecoder.decode(new byte[]{}, 176));
    }

    private static String createEmptyText() {
        String text = "";

        try {
            text = new String(new byte[]{}, StringDecoder.decode(new byte[]{}, 196));
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 173), e.getMessage());
        }

        return text;
    }

    /**
     * Generates a pair only when the alias is absent, so later calls reuse the pair already
     * stored. Every Throwable, including a LinkageError from the reflective path, is logged here,
     * so callers never see a generation failure directly and only find the key missing.
     */
    private static void ensureKeyPairExists(Context context, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(StringDecoder2.decode(new byte[]{}, 77))) {
                int sdkInt = Build.VERSION.SDK_INT;
                // Below SDK 18 no pair is created at all.
                if (sdkInt < 18) {
                    return;
                }

                if (sdkInt < 23) {
                    generateKeyPairApi18(context);
                } else {
                    generateKeyPairReflective();
                }

            }
        } catch (Throwable e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 237), e);
        }

    }

    @TargetApi(18)
    private static void generateKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // Field 1 is Calendar.YEAR, so the certificate is valid from now until one year later.
        end.add(1, 1);
        // The pair gets a self-signed certificate with this alias, subject and fixed serial
        // number, valid over the dates computed above.
        KeyPairGeneratorSpec spec = (new KeyPairGeneratorSpec.Builder(context)).setAlias(StringDecoder.decode(new byte[]{}, 164)).setSubject(new X500Principal(StringDecoder.decode(new byte[]{}, 196))).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 149));
        generator.initialize(spec);
        // The provider keeps the generated pair in its store; the returned pair itself is not
        // needed.
        generator.generateKeyPair();
    }

    // Builds the key spec and the key pair generator through reflection.
    private static void generateKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class builderClass = Class.forName(StringDecoder2.decode(new byte[]{}, 101));
        if (null != builderClass) {
            // The builder takes a name and an int of flags; both flags are read from static fields
            // of a second class and OR-ed together before construction.
            Constructor constructor = builderClass.getConstructor(String.class, Integer.TYPE);
            Class constantsClass = Class.forName(StringDecoder2.decode(new byte[]{}, 77));
            int baseFlag = constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 22)).getInt(null);
            int extraFlag = constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 236)).getInt(null);
            Object builder = constructor.newInstance(StringDecoder.decode(new byte[]{}, 33), baseFlag | extraFlag);
            Method method = builderClass.getMethod(StringDecoder.decode(new byte[]{}, 180), String[].class);
            // Each String[] is wrapped in an Object[] so reflection passes it as one argument
            // instead of spreading its elements as separate varargs.
            method.invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 251)).get(null), (String) constantsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 208)).get(null)}});
            method = builderClass.getMethod(StringDecoder2.decode(new byte[]{}, 196), String[].class);
            method.invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 32)).get(null)}});
            method = builderClass.getMethod(StringDecoder2.decode(new byte[]{}, 3));
            // The built object is passed on untyped and only handed to the generator as an
            // AlgorithmParameterSpec.
            Object spec = method.invoke(builder);
            Class generatorClass = Class.forName(StringDecoder.decode(new byte[]{}, 13));
            if (null != generatorClass) {
                // A static factory taking two strings is called with a null receiver and its
                // result cast to KeyPairGenerator.
                KeyPairGenerator generator = (KeyPairGenerator) generatorClass.getMethod(StringDecoder.decode(new byte[]{}, 255), String.class, String.class).invoke(null, StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 157));
                method = generatorClass.getMethod(StringDecoder.decode(new byte[]{}, 142), AlgorithmParameterSpec.class);
                method.invoke(generator, spec);
                generator.generateKeyPair();
            }
        }

    }
}
