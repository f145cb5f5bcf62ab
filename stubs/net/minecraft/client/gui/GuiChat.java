// Stand-in for Minecraft 1.7.10's GuiChat (the game host): the chat input with its text box, sending and tab completion.
// Completion asks the connection (NetHandlerPlayClient), whose answer comes back through func_146406_a.
package net.minecraft.client.gui;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.EnumChatFormatting;

public class GuiChat extends GuiScreen {
    public static final Log field_146408_f = new Log();
    /** Text the input starts with. */
    public String field_146409_v = "";
    public GuiTextField field_146415_a;
    /** A completion round is running: Tab moves to the next suggestion. */
    public boolean field_146417_i;
    /** Waiting for the answer to a completion request. */
    private boolean field_146414_r;
    /**
     * The game sets this when a clicked chat link awaits confirmation; this stub never handles
     * mouse clicks.
     */
    public URI field_146411_u;
    private final List<String> suggestions = new ArrayList<>();
    private int suggestion;

    @Override
    public void func_73866_w_() {
        field_146415_a = new GuiTextField(field_146289_q, 4, field_146295_m - 12, field_146294_l - 4, 12);
        field_146415_a.func_146203_f(100);
        field_146415_a.func_146180_a(field_146409_v);
    }

    /** Tab completes, Escape closes, Return sends and closes; other keys edit the text. */
    @Override
    protected void func_73869_a(char symbol, int key) {
        field_146414_r = false;
        if (key == 15)
            func_146404_p_();
        else
            field_146417_i = false;
        if (key == 1) {
            field_146297_k.func_147108_a(null);
        } else if (key == 28 || key == 156) {
            String line = field_146415_a.func_146179_b().trim();
            if (line.length() > 0)
                func_146403_a(line);
            field_146297_k.func_147108_a(null);
        } else {
            // The game also steps through sent history with Up and Down and scrolls the chat with
            // Page Up and Page Down; here those keys go to the text box.
            field_146415_a.func_146201_a(symbol, key);
        }
    }

    private int wordStart() {
        String text = field_146415_a.func_146179_b();
        return text.lastIndexOf(' ', field_146415_a.func_146198_h() - 1) + 1;
    }

    /** Tab: the next suggestion of the running round, or else a request for suggestions of the text before the cursor. */
    public void func_146404_p_() {
        if (field_146417_i) {
            field_146415_a.func_146175_b(wordStart() - field_146415_a.func_146198_h());
            if (suggestion >= suggestions.size())
                suggestion = 0;
            // When there is more than one suggestion, the game also prints them all into the chat;
            // this stub does not.
            field_146415_a.func_146191_b(EnumChatFormatting.func_110646_a(suggestions.get(suggestion++)));
        } else {
            suggestions.clear();
            suggestion = 0;
            String beforeCursor = field_146415_a.func_146179_b().substring(0, field_146415_a.func_146198_h());
            if (beforeCursor.length() >= 1) {
                field_146414_r = true;
                field_146297_k.field_71439_g.field_71174_a.hostTabComplete(beforeCursor);
            }
        }
    }

    /** The answer to a completion request: the common start of the suggestions, or else the first of them. */
    public void func_146406_a(String[] answer) {
        if (!field_146414_r)
            return;
        field_146417_i = false;
        suggestions.clear();
        for (String s : answer)
            if (s.length() > 0)
                suggestions.add(s);
        String word = field_146415_a.func_146179_b().substring(wordStart());
        String common = commonPrefix(answer);
        if (common.length() > 0 && !word.equalsIgnoreCase(common)) {
            field_146415_a.func_146175_b(wordStart() - field_146415_a.func_146198_h());
            field_146415_a.func_146191_b(common);
        } else if (suggestions.size() > 0) {
            field_146417_i = true;
            func_146404_p_();
        }
    }

    private static String commonPrefix(String[] strings) {
        if (strings.length == 0)
            return "";
        String prefix = strings[0];
        for (String s : strings)
            while (!s.startsWith(prefix))
                prefix = prefix.substring(0, prefix.length() - 1);
        return prefix;
    }

    /** The chat screen's logger: errors go to standard error. */
    public static class Log {
        public void error(String message) {
            System.err.println("[GuiChat] " + message);
        }

        public void error(String message, Throwable t) {
            error(message + ": " + t);
        }
    }
}
