/*
 * Converts android Uri values to and from plain JSON strings for the json library, writing the
 * Uri's toString form and reading it back with Uri.parse.
 */
package com.selvivan.video_merger.model;

import json.EditorState;
import json.TypeDeserializer;
import json.JsonNode;
import json.JsonString;
import json.SerializationContext;
import app.json.adapter.TypeSerializer;

import android.net.Uri;

import java.lang.reflect.Type;

public class UriInterfaceAdapter implements TypeDeserializer<Uri>, TypeSerializer<Uri> {
    @Override
    public Uri deserialize(JsonNode jsonNode, Type type, EditorState editorState) {
        return Uri.parse(jsonNode.getAsString());
    }

    @Override
    public JsonNode serialize(Uri uri, Type type, SerializationContext serializationContext) {
        return new JsonString(uri.toString());
    }
}
