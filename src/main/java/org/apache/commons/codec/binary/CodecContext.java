package org.apache.commons.codec.binary;

/**
 * State of one codec run: the output buffer, the read and write positions in it, and whether the
 * end of input was reached.
 */
class CodecContext {

    byte[] buffer;

    int readPos;

    int writePos;

    boolean eof;
}
