package com.selrarex.security.pinblock;

/**
 * Define un pinblock de transacciones. Un pinblock es una representación protegida del PIN de una
 * tarjeta.
 *
 * Esta clase no mantiene el objeto pinblock, únicamente representa un pinblock que se puede generar.
 *
 *
 */
public interface Pinblock {

    /**
     * Format code of the block; PinblockISO0 returns "0" and writes it as the first hex digit.
     */
    public String getFormat();

    public String getPin();

    /**
     * PIN and PAN must both be set before toString builds the block.
     */
    public void setPin(String pin);

    public String getPan();

    public void setPan(String pan);

    /**
     * Genera la representación en hexadecimales del pinblock. La cadena de salida están en mayúsculs.
     *
     * @return La representación hexadecimal, en mayúsculas, del pinblock.
     * @throws IllegalStateException Si alguno de los parámetros para generar el pinblock es incorrecto.
     */
    public String toString();
}
