/*
 * Converts between byte arrays and streams: it wraps an array in an in-memory stream, or drains a
 * stream completely into a new array.
 */
package com.eltanix.nym.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteToInputStream {

    public static final InputStream byte2Input(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }

    /**
     * 从输入流中获取字节数组
     *
     * @param inputStream 输入流
     * @return 字节数组数据
     * @throws IOException
     */
    public static final byte[] input2byte(InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buff = new byte[100];
        int rc = 0;
        // Copies up to 100 bytes per read until read returns -1 at end of stream; closing the
        // stream is left to the caller.
        while ((rc = inputStream.read(buff, 0, 100)) > 0) {
            byteArrayOutputStream.write(buff, 0, rc);
        }
        return byteArrayOutputStream.toByteArray();

    }
}
