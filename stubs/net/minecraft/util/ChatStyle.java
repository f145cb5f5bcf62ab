// Stand-in for Minecraft 1.7.10's ChatStyle (the game host): colour, styles and click action of a chat
// component; what a style leaves unset comes from its parent (the component it was appended to).
package net.minecraft.util;

import com.google.gson.JsonObject;

import net.minecraft.event.ClickEvent;

public class ChatStyle {
    /** In the order the game writes their codes, with their JSON names. */
    private static final EnumChatFormatting[] FLAGS = {EnumChatFormatting.BOLD, EnumChatFormatting.ITALIC,
            EnumChatFormatting.UNDERLINE, EnumChatFormatting.OBFUSCATED, EnumChatFormatting.STRIKETHROUGH};
    private static final String[] FLAG_NAMES = {"bold", "italic", "underlined", "obfuscated", "strikethrough"};
    private static final ChatStyle ROOT = new ChatStyle();

    ChatStyle parent;
    private EnumChatFormatting color;
    private Boolean[] flags = new Boolean[FLAGS.length];
    private ClickEvent click;

    private ChatStyle up() {
        return parent == null ? ROOT : parent;
    }

    private EnumChatFormatting color() {
        return color != null || this == ROOT ? color : up().color();
    }

    private boolean flag(int i) {
        return flags[i] != null ? flags[i] : this != ROOT && up().flag(i);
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
        for (Boolean f : flags)
            if (f != null)
                return false;
        return color == null && click == null;
    }

    /** The codes of the colour and styles in effect. */
    public String func_150218_j() {
        if (func_150229_g())
            return parent == null ? "" : parent.func_150218_j();
        StringBuilder codes = new StringBuilder();
        if (color() != null)
            codes.append(color());
        for (int i = 0; i < FLAGS.length; i++)
            if (flag(i))
                codes.append(FLAGS[i]);
        return codes.toString();
    }

    /** The same settings and parent. */
    public ChatStyle func_150232_l() {
        ChatStyle copy = new ChatStyle();
        copy.parent = parent;
        copy.color = color;
        copy.flags = flags.clone();
        copy.click = click;
        return copy;
    }

    /** Everything in effect, set on a style without a parent. */
    public ChatStyle func_150206_m() {
        ChatStyle copy = new ChatStyle();
        copy.color = color();
        for (int i = 0; i < FLAGS.length; i++)
            copy.flags[i] = flag(i);
        copy.click = func_150235_h();
        return copy;
    }

    /** Writes what this style sets itself. */
    void toJson(JsonObject json) {
        if (color != null)
            json.addProperty("color", color.name().toLowerCase());
        for (int i = 0; i < FLAGS.length; i++)
            if (flags[i] != null)
                json.addProperty(FLAG_NAMES[i], flags[i]);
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
        for (int i = 0; i < FLAGS.length; i++)
            if (json.has(FLAG_NAMES[i]))
                style.flags[i] = json.get(FLAG_NAMES[i]).getAsBoolean();
        if (json.has("clickEvent")) {
            JsonObject event = json.getAsJsonObject("clickEvent");
            style.click = new ClickEvent(ClickEvent.Action.valueOf(event.get("action").getAsString().toUpperCase()),
                    event.get("value").getAsString());
        }
        return style;
    }
}
