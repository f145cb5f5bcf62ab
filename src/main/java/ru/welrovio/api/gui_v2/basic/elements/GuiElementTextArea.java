/*
 * A multi-line text panel that wraps its text into lines and draws them through a cached OpenGL
 * display list. Typed text lives in builder and placeholder text in defaultBuilder. rebuild and
 * rebuildDefault wrap one of them into lines and mark the list stale, and the next renderElement
 * recompiles it. indexElement walks the typed text with the same wrapping to turn a line and
 * column into a character index. isDefault, which only a Focusable subclass can make true, picks
 * the placeholder colour.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

import ru.welrovio.api.gui_v2.basic.Focusable;
import ru.welrovio.api.physics.Vec2f;

public class GuiElementTextArea extends GuiElementPanel
{
    private StringBuilder builder = new StringBuilder();
    private StringBuilder defaultBuilder = new StringBuilder();
    private List<String> lines = new ArrayList<String>();
    private Color colorText = Color.WHITE;
    /**
     * GL display list name; 0 means none is allocated yet, and renderElement creates one on its
     * first draw.
     */
    private int list = 0;
    /**
     * False after any rebuild, until renderElement recompiles the display list from lines.
     */
    private boolean compiled = true;
    private float textScale = 1;

    protected List<String> getLines()
    {
        return lines;
    }

    public Color getColorText()
    {
        return colorText;
    }

    public void setColorText(Color colorText)
    {
        this.colorText = colorText;
    }

    public void append(String string)
    {
        if (isDefault())
            rebuild();
        getBuilder().append(string);

        rebuild();
    }

    public void appendSilently(String string)
    {
        // Unlike append, this leaves lines and the display list as they were until rebuild is
        // called.
        getBuilder().append(string);
    }

    public StringBuilder getBuilder()
    {
        return builder;
    }

    public StringBuilder getDefaultBuilder()
    {
        return defaultBuilder;
    }

    public void appendDefault(String string)
    {
        getDefaultBuilder().append(string);

        rebuildDefault();
    }

    public boolean isDefault()
    {
        // Only a subclass that also implements Focusable can show the placeholder, and only while
        // it lacks focus and holds no typed text.
        if (this instanceof Focusable)
        {
            Focusable focusable = (Focusable) this;
            return !focusable.hasFocus() && getBuilder().length() == 0;
        }
        else
            return false;
    }

    public void rebuild()
    {
        rebuild(builder);
    }

    public void rebuildDefault()
    {
        rebuild(defaultBuilder);
    }

    public void rebuild(StringBuilder builderMain)
    {
        compiled = false;
        String text = builderMain.toString();

        lines = new ArrayList<>();

        StringBuilder builder = new StringBuilder();
        // The limit is compared with <, so scale 1 allows 35 characters per line, scale 2 (limit
        // 17.5) allows 18, and scale 0.5 allows 70.
        int curLength = 0;
        // Lines break on '\n' or once they reach 35 characters divided by the text scale
        for (int i = 0; i < text.length(); i++)
        {
            char symbol = text.charAt(i);

            if (symbol == '\n')
            {
                curLength = 0;
                // A newline ends the line without being stored, so no line holds one.
                lines.add(builder.toString());
                builder = new StringBuilder();
            } else if (curLength < (35 / textScale))
            {
                curLength++;
                builder.append(symbol);
            } else
            {
                curLength = 0;
                lines.add(builder.toString());
                builder = new StringBuilder();
                // The symbol at the break is read again, as the first of the next line.
                i--;
            }
        }
        // The last partial line is always added, so empty text yields one empty line and text
        // ending in a newline yields a trailing empty line.
        lines.add(builder.toString());
    }

    public float getTextScale()
    {
        return textScale;
    }

    /**
     * Example: for "ab\ncd", (1, 0) is reached after the newline at i = 3 and returns 3. (1, 2) is
     * reached only after the loop and returns the length, 5. Positions never reached return -1.
     */
    public int indexElement(int cursorLine, int cursorIndex)
    {
        int index = -1;
        String text = getBuilder().toString();

        StringBuilder builder = new StringBuilder();
        int curLength = 0;
        int curLine = 0;
        for (int i = 0; i < text.length(); i++)
        {
            // The check runs before each character is consumed, so after a wrap's i-- column 0 of
            // the new line maps to the character that starts it.
            if (curLine == cursorLine && curLength == cursorIndex)
            {
                index = i;
                break;
            }

            char symbol = text.charAt(i);

            if (symbol == '\n')
            {
                curLength = 0;
                curLine++;
                builder = new StringBuilder();
            } else if (curLength < (35 / textScale))
            {
                curLength++;
                builder.append(symbol);
            } else
            {
                curLength = 0;
                curLine++;
                builder = new StringBuilder();
                // The symbol at the break is read again, as the first of the next line.
                i--;
            }
        }
        if (index == -1)
            if (curLine == cursorLine && curLength == cursorIndex)
                index = text.length();
        return index;
    }

    public void setTextScale(float textScale)
    {
        this.textScale = textScale;
    }

    @Override
    public void renderElement(float partialTicks)
    {
        // The panel is drawn first, under the text.
        super.renderElement(partialTicks);
        boolean showDefault = isDefault();
        if (list == 0)
        {
            list = GL11.glGenLists(1);
        }
        Vec2f renderPos = getRenderPosition(partialTicks);
        float x = getOffset().getX() + renderPos.getX();
        float y = getOffset().getY() + renderPos.getY();

        // The height follows the line count every frame: 10 pixels per line times the scale,
        // matching the line spacing inside the list.
        resize(getSize().getX(), lines.size() * 10 * textScale, true);
        if (!compiled)
        {
            compiled = true;
            // Lines are compiled at the local origin and placed by the translate at call time, so
            // moving the element needs no recompile. The colour is fixed at compile time, so a new
            // colour or isDefault result shows only after the next rebuild.
            GL11.glNewList(list, GL11.GL_COMPILE);
            for (int i = 0; i < lines.size(); i++)
            {
                GL11.glPushMatrix();
                GL11.glScalef(textScale, textScale, 1);
                // The 10-unit step is applied after scaling, so on screen it becomes 10 times
                // textScale.
                GL11.glTranslatef(0, i * 10, 0);
                drawString(Minecraft.func_71410_x().field_71466_p, lines.get(i), 0, 0, showDefault ? Color.LIGHT_GRAY.getRGB() : colorText.getRGB());
                GL11.glPopMatrix();
            }
            GL11.glEndList();
        }
        GL11.glPushMatrix();
        GL11.glTranslatef(x, y, 0);
        GL11.glCallList(list);
        GL11.glPopMatrix();
    }
}
