/*
 * Contract for setting, reading and deleting a cloud username and its token.
 */
package com.jaltatia.ignite.jeelib.basecloud;

public interface TokenHelper {

    void setToken(String cloudUsername, String token);

    String getToken();

    String getCloudUsername();

    void deleteToken();

}
