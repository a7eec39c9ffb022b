package org.apache.commons.codec;

import java.nio.charset.Charset;

/**
 * Charsets used by the codecs.
 */
public class CharsetConstants {

    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
}
