/*
 * An unchecked exception that the codec helpers, such as hexDecodeString, use to report failures
 * with a message and a cause.
 */
package com.chartboost.sdk.codec;

public class CodecException extends RuntimeException {
    public CodecException(String error) {
        super(error);
    }

    public CodecException() {
        super();
    }

    public CodecException(String error, Throwable cause) {
        super(error, cause);
    }

    public CodecException(Throwable cause) {
        super(cause);
    }
}
