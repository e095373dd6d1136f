/*
 * Unchecked exception that pairs an Errors value with the usual message and cause, so callers can
 * map a repository failure to an error code through getError.
 */
package com.jaltatia.ignite.jeelib.dao;

import com.jaltatia.ignite.jeelib.common.Errors;

public class RepositoryException extends RuntimeException {

    Errors error;

    public RepositoryException(Errors error, String message, Throwable cause) {
        super(message, cause);
        this.error = error;
    }

    /**
     * Leaves message and cause unset, so getMessage() returns null.
     */
    public RepositoryException(Errors error) {
        this.error = error;
    }

    public RepositoryException(Errors error, String message) {
        super(message);
        this.error = error;
    }

    public RepositoryException(Errors error, Throwable cause) {
        super(cause);
        this.error = error;
    }

    public Errors getError() {
        return error;
    }
}
