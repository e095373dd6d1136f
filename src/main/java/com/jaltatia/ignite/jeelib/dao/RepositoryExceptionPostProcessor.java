/*
 * Translates Spring data access exceptions raised by repository calls into RepositoryException.
 * postProcess adds one stateless interceptor instance to each repository proxy. The interceptor
 * runs the call, and when one of the listed exception types escapes, it rethrows that exception
 * wrapped with Errors.UNKNOWN_ERROR, keeping the original as cause.
 */
package com.jaltatia.ignite.jeelib.dao;

import com.jaltatia.ignite.jeelib.common.Errors;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.dao.CleanupFailureDataAccessException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.dao.DeadlockLoserDataAccessException;
import org.springframework.dao.IncorrectUpdateSemanticsDataAccessException;
import org.springframework.dao.InvalidDataAccessApiUsageException;
import org.springframework.dao.InvalidDataAccessResourceUsageException;
import org.springframework.dao.OptimisticLockingFailureException;
import org.springframework.dao.TypeMismatchDataAccessException;
import org.springframework.dao.UncategorizedDataAccessException;
import org.springframework.data.repository.core.RepositoryInformation;
import org.springframework.data.repository.core.support.RepositoryProxyPostProcessor;

public class RepositoryExceptionPostProcessor implements RepositoryProxyPostProcessor {

    @Override
    public void postProcess(ProxyFactory factory, RepositoryInformation repositoryInformation) {
        // The same enum instance is shared by every proxy, which works because the interceptor
        // keeps no state.
        factory.addAdvice(RepositoryExceptionPopulatingMethodInterceptor.INSTANCE);
    }

    /**
     * {@link org.aopalliance.intercept.MethodInterceptor} that wraps Spring data access exceptions
     * thrown by repository invocations into a {@link RepositoryException}.
     */
    enum RepositoryExceptionPopulatingMethodInterceptor implements MethodInterceptor {
        INSTANCE;

        @Override
        public Object invoke(MethodInvocation invocation) throws Throwable {

            // A normal return value passes through untouched; any exception not caught below,
            // checked or unchecked, propagates unchanged.
            try {
                return invocation.proceed();
            } catch (TypeMismatchDataAccessException e) {
                // Every listed type gets the same code, so callers cannot tell the cases apart by
                // getError and must inspect getCause for the original exception.
                throw new RepositoryException(Errors.UNKNOWN_ERROR, e);
            } catch (CleanupFailureDataAccessException e) {
                // A new catch for a superclass of any type here must go after that type's clause,
                // since Java rejects a clause that can never be reached.
                throw new RepositoryException(Errors.UNKNOWN_ERROR, e);
            } catch (DataAccessResourceFailureException e) {
                throw new RepositoryException(Errors.UNKNOWN_ERROR, e);
            } catch (DataIntegrityViolationException e) {
                throw new RepositoryException(Errors.UNKNOWN_ERROR, e);
            } catch (DeadlockLoserDataAccessException e) {
                throw new RepositoryException(Errors.UNKNOWN_ERROR, e);
            } catch (IncorrectUpdateSemanticsDataAccessException e) {
                throw new RepositoryException(Errors.UNKNOWN_ERROR, e);
            } catch (InvalidDataAccessApiUsageException e) {
                throw new RepositoryException(Errors.UNKNOWN_ERROR, e);
            } catch (InvalidDataAccessResourceUsageException e) {
                throw new RepositoryException(Errors.UNKNOWN_ERROR, e);
            } catch (OptimisticLockingFailureException e) {
                throw new RepositoryException(Errors.UNKNOWN_ERROR, e);
            } catch (DataRetrievalFailureException e) {
                throw new RepositoryException(Errors.UNKNOWN_ERROR, e);
            } catch (UncategorizedDataAccessException e) {
                // This last clause catches the generic type Spring uses for data access errors it
                // could not classify.
                throw new RepositoryException(Errors.UNKNOWN_ERROR, e);
            }

        }
    }
}
