package com.jaltatia.ignite.jeelib.authority;

/**
 * Permission names and levels. A name starting with "site" belongs to an API on one project (site);
 * level ADMIN is an administrator's, USER an ordinary account's.
 */
public class PermissionManager {

    public static final String SITE = "site";

    public static final int ADMIN = 1;

    public static final int USER = 2;

    public static boolean isSiteApi(String permission) {
        return permission != null && permission.startsWith(SITE);
    }

    public static boolean isAdmin(Integer permission) {
        return permission != null && permission == ADMIN;
    }
}
