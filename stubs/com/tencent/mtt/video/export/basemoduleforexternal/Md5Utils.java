// Stand-in for outside code: the host's MD5 helper over java.security.
package com.tencent.mtt.video.export.basemoduleforexternal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

  /** The MD5 of the string's UTF-8 bytes as 32 lower-case hex digits; null for null. */
  public static String getMD5(String s) {
    if (s == null) {
      return null;
    }
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder(32);
      for (byte b : digest) {
        hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
