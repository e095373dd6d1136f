/*
 * Wraps each HTTP request to tag it with a random request id, time it, and log one summary line
 * after the rest of the chain has run. The id is stored as the "request-id" attribute and passed
 * to TracerHelper. The status in the log comes from an "error-result" attribute that
 * ResponseCheckAspect sets for unsuccessful results. The request body is read back from the
 * wrapper after the chain returns, so downstream code sees the wrapper rather than the raw
 * request.
 */
package com.jaltatia.ignite.jeelib.preprocess;

import com.jaltatia.ignite.jeelib.JeelibConfiguration;
import com.jaltatia.ignite.jeelib.domain.ApiResult;

import java.io.IOException;
import java.io.Reader;
import java.util.UUID;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.web.filter.OncePerRequestFilter;

@JeelibConfiguration
@WebFilter(filterName = "preprocess-filter",urlPatterns = "/*")
@Order(10)
public class PreprocessFilter extends OncePerRequestFilter {

    private Logger log = LoggerFactory.getLogger(PreprocessFilter.class);

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        long now = System.currentTimeMillis();
        String requestId = UUID.randomUUID().toString();
        // Set before the chain runs, so downstream code can read the id.
        request.setAttribute("request-id",requestId);
        TracerHelper.setRequestId(requestId);

        // The same wrapper is passed down the chain and read again for the log, so both must use
        // it.
        BufferedServletRequestWrapper wrapper = new BufferedServletRequestWrapper(request);
        filterChain.doFilter(wrapper,response);

        // Read from the original request object, where ResponseCheckAspect stores failed results.
        ApiResult errorResult = (ApiResult) request.getAttribute("error-result");
        // For example, an error code of 1001 with message "bad" logs as "1001|bad"; no attribute
        // logs "SUCCESS".
        String status = errorResult == null? "SUCCESS" : errorResult.getErrorCode() + "|" + errorResult.getMessage();
        // Logged only when the chain returns normally; if it throws, no summary line is written.
        log.info("[REQUEST-ID:{}] [ACCOUNT:{}, IP:{}], API cost: {}ms, status:{}, request : {}, params : {}",
                requestId,
                wrapper.getAttribute("account-name"),
                wrapper.getRemoteHost(),
                System.currentTimeMillis() - now,
                status,
                wrapper.getRequestURI(),
                getParamString(wrapper.getReader()));
    }

    /**
     * Reads the whole reader into a string and closes it, returning null if there is no reader or
     * if reading fails.
     */
    private String getParamString(Reader reader) {
        if (reader == null) {
            return null;
        }
        try {
            StringBuilder result = new StringBuilder();
            long length = 0;
            char[] buff = new char[1024 * 4];
            // Reads in 4096-character blocks until read returns -1.
            for (int charsRead = reader.read(buff); -1 != charsRead; charsRead = reader.read(buff) ) {
                result.append(buff, 0, charsRead);
                length += charsRead;
            }
            // The limit is checked only after the whole body is already in memory.
            if (length > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("reader is too large.");
            }
            return result.toString();
        }catch (IOException e){
            // ignore...
        }finally {
            // The reader is closed on every path, including after a read error.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }
        return null;
    }
}
