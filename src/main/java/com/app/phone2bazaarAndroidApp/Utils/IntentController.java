/*
 * Builds and starts activity intents that carry the flags NEW_TASK and CLEAR_TOP. Optionally, it
 * carries map values turned into byte-array extras by Serializer. receiveIntent reverses that on
 * the receiving side, so values sent with sendIntent must be read back with receiveIntent under
 * the same key.
 */
package com.app.phone2bazaarAndroidApp.Utils;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IntentController {

    public static void sendIntent(Context cxt, Class<?> destinationClass) {
        cxt.startActivity(makeIntent(cxt, destinationClass));
    }

    public static <T> Intent makeIntent(Context cxt, Class<?> destinationClass, Map<String, T> data) {
        Intent it = new Intent(cxt, destinationClass);

        // Each value goes through Java serialization. A value that fails to serialize throws
        // IOException, which is only logged, so that key is left out of the intent while the
        // others are still added.
        for (Map.Entry<String, T> e : data.entrySet()) {
            try {
                byte[] serialized_bytes = Serializer.serialize(e.getValue());
                it.putExtra(e.getKey(), serialized_bytes);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // setFlags replaces any flags already on the new intent. The result is the same as
        // addFlags in the overload below, because a fresh Intent has none.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }

    public static Intent makeIntent(Context cxt, Class<?> destinationClass) {
        Intent intent = new Intent(cxt, destinationClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static <T> void sendIntent(Context cxt, Class<?> destinationClass, Map<String, T> data) {
        cxt.startActivity(makeIntent(cxt, destinationClass, data));
    }

    /**
     * Returns null if the intent holds no value under key or deserialization throws. The caller
     * must cast the result to the type that was sent.
     */
    public static Object receiveIntent(Intent it, String key) {
        try {
            byte[] serialized_bytes = it.getByteArrayExtra(key);
            return serialized_bytes == null ? null : Serializer.deserialize(serialized_bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * This is a raw HashMap whose put returns the map itself, so entries can be chained, for
     * example new CustomHashMap().put("a", x).put("b", y).
     */
    public static class CustomHashMap extends HashMap {
        public <T> CustomHashMap put(String key, T data) {
            super.put(key, data);
            return this;
        }
    }
}
