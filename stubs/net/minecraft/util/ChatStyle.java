// Stand-in for Minecraft 1.7.10's ChatStyle (the game host): colour and click action of a chat
// component; what a style leaves unset comes from its parent (the component it was appended to).
package net.minecraft.util;

import com.google.gson.JsonObject;

import net.minecraft.event.ClickEvent;

public class ChatStyle {
    private static final ChatStyle ROOT = new ChatStyle();

    ChatStyle parent;
    private EnumChatFormatting color;
    private ClickEvent click;

    private ChatStyle up() {
        return parent == null ? ROOT : parent;
    }

    private EnumChatFormatting color() {
        return color != null || this == ROOT ? color : up().color();
    }

    public ChatStyle func_150238_a(EnumChatFormatting color) {
        this.color = color;
        return this;
    }

    public ClickEvent func_150235_h() {
        return click != null || this == ROOT ? click : up().func_150235_h();
    }

    public ChatStyle func_150241_a(ClickEvent click) {
        this.click = click;
        return this;
    }

    /** True when this style sets nothing itself. */
    public boolean func_150229_g() {
        return color == null && click == null;
    }

    /** The code of the colour in effect. */
    public String func_150218_j() {
        if (func_150229_g())
            return parent == null ? "" : parent.func_150218_j();
        return color() != null ? color().toString() : "";
    }

    /** The same settings and parent. */
    public ChatStyle func_150232_l() {
        ChatStyle copy = new ChatStyle();
        copy.parent = parent;
        copy.color = color;
        copy.click = click;
        return copy;
    }

    /** Everything in effect, set on a style without a parent. */
    public ChatStyle func_150206_m() {
        ChatStyle copy = new ChatStyle();
        copy.color = color();
        copy.click = func_150235_h();
        return copy;
    }

    /** Writes what this style sets itself. */
    void toJson(JsonObject json) {
        if (color != null)
            json.addProperty("color", color.name().toLowerCase());
        if (click != null) {
            JsonObject event = new JsonObject();
            event.addProperty("action", click.func_150669_a().name().toLowerCase());
            event.addProperty("value", click.func_150668_b());
            json.add("clickEvent", event);
        }
    }

    static ChatStyle fromJson(JsonObject json) {
        ChatStyle style = new ChatStyle();
        if (json.has("color"))
            style.color = EnumChatFormatting.valueOf(json.get("color").getAsString().toUpperCase());
        if (json.has("clickEvent")) {
            JsonObject event = json.getAsJsonObject("clickEvent");
            style.click = new ClickEvent(ClickEvent.Action.valueOf(event.get("action").getAsString().toUpperCase()),
                    event.get("value").getAsString());
        }
        return style;
    }
}
