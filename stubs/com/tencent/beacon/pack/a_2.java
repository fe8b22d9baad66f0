// Stands in for Tencent beacon's packable struct (shortened name a_2) and its output buffer (a_3): a struct writes itself into the buffer.
package com.tencent.beacon.pack;

import java.io.ByteArrayOutputStream;

public abstract class a_2 {

    /** writeTo */
    public abstract void a(a_3 out);

    public static class a_3 {
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        public void write(byte[] bytes) {
            buffer.write(bytes, 0, bytes.length);
        }

        public byte[] toByteArray() {
            return buffer.toByteArray();
        }
    }
}
