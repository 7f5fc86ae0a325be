package fr.elnobex.swing.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * Writing is passed straight through. When reading, the whole input is first read as a tree. If
 * it is an object, a "meta" member is removed when it is an array (PHP's empty []). Other elements reach the delegate
 * unchanged.
 */
public class MetaUnwrapFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        final TypeAdapter delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter jsonElementAdapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter<T>() {

            @Override
            public void write(JsonWriter writer, T value) throws IOException {
                delegate.write(writer, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement jsonElement = (JsonElement) jsonElementAdapter.read(in);

                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject.has("meta")) {
                        JsonElement jsonMeta = jsonObject.get("meta");
                        if (jsonMeta.isJsonArray()) {
                            jsonObject.remove("meta");
                        }
                    }
                    // The delegate receives the tree as it is after the removal.
                    jsonElement = jsonObject.getAsJsonObject();
                }

                return (T) delegate.fromJsonTree(jsonElement);
            }
        }.nullSafe();
    }
}
