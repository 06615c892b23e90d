package com.selrarex.security.pinblock;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Herramienta para cifrar información.
 *
 */
public class CipherTool {

    // Algoritmo de cifrado
    private Cipher cipher;

    private byte[] keyBytes;

    /**
     * ECB with no padding accepts only whole 8-byte blocks, so the hex passed to encrypt must be a
     * multiple of 16 characters, or doFinal fails and a PinblockException is thrown.
     */
    private static final String TRANSFORMATION = "DES/ECB/NoPadding";

    private static final String ALGORITHM_DES = "DES";

    /**
     * Provider lookup failures are rethrown unchecked, so construction declares no checked
     * exceptions.
     */
    public CipherTool() {
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);

        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex);

        } catch (NoSuchPaddingException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Cifra el texto dado utilizando la clave de cifrado previamente establecida con setKeyBytes.
     *
     * @param str Texto en claro a cifrar.
     *
     * @return El texto cifrado, en representación hexadecimal.
     *
     * @throws IllegalStateException Si no se ha establecido previamente la clave de cifrado.
     * @throws PinblockException Si se produce algún error no esperado.
     */
    public String encrypt(String str) {

        // The cipher is initialised only in setKeyBytes; this check keeps doFinal from running on
        // an uninitialised cipher.
        if (keyBytes == null) {
            throw new IllegalStateException("No se ha establecido la llave de cifrado");
        }

        byte[] clear = genArray(str);

        byte[] enc = null;

        try {

            // doFinal returns the cipher to its initialised state, so the same instance can
            // encrypt again with the same key.
            enc = cipher.doFinal(clear);

        } catch (IllegalStateException ex) {
            throw new PinblockException(ex);

        } catch (IllegalBlockSizeException ex) {
            throw new PinblockException(ex);

        } catch (BadPaddingException ex) {
            throw new PinblockException(ex);
        }

        String result = genHexa(enc);

        return result;
    }

    private SecretKey getKey() {
        return new SecretKeySpec(getKeyBytes(), ALGORITHM_DES);
    }

    /**
     * Devuelve la representación hexadecimal del arreglo de bytes dado.
     *
     * @param enc Arreglo de bytes.
     *
     * @return La representación hexadecimal del arreglo de bytes.
     */
    public static String genHexa(byte[] enc) {

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < enc.length; i++) {

            // Widening keeps the sign: byte 0xA3 becomes "ffffffa3" and 0x05 becomes "5". The "00"
            // prefix plus keeping the last two characters yields "a3" and "05".
            int posSigByte = enc[i];

            String posSig = "00" + Integer.toHexString(posSigByte);
            posSig = posSig.substring(posSig.length() - 2, posSig.length());
            sb.append(posSig);
        }

        String result = sb.toString().toUpperCase();

        return result;
    }

    /**
     * Genera una arreglo de bytes que equivale a la cadena hexadecimal dada. Para cada dos caracteres
     * de hexa se genera un byte en la salida.
     *
     * @param hexa Representación hexadecimal de la cadena.
     *
     * @return Una arreglo de bytes equivalente a hexa.
     *
     * @throws NumberFormatException Si hexa no es una cadena con formato hexadecimal válido.
     *
     */
    public static byte[] genArray(String hexa) {

        // Two characters make one byte, so the length must be even. An odd length makes the final
        // substring run past the end and throw StringIndexOutOfBoundsException. A null input
        // throws NullPointerException.
        byte[] result = new byte[hexa.length() / 2];

        for (int i = 0; i < hexa.length(); i += 2) {

            // The pair is parsed as a long and then narrowed, so values 80 to FF map to negative
            // bytes instead of being out of range for a byte.
            byte currentByte = (byte) Long.parseLong(hexa.substring(i, i + 2), 16);

            result[i / 2] = currentByte;
        }

        return result;
    }

    /**
     * Returns the stored array itself, so changes made by the caller reach this object's key.
     */
    public byte[] getKeyBytes() {
        return keyBytes;
    }

    /**
     * Establece el arreglo de bytes que contiene la clave de cifrado.
     *
     * @param keyBytes Arreglo de 8 bytes que contiene la clave de cifrado binaria.
     *
     * @throws NullPointerException Si keyBytes es null.
     * @throws IllegalArgumentException Si keyBytes no tiene longitud es 8.
     * @throws PinblockException Si se produce un error no esperado en el proveedor de seguridad de java.
     */
    public void setKeyBytes(byte[] keyBytes) {

        if (keyBytes == null) {
            throw new NullPointerException("La llave de cifrado no puede ser nula.");
        }

        if (keyBytes.length != 8) {
            throw new IllegalArgumentException("La llave de cifrado debe tener una longitud de 8 bytes.");
        }

        try {
            // getKey reads this field, so it has to be assigned before init.
            this.keyBytes = keyBytes;
            cipher.init(Cipher.ENCRYPT_MODE, getKey());

        } catch (InvalidKeyException ex) {
            throw new PinblockException(ex);
        }
    }

    /**
     * Establece el String que contiene la clave de cifrado.
     *
     * @param keyHexa Cadena que contiene la clave de cifrado en representación hexadecimal.
     *
     * @throws NullPointerException Si keyHexa es nulo.
     * @throws IllegalArgumentException Si keyHexa no es de 16 caracteres de longitud.
     * @throws NumberFormatException Si keyHexa no tiene formato hexadecimal.
     * @throws PinblockException Si se produce un error no esperado en el proveedor de seguridad de java.
     */
    public void setKeyHexa(String keyHexa) {

        if(keyHexa == null) {
            throw new NullPointerException("La llave de cifrado no puede ser nula.");
        }

        // 16 hex characters convert to the 8 bytes that setKeyBytes requires.
        if(keyHexa.length() != 16) {
            throw new IllegalArgumentException("La llave de cifrado debe tener una longitud 16 caracteres hexadecimales.");
        }

        byte[]keyBytes = genArray(keyHexa);
        setKeyBytes(keyBytes);
    }
}
