package com.alroza.ppbe.web.model.fileCenter;

/**
 * Thrown by FileStorageService when a storage directory cannot be created or a file cannot be
 * stored.
 */
public class FileStorageException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FileStorageException(String message) {
        super(message);
    }

    public FileStorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
