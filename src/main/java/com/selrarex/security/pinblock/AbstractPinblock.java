package com.selrarex.security.pinblock;

/**
 * Holds the format code, PIN and PAN that subclasses combine in toString; the hex XOR helper below
 * is shared by them.
 */
public abstract class AbstractPinblock implements Pinblock {

    private String format;

    private String pin;

    private String pan;

    protected AbstractPinblock(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    /**
     * Realiza la operación de XOR en caracteres hexadecimales. Se asume que ambas cadenas hexa1 y hexa2
     * contienen representaciones hexadecimales de la misma información por lo que las cadenas
     * deben ser de la misma longitud. La implementación recorre el primer carácter de cada cadena, los
     * convierte a enteros, realiza el XOR y vuelve a calcular la representación hexadecimal del resultado.
     * Lo mismo para los segundos caracteres y así sucesivamente.
     *
     * @param hexa1 Cadena de caracteres hexadecimales
     * @param hexa2 Cadena de caracteres, en representación hexadecimal, a la que calcularle el XOR.
     *
     * @return El operador XOR calculado sobre hexa1 y hexa2.
     *
     * @throws NullPointerException si alguna de las cadenas es nula.
     * @throws IllegalArgumentException Si las cadenas hexa1 y hexa2 tienen distinta longitud o están vacías.
     */
    public String xor(String hexa1, String hexa2) {

        if (hexa1 == null) {
            if (hexa2 == null) {
                throw new NullPointerException("No se puede calcular el xor en valores nulos (hexa1, hexa2)");
            }
            throw new NullPointerException("No se puede calcular el xor en valores nulos (hexa1)");
        }
        else {
            if (hexa2 == null) {
                throw new NullPointerException("No se puede calcular el xor en valores nulos (hexa2)");
            }
        }

        int len1 = hexa1.length();
        int len2 = hexa2.length();

        if (len1 != len2) {
            throw new IllegalArgumentException("No se puede calcular el xor en cadenas de distinta long"
                    + "otid (len(hexa1)=" + len1 + ";len(hexa2)=" + len2 + ")"
                    );
        }

        if (len1 == 0) {
            throw new IllegalArgumentException("No se puede calcular el xor en cadenas vacías");
        }

        StringBuffer result = new StringBuffer(len1);

        // j always stays one ahead of i, so each pass takes a single hex digit; a non-hex
        // character makes parseInt throw NumberFormatException.
        for (int i = 0, j = i + 1; i < len1; i = j++) {

            int intChar1 = Integer.parseInt(hexa1.substring(i, j), 16);
            int intChar2 = Integer.parseInt(hexa2.substring(i, j), 16);
            int xor = intChar1 ^ intChar2;

            // The XOR of two digits is 0 to 15, so exactly one digit is appended and the result
            // keeps the input length. Input case does not matter, and the output is upper case.
            // Example: "A3" xor "5F" gives "FC".
            result.append(Integer.toHexString(xor).toUpperCase());
        }

        return result.toString();

    }
}
