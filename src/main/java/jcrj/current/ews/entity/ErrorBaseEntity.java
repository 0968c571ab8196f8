/*
 * The error body nests one Error object. That object pairs a message with details, which callers
 * join straight after the message.
 */
package jcrj.current.ews.entity;

/**
 * The body of a failed request.
 */
public class ErrorBaseEntity {
    private Error error;

    public Error getError() {
        return error;
    }

    public static class Error {
        private String message;
        /**
         * Details may be absent; the message then stands alone.
         */
        private String details;

        public String getMessage() {
            return message;
        }

        public String getDetails() {
            return details;
        }
    }
}
