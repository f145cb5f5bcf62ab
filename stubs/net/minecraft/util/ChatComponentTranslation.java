// Stand-in for Minecraft 1.7.10's ChatComponentTranslation (the game host): a language key whose
// translation gets the arguments at %s and %n$s (a component argument gives its text).
package net.minecraft.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatComponentTranslation extends ChatComponentStyle {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    private final Object[] args;

    public ChatComponentTranslation(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String func_150268_i() {
        return key;
    }

    public Object[] func_150271_j() {
        return args;
    }

    @Override
    public String func_150261_e() {
        String format = StatCollector.func_74838_a(key);
        StringBuilder text = new StringBuilder();
        Matcher m = ARG.matcher(format);
        int end = 0, next = 0;
        while (m.find()) {
            text.append(format, end, m.start());
            end = m.end();
            if ("%".equals(m.group(2))) {
                text.append('%');
            } else if ("s".equals(m.group(2))) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A missing argument adds nothing in this stub; the game's translation throws a
                // format exception for it instead.
                if (i < args.length)
                    text.append(args[i] instanceof IChatComponent ? ((IChatComponent) args[i]).func_150260_c() : args[i]);
            } else {
                text.append(m.group());
            }
        }
        return text.append(format.substring(end)).toString();
    }
}
