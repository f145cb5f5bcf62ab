// Stand-in for Minecraft 1.7.10's ChatComponentStyle (the game host): style and siblings of a chat component.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ChatComponentStyle implements IChatComponent {
    protected List<IChatComponent> field_150264_a = new ArrayList<>();
    private ChatStyle style;

    @Override
    public IChatComponent func_150257_a(IChatComponent sibling) {
        sibling.func_150256_b().parent = func_150256_b();
        field_150264_a.add(sibling);
        return this;
    }

    @Override
    public IChatComponent func_150258_a(String text) {
        return func_150257_a(new ChatComponentText(text));
    }

    @Override
    public List<IChatComponent> func_150253_a() {
        return field_150264_a;
    }

    @Override
    public IChatComponent func_150255_a(ChatStyle style) {
        this.style = style;
        for (IChatComponent sibling : field_150264_a)
            sibling.func_150256_b().parent = style;
        return this;
    }

    @Override
    public ChatStyle func_150256_b() {
        if (style == null)
            func_150255_a(new ChatStyle());
        return style;
    }

    @Override
    public Iterator<IChatComponent> iterator() {
        // Yields the components themselves; the game's iterator yields copies of the siblings'
        // parts, each with its inherited style fixed on it.
        List<IChatComponent> all = new ArrayList<>();
        all.add(this);
        for (IChatComponent sibling : field_150264_a)
            for (IChatComponent part : sibling)
                all.add(part);
        return all.iterator();
    }

    @Override
    public String func_150260_c() {
        StringBuilder text = new StringBuilder();
        for (IChatComponent part : this)
            text.append(part.func_150261_e());
        return text.toString();
    }

    @Override
    public String func_150254_d() {
        StringBuilder text = new StringBuilder();
        for (IChatComponent part : this)
            text.append(part.func_150256_b().func_150218_j()).append(part.func_150261_e()).append(EnumChatFormatting.RESET);
        return text.toString();
    }
}
