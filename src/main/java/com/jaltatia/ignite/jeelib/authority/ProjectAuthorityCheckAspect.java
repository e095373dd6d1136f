/*
 * Guards controller methods marked with ApiPermission by checking that the caller may use the
 * project named in the request. For a site API it finds a project id among the method's arguments:
 * a RequestBody object, a RequestParam named projectId, or a MultipartHttpServletRequest. It then
 * reads the account name and permission from request attributes and asks
 * AuthorityEntrance.checkProjectBind whether that account is bound to the project. An error
 * ApiResult stops the call; otherwise the controller's own ApiResult is returned.
 */
package com.jaltatia.ignite.jeelib.authority;

import com.jaltatia.ignite.jeelib.common.Errors;
import com.jaltatia.ignite.jeelib.domain.ApiResult;
import com.jaltatia.ignite.jeelib.domain.Grid;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Map;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Aspect
@Order(20)
public class ProjectAuthorityCheckAspect {

    @Autowired
    AuthorityEntrance authorityEntrance;

    Logger logger = LoggerFactory.getLogger(ProjectAuthorityCheckAspect.class);

    /**
     * Matches execution of any method of any type in a package named controller anywhere below
     * com.jaltatia; the around advice narrows this to methods that carry ApiPermission.
     */
    @Pointcut("execution(* com.jaltatia..controller..*(..))")
    public void projectAuthorityCheckPointcut() {
    }

    @Around(value = "projectAuthorityCheckPointcut() && @annotation(com.jaltatia.ignite.jeelib.authority.ApiPermission)")
    public ApiResult projectAuthorityCheck(ProceedingJoinPoint joinPoint) {
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();

        ApiPermission methodSecurity = method.getAnnotation(ApiPermission.class);
        // Methods whose permission value is not a site API skip the project check entirely and go
        // straight to proceed.
        if (methodSecurity != null && PermissionManager.isSiteApi(methodSecurity.value())) {
            ApiResult result = new ApiResult(Errors.PROJECT_ID_INVALID);

            Parameter[] parameters = method.getParameters();
            if (parameters == null) {
                return result;
            }

            // the first parameter carrying a project id decides which project is checked
            Long projectId = null;
            for (int i = 0; i < parameters.length; ++i) {
                Parameter parameter = parameters[i];
                // A body argument is searched with getProjectId, and if it yields no usable id the
                // call ends at once, even when a later parameter would hold one.
                if (parameter.getAnnotation(RequestBody.class) != null) {
                    projectId = getProjectId(joinPoint.getArgs()[i], parameters[i].getType());
                    if (projectId == null) {
                        return result;
                    }
                    break;
                } else if (parameter.getAnnotation(RequestParam.class) != null) {
                    String name = parameter.getAnnotation(RequestParam.class).value();
                    // Only a RequestParam whose value is exactly projectId counts; other request
                    // params are passed over and the loop continues.
                    if (name != null && name.equals("projectId")) {
                        // A String argument is parsed, so 42 becomes 42L while abc or a null
                        // string ends the call as invalid; a Long is used as is, and any other
                        // declared type is invalid.
                        if (parameter.getType().equals(String.class)) {
                            try {
                                projectId = Long.valueOf((String) joinPoint.getArgs()[i]);
                            } catch (NumberFormatException e) {
                                return result;
                            }
                        } else if (parameter.getType().equals(Long.class)) {
                            projectId = (Long) joinPoint.getArgs()[i];
                        } else {
                            return result;
                        }
                        break;
                    }
                } else if (joinPoint.getArgs()[i] instanceof MultipartHttpServletRequest) {
                    try {
                        projectId = Long.valueOf(((MultipartHttpServletRequest) (joinPoint.getArgs()[i])).getParameter("projectId"));
                    } catch (NumberFormatException e) {
                        return result;
                    }
                    break;
                }
            }

            // If no parameter matched, projectId stays null and is still passed to the check
            // below.
            ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
            String name = (String) servletRequestAttributes.getRequest().getAttribute("account-name");
            Integer permission = (Integer) servletRequestAttributes.getRequest().getAttribute("api-permission");
            if (permission == null) {
                permission = PermissionManager.USER;
            }

            try {
                ApiResult authorityResult = authorityEntrance.checkProjectBind(projectId, name, PermissionManager.isAdmin(permission));
                // A null or unsuccessful answer yields ACCOUNT_NO_SITE_PERMISSION_ERROR, while an
                // exception thrown by the check yields the PROJECT_ID_INVALID result instead.
                if (authorityResult == null || !authorityResult.isSuccess()) {
                    return new ApiResult(Errors.ACCOUNT_NO_SITE_PERMISSION_ERROR);
                }
            } catch (Exception e) {
                return result;
            }
        }

        try {
            // Any Throwable from the controller becomes SYSTEM_INTERNAL_ERROR, including a
            // ClassCastException when the method does not return ApiResult. It is logged with its
            // stack trace.
            return (ApiResult) joinPoint.proceed();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            return new ApiResult(Errors.SYSTEM_INTERNAL_ERROR);
        }
    }

    /**
     * For a Grid it reads the projectId entry of the and-filter map. For any other body it
     * reflectively reads the field projectId, or siteId when the declared parameter class has no
     * projectId field. getDeclaredField sees only fields declared on that exact class, not
     * inherited ones. Any failure returns null: a missing field, a non-String map value, an
     * Integer field or unparsable text.
     */
    private Long getProjectId(Object obj, Class classObj) {
        Long projectId = null;

        try {
            if (obj instanceof Grid) {
                Map params = ((Grid) obj).getFilterAnd();
                if (params != null) {
                    String projectIdString = (String) params.get("projectId");
                    projectId = Long.valueOf(projectIdString);
                }
            } else {
                Field field;
                try {
                    field = classObj.getDeclaredField("projectId");
                } catch (Exception ex) {
                    field = classObj.getDeclaredField("siteId");
                }
                field.setAccessible(true);
                Object projectObj = field.get(obj);
                if (projectObj != null) {
                    if (projectObj.getClass().equals(String.class)) {
                        projectId = Long.valueOf((String) projectObj);
                    } else {
                        projectId = (Long) projectObj;
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }

        // Zero counts as no id, so a body with projectId 0 or "0" is rejected like a missing one;
        // a body with siteId "7" and no projectId field returns 7.
        if (projectId == null || projectId == 0l) {
            return null;
        }
        return projectId;
    }

}
