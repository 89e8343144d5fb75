/*
 * Abstract typed reader and writer pair: subclasses implement b to read a T from a J6.a_2 and c to
 * write one to a J6.b_2. The inner a_2, returned by a(), wraps the enclosing instance and handles
 * null tokens and null values itself before delegating to that instance.
 */
package C6;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public abstract class v_2<T> {
    /**
     * Returns a wrapper of this adapter that reads and writes JSON null for null values.
     */
    public final a_2 a() {
        // An instance that is already an a_2 is returned as is, so calling a() repeatedly never
        // stacks wrappers.
        if (!(this instanceof a_2)) {
            return new a_2();
        }
        return (a_2) this;
    }

    public abstract T b(J6.a_2 reader) throws MalformedJsonException, MalformedURLException, UnknownHostException;

    public abstract void c(J6.b_2 writer, T value) throws IOException;

    public final class a_2 extends v_2<T> {
        @Override
        public final T b(J6.a_2 reader) throws MalformedJsonException, MalformedURLException, UnknownHostException {
            // On a null token, e0 is called on the reader and null is returned without reaching
            // the enclosing adapter's b.
            if (reader.x0() == JsonToken.NULL) {
                reader.e0();
                return null;
            }
            return v_2.this.b(reader);
        }

        @Override
        public final void c(J6.b_2 writer, T value) throws IOException {
            if (value == null) {
                writer.B();
                return;
            }
            v_2.this.c(writer, value);
        }

        @Override
        public final String toString() {
            return "NullSafeTypeAdapter[" + v_2.this + "]";
        }
    }
}
