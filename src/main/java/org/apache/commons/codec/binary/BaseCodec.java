/*
 * Shared machinery for block codecs. Subclasses implement process, which writes output bytes into
 * a CodecContext buffer; this class grows that buffer and reads from it. decode calls process once
 * on the whole input, then again with a negative length to signal end of input. It then copies the
 * bytes between readPos and writePos into a new array. The buffer is allocated lazily and dropped
 * once fully read.
 */
package org.apache.commons.codec.binary;

public abstract class BaseCodec {

    protected final byte pad = (byte) '=';


    private final int unencodedBlockSize;

    private final int encodedBlockSize;

    protected final int lineLength;

    private final int chunkSeparatorLength;

    protected BaseCodec(final int unencodedBlockSize, final int encodedBlockSize,
                        final int lineLength, final int chunkSeparatorLength) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        final boolean useChunking = lineLength > 0 && chunkSeparatorLength > 0;
        // Rounds the line length down to whole encoded blocks; for example, 78 with block size 4
        // becomes 76. Unless both lengths are positive, chunking is off and lineLength is 0.
        this.lineLength = useChunking ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
        this.chunkSeparatorLength = chunkSeparatorLength;
    }

    /**
     * Allocates the context's buffer if it is missing, otherwise doubles its
     * capacity and copies the existing contents over.
     */
    private byte[] grow(CodecContext context) {
        if (null == context.buffer) {
            // A fresh buffer resets both positions, since readResults can null the buffer while
            // leaving them nonzero.
            context.buffer = new byte[getDefaultBufferSize()];
            context.writePos = 0;
            context.readPos = 0;
        } else {
            byte[] b = new byte[context.buffer.length * 2];
            System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
            context.buffer = b;
        }
        return context.buffer;
    }

    protected int getDefaultBufferSize() {
        return 8192;
    }

    int available(CodecContext context) {
        return null != context.buffer ? context.writePos - context.readPos : 0;
    }

    abstract void process(final byte[] in, int inPos, int inAvail, CodecContext context);

    protected abstract boolean isInAlphabet(final byte octet);

    protected byte[] ensureCapacity(final int minCapacity, final CodecContext context) {
        // Grows when there is no buffer or fewer than minCapacity bytes are free after writePos.
        return (null == context.buffer || context.buffer.length < context.writePos + minCapacity)
            ? grow(context) : context.buffer;
    }

    public byte[] decode(final byte[] pArray) {
        if (pArray == null || pArray.length == 0) {
            // Null and empty input are returned as given, so null in gives null out.
            return pArray;
        }
        final CodecContext context = new CodecContext();
        process(pArray, 0, pArray.length, context);
        process(pArray, 0, -1, context); // Notify decoder of EOF.
        final byte[] result = new byte[context.writePos - context.readPos];
        readResults(result, 0, result.length, context);
        return result;
    }

    int readResults(final byte[] b, final int bPos, final int bAvail, final CodecContext context) {
        if (null != context.buffer) {
            final int len = Math.min(available(context), bAvail);
            System.arraycopy(context.buffer, context.readPos, b, bPos, len);
            context.readPos += len;
            if (context.readPos >= context.writePos) {
                // Dropping the buffer makes the next write start a new buffer at position 0
                // through grow.
                context.buffer = null; // everything has been read
            }
            return len;
        }
        // Without a buffer, returns -1 once end of input was seen, otherwise 0 for nothing yet.
        return context.eof ? -1 : 0;
    }

    protected boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (final byte element : arrayOctet) {
            if (pad == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }
}
