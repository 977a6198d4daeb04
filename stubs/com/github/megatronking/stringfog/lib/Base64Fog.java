// Stand-in for StringFog's Base64Fog (the served StringFog 5 has no Base64Fog): the app's strings stay
// hidden, so it encodes and decodes nothing and hands each value back as it is.
package com.github.megatronking.stringfog.lib;

public final class Base64Fog {
    public static String encode(String data, String key) {
        return data;
    }

    public static String decode(String data, String key) {
        return data;
    }
}
