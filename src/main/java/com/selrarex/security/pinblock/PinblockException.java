package com.selrarex.security.pinblock;

/**
 * Excepción producida durante la generación de un PIN.
 *
 * The PinblockException class specifies a general exception. A PinblockException is thrown when an error
 * occurred during the generation of a protected Pinblock.
 *
 *
 * @see java.lang.RuntimeException
 */
public class PinblockException extends RuntimeException {

    /**
     * Construct a PinblockException with an specified cause
     *
     * @param cause the cause.
     */
    public PinblockException(Throwable cause) {
        // Unchecked, so provider exceptions wrapped here propagate without throws clauses. With
        // only a cause, the message is the cause's toString.
        super(cause);
    }

    /**
     * Constructs a PinblockException with the desired detailed message and cause.
     *
     * @param message detail of the exception.
     * @param cause to be associated to this exception.
     */
    public PinblockException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a PinblockException with the desired detailed message.
     *
     * @param message detail of the exception
     */
    public PinblockException(String message) {
        // Used for failures detected by this code itself, where there is no underlying exception.
        super(message);
    }

    /**
     * Constructs a PinblockException with no detailed message.
     */
    public PinblockException() {
    }
}
