// Stand-in for Minecraft 1.7.10's GuiTextField (the game host): the chat's text box; editing works, drawing does nothing.
package net.minecraft.client.gui;

import net.minecraft.util.ChatAllowedCharacters;

public class GuiTextField {
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private int selectionEnd;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
    }

    public void func_146203_f(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength)
            text = text.substring(0, maxLength);
    }

    public String func_146179_b() {
        return text;
    }

    public void func_146180_a(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        func_146190_e(this.text.length());
    }

    public int func_146198_h() {
        return cursor;
    }

    public int func_146186_n() {
        return selectionEnd;
    }

    /** Moves the cursor and collapses the selection there. */
    public void func_146190_e(int position) {
        cursor = Math.max(0, Math.min(text.length(), position));
        selectionEnd = cursor;
    }

    public String func_146207_c() {
        return text.substring(Math.min(cursor, selectionEnd), Math.max(cursor, selectionEnd));
    }

    /** Replaces the selection with the allowed characters of s, within the length limit. */
    public void func_146191_b(String s) {
        StringBuilder allowed = new StringBuilder();
        for (char c : s.toCharArray())
            if (ChatAllowedCharacters.func_71566_a(c))
                allowed.append(c);
        int from = Math.min(cursor, selectionEnd), to = Math.max(cursor, selectionEnd);
        int room = maxLength - text.length() + (to - from);
        String insert = allowed.length() > room ? allowed.substring(0, room) : allowed.toString();
        text = text.substring(0, from) + insert + text.substring(to);
        func_146190_e(from + insert.length());
    }

    /** Deletes the selection, or n characters after (n > 0) or before (n < 0) the cursor. */
    public void func_146175_b(int n) {
        if (text.isEmpty())
            return;
        if (selectionEnd != cursor) {
            func_146191_b("");
            return;
        }
        int from = Math.max(0, Math.min(cursor, cursor + n)), to = Math.min(text.length(), Math.max(cursor, cursor + n));
        text = text.substring(0, from) + text.substring(to);
        func_146190_e(from);
    }

    /** One key typed into the box: Ctrl+A, Backspace, Delete, Home, End, Left, Right, or a character. */
    public void func_146201_a(char symbol, int key) {
        // The game also copies, cuts and pastes with Ctrl+C, X and V, and with Ctrl or Shift moves
        // or deletes by words or extends the selection; this stub does none of that.
        if (symbol == 1) {
            func_146190_e(text.length());
            selectionEnd = 0;
        } else if (key == 14) {
            func_146175_b(-1);
        } else if (key == 211) {
            func_146175_b(1);
        } else if (key == 199) {
            func_146190_e(0);
        } else if (key == 207) {
            func_146190_e(text.length());
        } else if (key == 203) {
            func_146190_e(cursor - 1);
        } else if (key == 205) {
            func_146190_e(cursor + 1);
        } else if (ChatAllowedCharacters.func_71566_a(symbol)) {
            func_146191_b(Character.toString(symbol));
        }
    }
}
