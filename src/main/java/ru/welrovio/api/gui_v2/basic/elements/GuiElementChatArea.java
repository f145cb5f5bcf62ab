/*
 * A panel that stores settings for a chat text area: a line list, text colour (white by default),
 * text scale (1 by default) and a compiled flag that append clears. Its own renderElement draws
 * nothing.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

import net.minecraft.client.gui.ChatLine;

public class GuiElementChatArea extends GuiElementPanel {

    protected LinkedList<ChatLine> lines = new LinkedList<>();
    protected Color colorText = Color.WHITE;
    protected int list = 0;
    protected boolean compiled = true;
    protected float textScale  = 1;


    /**
     * Returns the live list, so changes made through it affect this element directly.
     */
    public List<ChatLine> getLines(){
        return lines;
    }

    public float getTextScale(){
        return textScale;
    }

    public Color getColorText(){
        return colorText;
    }

    public void setColorText(Color colorText) {
        this.colorText = colorText;
    }

    public void append(ChatLine line){
        compiled = false;
    }

    public void setCompiled(boolean compiled){
        this.compiled = compiled;
    }

    public void setTextScale(float textScale){
        this.textScale = textScale;
    }

    @Override
    public void renderElement(float partialTicks) {

    }
}
