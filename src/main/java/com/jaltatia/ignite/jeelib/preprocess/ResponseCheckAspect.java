/*
 * Runs around ResponseBody-annotated methods in controller packages under com.jaltatia, turning
 * their results into ApiResult values. Any throwable from the method is logged and replaced with
 * SYSTEM_INTERNAL_ERROR. An unsuccessful result is stored as the "error-result" attribute on the
 * current request, where PreprocessFilter reads it for its log line.
 */
package com.jaltatia.ignite.jeelib.preprocess;

import com.jaltatia.ignite.jeelib.domain.ApiResult;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Order(10)
public class ResponseCheckAspect {
    private Logger logger = LoggerFactory.getLogger(ResponseCheckAspect.class);

    /**
     * Matches any method in a package path containing a controller segment beneath com.jaltatia.
     */
    @Pointcut("execution(* com.jaltatia..controller..*(..))")
    public void responseCheckPointcut() {
    }

    @Around("responseCheckPointcut() && @annotation(org.springframework.web.bind.annotation.ResponseBody)")
    public ApiResult responseCheckCheck(ProceedingJoinPoint joinPoint){
        ApiResult result;
        try {
            // The cast sits inside the try, so a method returning another type becomes
            // SYSTEM_INTERNAL_ERROR.
            result = (ApiResult) joinPoint.proceed();
        } catch (Throwable throwable) {
            logger.error(throwable.getMessage(), throwable);
            result = ApiResult.SYSTEM_INTERNAL_ERROR;
        }
        if (!result.isSuccess()) {
            // A servlet request must be bound to the current thread here, as it is during normal
            // web dispatch.
            ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
            sra.getRequest().setAttribute("error-result",result);
        }
        return result;
    }

}
