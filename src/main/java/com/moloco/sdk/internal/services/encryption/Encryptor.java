/*
 * Declares the SDK's encryption contract: access to the key and IV, byte encryption, decryption
 * with an IV the caller supplies, string encode and decode, and keyed digest and sign. Each of
 * these operations can raise standard Java cryptography checked exceptions. DEFAULT_FACTORY hands
 * out implementations.
 */
package com.moloco.sdk.internal.services.encryption;

import androidx.annotation.VisibleForTesting;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jetbrains.annotations.NotNull;

/** Interface for encryption services used by Moloco SDK. */
public interface Encryptor {
  /**
   * Each createEncryptor call on this factory returns a new DefaultEncryptor; the factory keeps no
   * instance of its own.
   */
  @NotNull public static final Factory DEFAULT_FACTORY = Factory.INSTANCE;

  @NotNull
  public SecretKeySpec getSecretKey();

  @NotNull
  public IvParameterSpec getIv();

  @NotNull
  public String encode(@NotNull byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException,
      NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

  /**
   * Takes the IV as an argument, so decryption can use an IV other than the one getIv returns.
   */
  @NotNull
  public String decrypt(@NotNull byte[] data, @NotNull byte[] iv) throws InvalidAlgorithmParameterException,
      InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException;

  /**
   * digest and sign take the key as a String and may throw InvalidKeySpecException when a key
   * specification is rejected. encrypt, decrypt and encode do not declare that exception.
   */
  @NotNull
  public byte[] digest(@NotNull byte[] data, @NotNull String key) throws InvalidKeyException,
      NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException;

  @NotNull
  public byte[] sign(@NotNull byte[] data, @NotNull String key) throws InvalidKeyException,
      NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException;

  /**
   * encrypt and decode have no access modifier, which inside an interface still makes them public.
   */
  @NotNull
  byte[] encrypt(@NotNull byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException,
      NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

  @NotNull
  byte[] decode(@NotNull String value) throws InvalidKeyException, NoSuchAlgorithmException,
      InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

  final class Factory {
    @NotNull public static final Factory INSTANCE = new Factory();

    @NotNull
    public final Encryptor createEncryptor() {
      return new DefaultEncryptor();
    }
  }

  /** Test hooks for encryption operations. */
  final class TestHooks {
    /**
     * VisibleForTesting with otherwise PRIVATE marks these hooks as meant to be called only from
     * tests.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public static void enableTestMode() {}

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public static void disableTestMode() {}
  }
}
