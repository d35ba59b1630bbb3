// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// keeps the language and the terms and privacy addresses the game sets.
package com.torvitra.sdk;

public class TorviTraSdk {

    public static String language;
    public static String termsService;
    public static String privacyPolicy;

    public static void setLanguage(String language) {
        TorviTraSdk.language = language;
    }

    public static void setTermsService(String url) {
        termsService = url;
    }

    public static void setPrivacyPolicy(String url) {
        privacyPolicy = url;
    }
}
