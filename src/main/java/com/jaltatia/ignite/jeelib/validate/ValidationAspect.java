/*
 * Around advice for controller methods in com.jaltatia packages that take a BindingResult
 * parameter. It finds that argument and, if it holds errors, turns the first error's default
 * message into an ApiResult without calling the controller. A message made of a minus sign and
 * five or six digits is parsed as a numeric error code. Any other message is looked up as an
 * Errors constant name, and INVALID_PARAMS is the fallback. With no errors the controller runs,
 * and any throwable from it becomes SYSTEM_INTERNAL_ERROR.
 */
package com.jaltatia.ignite.jeelib.validate;

import com.jaltatia.ignite.jeelib.common.Errors;
import com.jaltatia.ignite.jeelib.domain.ApiResult;

import java.util.regex.Pattern;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;
import org.springframework.validation.BindingResult;

/**
 * 请求参数校验，在形参中存在BindingResult即说明该请求需要进行参数校验，此时在请求进入controller之前对参数进行合法性校验
 */
@Aspect
public class ValidationAspect {

    /**
     * Accepts a minus sign followed by exactly five or six digits: "-10543" matches, while "-1054"
     * and "10543" do not.
     */
    private Pattern pattern = Pattern.compile("^-\\d{5,6}$");

    private Logger logger = LoggerFactory.getLogger(ValidationAspect.class);

    @Around("validationAspect()")
    public ApiResult process(ProceedingJoinPoint joinPoint){

        //拦截的参数集合
        Object[] args = joinPoint.getArgs();
        //绑定校验结果
        BindingResult result = null;
        for (int index = 0; index < args.length; index++) {
            if(args[index] instanceof BindingResult){
                //获取绑定的结果
                result = (BindingResult) args[index];
                // Only the first BindingResult argument is used, even if the method declares more
                // than one.
                break;
            }
        }
        //请求是否校验到参数错误
        if(result.hasErrors()){

            //只获取第一个错误信息
            String reason = result.getAllErrors().get(0).getDefaultMessage();

            //若未捕获到参数校验错误，返回默认无法识别的invalid params错误
            if(StringUtils.isEmpty(reason)){
                return new ApiResult(Errors.INVALID_PARAMS);
            }

            //若异常reason已经满足自定义错误码格式，则解析错误码 -10543
            if(pattern.matcher(reason).matches()){
                // The sign is kept, so "-10543" becomes the int -10543; at most six digits always
                // fit in an int, so parseInt cannot overflow here.
                return new ApiResult(Integer.parseInt(reason));
            //否则，从错误枚举表错误
            }else {
                try{
                    // valueOf throws when the message is not the exact name of an Errors constant,
                    // for example a readable sentence; the catch then maps it to INVALID_PARAMS.
                    Errors error = Errors.valueOf(reason);
                    return new ApiResult(error.getErrorCode(), error.getMessage());
                }catch (Exception e){
                    logger.error(e.getMessage());
                    return new ApiResult(Errors.INVALID_PARAMS);
                }
            }
        //否则，正常请求controller
        }else{
            try {
                // The cast assumes advised methods return ApiResult; any other return type throws
                // ClassCastException inside this try, so it too becomes SYSTEM_INTERNAL_ERROR.
                return (ApiResult) joinPoint.proceed();
            } catch (Throwable throwable) {
                logger.error("Api process error. ", throwable);
                //若在请求controller业务逻辑中未捕获该异常，最后流入返回一个系统内部错误
                return new ApiResult(Errors.SYSTEM_INTERNAL_ERROR);
            }
        }
    }

    //参数校验拦截参数为controller方法中存在BindingResult的
    @Pointcut("execution(* com.jaltatia..controller..*(..,org.springframework.validation.BindingResult,..))")
    public void validationAspect(){}
}
