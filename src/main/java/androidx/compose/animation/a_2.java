/*
 * Maps small int codes to constant names and joins values into strings.
 */
package androidx.compose.animation;

public final class a_2 {
  public static String c(int i) {
    if (i == 1) {
      return "JDK";
    } else if (i == 2) {
      return "OPENSSL";
    } else if (i == 3) {
      return "OPENSSL_REFCNT";
    } else {
      // Unknown codes throw NullPointerException here, while d returns "null".
      throw null;
    }
  }

  public static String a(StringBuilder sb, boolean value, char suffix) {
    // The caller's builder is changed in place.
    sb.append(value);
    sb.append(suffix);
    return sb.toString();
  }

  public static StringBuilder b(String prefix, int first, String middle, int second, String suffix) {
    // b("a", 1, "-", 2, "b") yields a builder holding "a1-2b".
    return new StringBuilder().append(prefix).append(first).append(middle).append(second).append(suffix);
  }

  public static String d(int i) {
    if (i == 1) {
      return "JDK";
    } else if (i == 2) {
      return "OPENSSL";
    } else if (i != 3) {
      return "null";
    } else {
      return "OPENSSL_REFCNT";
    }
  }

  public static String e(int i) {
    if (i == 1) {
      return "SUPERTYPE";
    }
    if (i == 2) {
      return "COMMON";
    }
    return "null";
  }
}
