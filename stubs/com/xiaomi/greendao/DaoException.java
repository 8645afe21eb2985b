// Stand-in for greenDAO's DaoException (repackaged under com.xiaomi.greendao): unchecked.
package com.xiaomi.greendao;

public class DaoException extends RuntimeException {
    public DaoException(String message) {
        super(message);
    }

    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }
}
