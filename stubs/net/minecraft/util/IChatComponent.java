// Stand-in for Minecraft 1.7.10's IChatComponent (the game host): a chat text with a style and appended
// siblings, iterated as itself followed by its siblings' components; Serializer writes and reads the
// game's chat JSON.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;

public interface IChatComponent extends Iterable<IChatComponent> {
    IChatComponent func_150255_a(ChatStyle style);

    ChatStyle func_150256_b();

    IChatComponent func_150258_a(String text);

    IChatComponent func_150257_a(IChatComponent sibling);

    /** The text of this component alone. */
    String func_150261_e();

    /** The text of this component and its siblings. */
    String func_150260_c();

    /** Like func_150260_c, each part preceded by its style's codes and followed by a reset. */
    String func_150254_d();

    List<IChatComponent> func_150253_a();

    class Serializer {
        public static String func_150696_a(IChatComponent component) {
            return toJson(component).toString();
        }

        public static IChatComponent func_150699_a(String json) {
            // Only a JSON object is read; the game's reader also takes a bare string as a text and
            // an array as a component followed by siblings.
            return fromJson(new JsonParser().parse(json).getAsJsonObject());
        }

        private static JsonElement toJson(IChatComponent component) {
            // Always writes an object; the game writes an unstyled text without siblings as a bare
            // JSON string.
            JsonObject json = new JsonObject();
            component.func_150256_b().toJson(json);
            if (component instanceof ChatComponentTranslation) {
                ChatComponentTranslation t = (ChatComponentTranslation) component;
                json.addProperty("translate", t.func_150268_i());
                if (t.func_150271_j().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : t.func_150271_j())
                        with.add(arg instanceof IChatComponent ? toJson((IChatComponent) arg) : new JsonPrimitive(String.valueOf(arg)));
                    json.add("with", with);
                }
            } else {
                json.addProperty("text", component.func_150261_e());
            }
            if (!component.func_150253_a().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (IChatComponent sibling : component.func_150253_a())
                    extra.add(toJson(sibling));
                json.add("extra", extra);
            }
            return json;
        }

        /** Reads what toJson writes: an object, with components as objects and other arguments as strings. */
        private static IChatComponent fromJson(JsonObject json) {
            IChatComponent component;
            if (json.has("text")) {
                component = new ChatComponentText(json.get("text").getAsString());
            } else {
                JsonArray with = json.has("with") ? json.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++)
                    args[i] = with.get(i).isJsonPrimitive() ? with.get(i).getAsString() : fromJson(with.get(i).getAsJsonObject());
                component = new ChatComponentTranslation(json.get("translate").getAsString(), args);
            }
            if (json.has("extra"))
                for (JsonElement sibling : json.getAsJsonArray("extra"))
                    component.func_150257_a(fromJson(sibling.getAsJsonObject()));
            component.func_150255_a(ChatStyle.fromJson(json));
            return component;
        }
    }
}
