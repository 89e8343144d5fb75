/*
 * Holds one publicly settable JsonParser reference and nothing else.
 */
package file.io;

import app.json.adapter.JsonParser;

public final class ListenerSlot {
    public JsonParser gsonProvider;
}
