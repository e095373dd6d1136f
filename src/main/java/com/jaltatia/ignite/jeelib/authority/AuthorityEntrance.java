package com.jaltatia.ignite.jeelib.authority;

import com.jaltatia.ignite.jeelib.domain.ApiResult;

/**
 * The application's answer to whether an account may use a project; ProjectAuthorityCheckAspect
 * asks it before a site API runs.
 */
public interface AuthorityEntrance {

    /**
     * @param projectId   the project named in the request (null when none was given)
     * @param accountName the request's "account-name"
     * @param isAdmin     whether the request's "api-permission" is an administrator's
     * @return a success result when the account is bound to the project
     */
    ApiResult checkProjectBind(Long projectId, String accountName, boolean isAdmin);
}
