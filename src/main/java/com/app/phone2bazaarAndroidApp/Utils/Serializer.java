/*
 * Turns an object into a byte array and back using Java object streams. The object and everything
 * it references must be Serializable. deserialize rebuilds a new object graph from the bytes that
 * serialize produced.
 */
package com.app.phone2bazaarAndroidApp.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Serializer {

    public static byte[] serialize(Object data) throws IOException {
        ByteArrayOutputStream b_out = new ByteArrayOutputStream();
        ObjectOutputStream o_out = new ObjectOutputStream(b_out);
        o_out.writeObject(data);
        return b_out.toByteArray();
    }

    public static Object deserialize(byte []serializedBytes) throws IOException, ClassNotFoundException {
        ByteArrayInputStream b_in = new ByteArrayInputStream(serializedBytes);
        ObjectInputStream o_in = new ObjectInputStream(b_in);
        // The result is typed as Object, and the caller casts it. A class missing at read time
        // surfaces as ClassNotFoundException.
        return o_in.readObject();
    }

}
