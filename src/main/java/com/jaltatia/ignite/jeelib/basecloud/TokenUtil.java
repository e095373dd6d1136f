/*
 * Gives static access to one UserToken per thread, kept in a ThreadLocal; every getter returns
 * null when nothing is bound to the calling thread.
 */
package com.jaltatia.ignite.jeelib.basecloud;

public class TokenUtil {

    // thread local
    private static ThreadLocal<UserToken> threadToken = new ThreadLocal<UserToken>();

    public static void setToken(UserToken userToken) {
        threadToken.set(userToken);
    }

    public static String getToken() {
        UserToken userToken = threadToken.get();
        return userToken == null ? null : userToken.getToken();
    }

    /**
     * Clears only the token inside the bound UserToken, so getToken then returns null while
     * getCloudUsername keeps its value; TokenFilter reacts to that null token by invalidating the
     * session.
     */
    public static void deleteToken() {
        UserToken userToken = threadToken.get();
        if (userToken == null)
            return;
        userToken.setToken(null);
    }

    public static String getCloudUsername() {
        UserToken userToken = threadToken.get();
        return userToken == null ? null : userToken.getCloudUsername();
    }

    /**
     * Mutable holder of a cloud username and a token, either of which may be null.
     */
    public static class UserToken {

        // cloud username
        private String cloudUsername;

        // token
        private String token;

        public String getCloudUsername() {
            return cloudUsername;
        }

        public void setCloudUsername(String cloudUsername) {
            this.cloudUsername = cloudUsername;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserToken() {

        }

        public UserToken(String cloudUsername, String token) {
            this.cloudUsername = cloudUsername;
            this.token = token;
        }

    }
}
