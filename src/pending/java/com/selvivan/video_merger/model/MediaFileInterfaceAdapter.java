/*
 * Converts MediaFile values to and from a JSON tree for the json library's type adapter machinery.
 * serialize writes the value using its runtime class into a tree writer and returns the single
 * element produced. deserialize wraps a JSON object in a stream reader and reads it back, always
 * as AudioFile.
 */
package com.selvivan.video_merger.model;

import json.ContentController;
import json.EditorState;
import json.JsonObject;
import json.JsonValue;
import json.SerializationContext;
import json.TypeDeserializer;
import app.json.adapter.TypeSerializer;
import json.ViewState;

import json.internal.StreamReader;
import json.internal.TreeWriter;
import json.internal.TypeAdapterHolder;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MediaFileInterfaceAdapter implements TypeDeserializer, TypeSerializer {

    @Override
    public Object deserialize(final JsonValue jsonValue, final Type type, final EditorState editorState) {
        // Any input that is not a JsonObject throws, including a Java null.
        if (!(jsonValue instanceof JsonObject)) {
            throw new IllegalStateException("Not a JSON Object: " + jsonValue);
        }

        JsonObject jsonObject = (JsonObject) jsonValue;
        // The state must be a TypeAdapterHolder.Context; any other implementation causes a
        // ClassCastException.
        TypeAdapterHolder.Context context = (TypeAdapterHolder.Context) editorState;
        ContentController contentController = context.holder.contentController;
        // Calling getClass on a null controller throws NullPointerException here, before any
        // reading starts.
        contentController.getClass();
        // The type argument is ignored; every object is read as AudioFile.
        TypeToken token = TypeToken.get((Type) AudioFile.class);
        // Reader over the JSON tree, starting with the object on an empty stack
        StreamReader reader = new StreamReader(StreamReader.UNREADABLE_READER);
        reader.stack = new Object[32];
        reader.stackSize = 0;
        reader.pathNames = new String[32];
        reader.pathIndices = new int[32];
        reader.push(jsonObject);
        return contentController.fromJson(reader, token);
    }

    @Override
    public JsonValue serialize(final Object mediaFile, final Type type, final SerializationContext serializationContext) {
        final TypeAdapterHolder.Context context = (TypeAdapterHolder.Context) serializationContext;
        final ContentController contentController = context.holder.contentController;

        contentController.getClass();
        // A null value becomes the library's null element without touching the writer.
        if (mediaFile == null) {
            return ViewState.NULL;
        }

        // Uses the runtime class rather than the declared type, so fields declared in the subclass
        // are written.
        Class<?> concreteClass = mediaFile.getClass();
        TreeWriter jsonWriter = new TreeWriter();
        contentController.writeValue(mediaFile, concreteClass, jsonWriter);
        ArrayList<?> stack = jsonWriter.stack;
        // The writer's stack must be empty once writing ends. Leftover entries mean no single
        // complete element was produced.
        if (!stack.isEmpty()) {
            throw new IllegalStateException("Expected one JSON element but was " + stack);
        }
        return jsonWriter.product;
    }
}
