/*
 * Declares one method that reads a Number from a J6.a_2 reader.
 */
package C6;

import com.google.gson.stream.MalformedJsonException;

public interface u_2 {
    Number readNumber(J6.a_2 reader) throws MalformedJsonException;
}
