package jcrj.current.ews.entity;

/**
 * The server's answer: a success flag with the result, or the error.
 */
public class BaseEntity<T> {
    private boolean success;
    private T result;
    private ErrorBaseEntity.Error error;

    public boolean isSuccess() {
        return success;
    }

    public T getResult() {
        return result;
    }

    public ErrorBaseEntity.Error getError() {
        return error;
    }
}
