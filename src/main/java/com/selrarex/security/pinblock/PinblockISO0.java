package com.selrarex.security.pinblock;

/**
 * Representación de un pinblock en formato ISO 0.
 *
 */
public class PinblockISO0 extends AbstractPinblock implements Pinblock {

    /**
     * Construye un pinblock en formato 0.
     */
    public PinblockISO0() {
        super("0");
    }

    /**
     * Genera el pinblock acorde al estándar.
     *
     * @return La representación hexadecimal del pinblock. Esta cadena de salida tiene todos sus caracteres hexadecimales
     * en mayúsculas.
     *
     * @throws IllegalStateException Si alguno de los parámetros e incorrecto (PIN o PAN de longitud incorrecta).
     */
    @Override
    public String toString() {

        String block1;

        // Missing values raise NullPointerException; only wrong lengths raise
        // IllegalStateException.
        if (getPin() == null) {
            throw new NullPointerException("No se puede generar el pinblock su el PIN es nulo.");
        }

        if (getPin().length() > 12 || getPin().length() < 4) {
            throw new IllegalStateException("El PIN debe tener 4 caractéres como mínimo y 12 como máximo");
        }

        if (getPan() == null) {
            throw new NullPointerException("No se puede generar el pinblock si el PAN es nulo.");
        }

        if (getPan().length() < 16 || getPan().length() > 19) {
            throw new IllegalStateException("El PAN debe tener 16 caractéres como mínimo y 19 como máximo");
        }

        // The PIN length is written as one hex digit. Example: format "0" and PIN "1234" give
        // "041234", padded with 'f' to "041234ffffffffff". A 12-digit PIN writes "c".
        block1 = getFormat() + Integer.toHexString(getPin().length()) + getPin();

        while (block1.length() < 16) {
            block1 += 'f';
        }

        // Takes the twelve PAN digits before the last one, after four zeros. Example:
        // "4000001234567899" gives "0000000123456789".
        String block2 = "0000" + getPan().substring(getPan().length() - 13, getPan().length() - 1);

        String pinblock = xor(block1, block2);

        return pinblock;
    }
}
