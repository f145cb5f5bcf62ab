// Stand-in for Minecraft 1.7.10's ClickEvent (the game host): what clicking a chat component does.
package net.minecraft.event;

public class ClickEvent {
    public enum Action {
        OPEN_URL, OPEN_FILE, TWITCH_USER_INFO, RUN_COMMAND, SUGGEST_COMMAND
    }

    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action func_150669_a() {
        return action;
    }

    public String func_150668_b() {
        return value;
    }
}
