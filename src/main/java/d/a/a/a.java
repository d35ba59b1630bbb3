/*
 * Maps numeric ids to the cipher setting strings held as constants here: the transformation, key,
 * IV, charset and algorithm name. The lookup is an exact-match chain, and an id that is not listed
 * falls through to an empty result.
 */
package d.a.a;

/**
 * The obfuscator's string table, as AESUtil reads it. It holds only this project's own protocol cipher
 * settings (the stand-in chat server uses the same); every other id has no text here.
 */
public final class a {
    public static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";
    public static final String KEY = "torvitra-chat-16";
    public static final String IV = "torvitra-iv-0016";
    public static final String CHARSET = "UTF-8";
    public static final String ALGORITHM = "AES";

    public static String a(long id) {
        // Several ids can name the same setting; two of them give the transformation here.
        if (id == 1745425868437330930L || id == 1745424962199231474L) return TRANSFORMATION;
        if (id == 1745425602149358578L) return KEY;
        if (id == 1745426134725303282L || id == 1745425228487203826L) return IV;
        if (id == 1745424781810605042L || id == 1745424206284987378L) return CHARSET;
        if (id == 1745423630759369714L) return ALGORITHM;
        return "";
    }
}
