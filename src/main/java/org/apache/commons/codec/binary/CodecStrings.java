/*
 * Builds Strings from bytes using the charset in CharsetConstants.DEFAULT_CHARSET, returning null
 * for null input.
 */
package org.apache.commons.codec.binary;

import java.nio.charset.Charset;

public class CodecStrings {

    public static String newString(final byte[] bytes) {
        return newString(bytes, org.apache.commons.codec.CharsetConstants.DEFAULT_CHARSET);
    }

    private static String newString(final byte[] bytes, final Charset charset) {
        return bytes == null ? null : new String(bytes, charset);
    }

}
