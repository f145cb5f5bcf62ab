/*
 * Gson adapter that stores an Interval as one string, its start and end times joined by "-", and
 * parses that string back.
 */
package ru.welrovio.messagesender.config;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.time.LocalTime;

import ru.welrovio.api.time.Interval;

public class IntervalSerializer implements JsonSerializer<Interval>, JsonDeserializer<Interval> {

    @Override
    public JsonElement serialize(Interval src, Type typeOfSrc, JsonSerializationContext context) {
        // LocalTime.toString omits zero seconds, so an interval from 20:32 to 20:35 becomes
        // "20:32-20:35".
        return new JsonPrimitive(src.getStart().toString() + "-" + src.getEnd().toString());
    }

    @Override
    public Interval deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String text = json.getAsString();
        // LocalTime text never contains "-", so the first "-" is the separator. A string without
        // one makes substring throw StringIndexOutOfBoundsException.
        LocalTime firstTime = LocalTime.parse(text.substring(0, text.indexOf("-")));
        LocalTime secondTime = LocalTime.parse(text.substring(text.indexOf("-") + 1));
        return new Interval(firstTime, secondTime);
    }
}
