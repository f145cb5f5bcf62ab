/*
 * Shows a window where the user picks one item stack and a count. A static catalogue of stacks is
 * built once from Item.field_150901_e, optionally limited by the whitelist in
 * CoreClient.MAIN_CONFIG. Each edit of the search field runs updateItems and buildSlots, which
 * refill a grid of slots in a vertical scroll panel. Clicking a slot copies its stack into a
 * preview slot and name label, then scrolls the horizontal panel to its end, where the count field
 * and choose button sit. The choose button sets the stack size and closes the window, and result()
 * hands the stack back only after that button was used.
 */
package ru.welrovio.messagesender.gui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;

import org.lwjgl.input.Keyboard;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.IFrameHandler;
import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.gui_v2.basic.Rectangle;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementButton;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementHScrollPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementLabel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementScrollPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementTextField;
import ru.welrovio.api.gui_v2.basic.elements.slot.GuiElementSlot;
import ru.welrovio.api.gui_v2.basic.elements.slot.GuiElementSlotSystem;
import ru.welrovio.api.gui_v2.basic.window.GuiElementWindow;
import ru.welrovio.api.localization.Loc;
import ru.welrovio.api.opengl.TextureUtil;
import ru.welrovio.api.physics.Vec2f;
import ru.welrovio.side.client.CoreClient;

public class GuiElementItemChooser extends GuiElementWindow<ItemStack> {
    /**
     * The chosen stack, a copy made when a slot is clicked; it is null until the first click, its
     * size is forced to 1 on click and set to the parsed count on choose.
     */
    private ItemStack stack;
    /**
     * Static, so it is filled once by the initializer below and shared by every chooser.
     */
    private static final List<ItemStack> allItems = new ArrayList<>();
    /**
     * The subset of getAllItems() matching the search text and base filter; updateItems rebuilds
     * it.
     */
    private List<ItemStack> itemsCurrent = new ArrayList<>();
    private GuiElementTextField fieldSearch;
    private GuiElementScrollPanel scrollPanel;
    private GuiElementHScrollPanel scrollHPanel;
    private GuiElementSlotSystem slotSystem;
    private GuiElementLabel stackName;
    private GuiElementTextField textField;
    /**
     * Set only by the choose button; result() returns null while it is false.
     */
    private boolean closed;

    static {
        // Each registry entry is checked against the whitelist by the name func_148750_c returns
        // for it, when the whitelist is enabled.
        for (Object object : Item.field_150901_e) {
            if (object instanceof Item) {
                try {
                    Item item = (Item) object;
                    if (CoreClient.MAIN_CONFIG.isEnableWhiteList()) {
                        if (!CoreClient.MAIN_CONFIG.getItemsWhiteList().contains(Item.field_150901_e.func_148750_c(object))) {
                            continue;
                        }
                    }
                    // Items for which func_77614_k is true add every stack func_150895_a puts into
                    // the list for CreativeTabs.field_78027_g; the rest add a single default
                    // stack.
                    if (item.func_77614_k()) {
                        List list = new ArrayList<>();
                        item.func_150895_a(item, CreativeTabs.field_78027_g, list);
                        for (Object o : list) {
                            allItems.add((ItemStack) o);
                        }
                    }
                    else allItems.add(new ItemStack(item));
                } catch (Exception e) {
                    // A failure on one item is printed and the loop goes on, so one item cannot
                    // abort the whole catalogue.
                    e.printStackTrace();
                }
            }
        }
    }

    public List<ItemStack> getAllItems() {
        // Returns the shared static list itself, so changing it affects every chooser.
        return allItems;
    }

    /**
     * Base filter for all items<br>
     * @return base predicate of filter all items
     */
    protected Predicate<ItemStack> getBaseFilter() {
        // Subclasses override this to narrow the catalogue; the default accepts every stack.
        return element -> true;
    }

    /**
     * Matches by substring of the lowercased translated name (unlocalized name plus ".name"), so
     * an empty mask keeps every stack that passes the base filter.
     */
    private void updateItems() {
        String mask = fieldSearch.getLabelText().toLowerCase();
        itemsCurrent.clear();
        for (ItemStack stack : getAllItems()) {
            String displayName = StatCollector.func_74838_a(stack.func_77977_a() + ".name").trim().toLowerCase();
            if (displayName.contains(mask) && getBaseFilter().test(stack)) {
                itemsCurrent.add(stack);
            }
        }
    }

    protected void rebuildSlots() {
        buildSlots(scrollPanel);
    }

    /**
     * Clears the old grid, then lays out one slot per stack in itemsCurrent, row by row.
     */
    private void buildSlots(GuiElementScrollPanel scrollPanel) {
        updateItems();
        scrollPanel.getChildren().forEach(child -> {
            if (child instanceof GuiElementSlot) {
                GuiElementSlot childSlot = (GuiElementSlot) child;
                // Old slots are set to a stack of Blocks.field_150350_a before they are removed
                // from the panel.
                childSlot.setStack(new ItemStack(Blocks.field_150350_a));
            }
        });

        scrollPanel.getChildren().removeIf(element -> element instanceof GuiElementSlot);
        int x = 0;
        int y = 0;
        for (ItemStack item : itemsCurrent) {
            GuiElementSlot slot = new GuiElementSlot(item) {
                @Override
                public boolean isVisible() {
                    // A slot is visible only while its vertical extent overlaps the viewport from
                    // scroll to scroll plus the panel height.
                    float scroll = scrollPanel.getScroll().getInterpolatedValue(Minecraft.func_71410_x().field_71428_T.field_74281_c);
                    Vec2f pos = getPosition();
                    Vec2f sSize = scrollPanel.getSize();
                    return pos.getY() + getSize().getY() > scroll && pos.getY() < scroll + sSize.getY();
                }
            };
            // Nine columns: with panel width 200 each slot is 200/9 - 2 ≈ 20.22 wide.
            float stackSize = (scrollPanel.getSize().getX() / 9) - 2;
            slot.setBounds(new Rectangle(10 + x * stackSize, 10 + y * stackSize, stackSize, stackSize));
            slot.setBackground(new Color(1f, 1f, 1f, 0f));
            // Works on a copy with size 1, so the catalogue stack is never changed; focus leaves
            // the search field so later keys stop editing it.
            slot.setMouseListener(mouseTypeClick -> {
                stack = slot.getStack().func_77946_l();
                stack.field_77994_a = 1;
                scrollHPanel.scrollToEnd();
                slotSystem.setStack(0, stack);
                stackName.setLabelText(stack.func_82833_r());
                fieldSearch.setFocus(false);
            });

            scrollPanel.add(slot);

            x++;
            // Wraps when the next slot would pass the panel edge. For width W the test is false at
            // x=8 (W-8 < W) and true at x=9 when W > 90, giving nine slots per row; with W=200,
            // x=9 gives 212.2 > 200.
            if (10 + (x + 1) * stackSize > scrollPanel.getSize().getX()) {
                y++;
                x = 0;
            }
        }
    }

    public GuiElementItemChooser(IFrameHandler element, Rectangle bounds, Consumer<GuiResult<ItemStack>> consumer) {
        super(element, consumer);
        setBounds(bounds);

        setMouseListener(new IMouseListener() {
            @Override
            public void mouseTick(GuiElement2D element, int mouseX, int mouseY) {
                super.mouseTick(element, mouseX, mouseY);
            }

            @Override
            public void keyTyped(GuiElement2D element, int mouseX, int mouseY, char symbol, int key) {
                // Only letters, digits, '_' and space are added to the search; Backspace trims it;
                // each change rebuilds the grid and scrolls to the top.
                if(fieldSearch.hasFocus()) {
                    // Backspace removes the last character; Math.max leaves empty text empty
                    // instead of failing.
                    if (key == Keyboard.KEY_BACK) {
                        fieldSearch.setLabelText(fieldSearch.getLabelText().substring(0, Math.max(0, fieldSearch.getLabelText().length() - 1)));
                        buildSlots(scrollPanel);
                        scrollPanel.scrollToStart();
                    } else if (Character.isLetter(symbol) || Character.isDigit(symbol) || symbol == '_' || symbol == ' ') {
                        fieldSearch.addText(String.valueOf(symbol));
                        buildSlots(scrollPanel);
                        scrollPanel.scrollToStart();
                    }
                }
                // Keys always reach the default handler too, whether or not the search field took
                // them.
                super.keyTyped(element, mouseX, mouseY, symbol, key);
            }
        });

        GuiElementPanel panel = new GuiElementPanel();
        panel.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/back.png")));
        panel.setBounds(new Rectangle(0, 0, bounds.getWidth(), bounds.getHeight()));
        panel.setMouseListener(GuiElementPanel.CHILD_LISTENER);
        
        scrollHPanel = new GuiElementHScrollPanel();
        scrollHPanel.setBounds(new Rectangle(5, 5, panel.getSize().getX() - 10, panel.getSize().getY() - 10));
        // The scroll size equals the panel width, so the horizontal panel holds a search page and
        // a preview page.
        scrollHPanel.setScrollSize(panel.getSize().getX());
        scrollHPanel.setBounded(true);
        scrollHPanel.setMouseListener(GuiElementHScrollPanel.SCROLL_LISTENER);
        panel.add(scrollHPanel);

        // Midpoint of the second page, relative to the panel: with width 200 and x offset 5,
        // center = 300 - 5 = 295.
        float center = 1.5f * scrollHPanel.getScrollSize() - scrollHPanel.getPosition().getX();

        slotSystem = new GuiElementSlotSystem();
        // A 68×68 preview centered on center, which is why it starts at center - 34.
        slotSystem.setBounds(new Rectangle(center - 34, 10, 68, 68));
        slotSystem.setBackground(new Color(1f, 1f, 1f, 0f));
        GuiElementSlot slot = new GuiElementSlot();
        slot.setBounds(new Rectangle(0, 0, slotSystem.getSize().getX(), slotSystem.getSize().getY()));
        slot.setBackground(new Color(1f, 1f, 1f, 0f));
        slotSystem.add(slot);
        scrollHPanel.add(slotSystem);

        stackName = new GuiElementLabel("");
        // Placed 5 below the preview: y = 10 + 68 + 5 = 83.
        stackName.setBounds(new Rectangle(center, slotSystem.getPosition().getY() + slotSystem.getSize().getY() + 5, 10, 10));
        stackName.setCentered(true);
        scrollHPanel.add(stackName);

        GuiElementButton buttonAdd = new GuiElementButton();
        buttonAdd.setCenteredBounds(center, 150, 100, 20);
        buttonAdd.setName(Loc.str("msg.choose"));
        buttonAdd.setMouseListener(mouseType -> {

            buttonAdd.clickAnimation();
            int count;
            try {
                // Negative input is made positive; empty or non-numeric text gives 1. The result
                // is then capped by func_77976_d, and setMaxLength(3) limits the input to at most
                // 999.
                count = Math.abs(Integer.parseInt(textField.getLabelText()));
            } catch (Exception e) {
                count = 1;
            }
            count = Math.min(stack.func_77976_d(), count);
            stack.field_77994_a = count;
            // result() returns the stack only once closed is true, so it is set before close().
            closed = true;
            close();
        });
        scrollHPanel.add(buttonAdd);

        GuiElementPanel countBackground = new GuiElementPanel();
        countBackground.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/white.png")));
        // The width fits the localized count prompt plus 8 pixels of padding.
        countBackground.setCenteredBounds(center, 109.5f, Minecraft.func_71410_x().field_71466_p.func_78256_a(Loc.str("msg.write.count")) + 8, 15);
        scrollHPanel.add(countBackground);

        textField = new GuiElementTextField(Loc.str("msg.write.count"));
        textField.setAutoScalable(true);
        textField.setCentered(true);
        textField.setCenteredBounds(center, 110, 5, 10);
        textField.setMaxLength(3);
        textField.setMouseListener(GuiElementTextField.TEXT_FIELD_LISTENER);
        scrollHPanel.add(textField);
        // The field starts blank; the prompt passed to its constructor is replaced here.
        textField.setLabelText("");

        GuiElementPanel searchBackground = new GuiElementPanel();
        searchBackground.setBounds(4, 6, panel.getSize().getX() - 16, 16);
        searchBackground.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/white.png")));
        scrollHPanel.add(searchBackground);

        GuiElementPanel searchIcon = new GuiElementPanel();
        searchIcon.setBounds(4, 6, 16, 16);
        searchIcon.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/search.png")));
        scrollHPanel.add(searchIcon);
        
        fieldSearch = new GuiElementTextField("");
        fieldSearch.setBounds(10, 10, 100, 10);
        fieldSearch.setAutoScalable(true);
        fieldSearch.setCentered(true);
        fieldSearch.setFocus(true);
        // Centered on the first page, just left of its middle.
        fieldSearch.setCenteredBounds(scrollHPanel.getSize().getX()/2-2, 15, 5, 10);
        scrollHPanel.add(fieldSearch);

        scrollPanel = new GuiElementScrollPanel();
        // Starts at y = 30, below the 16-high search bar at y = 6.
        scrollPanel.setBounds(new Rectangle(0, 30, panel.getSize().getX() - 20, panel.getSize().getY() - 50));
        scrollPanel.setMouseListener(GuiElementScrollPanel.SCROLL_LISTENER);

        scrollPanel.setBounded(true);
        scrollPanel.setAutoResizable(true);
        // Runs after fieldSearch exists, since updateItems reads its text.
        buildSlots(scrollPanel);
        scrollHPanel.add(scrollPanel);

        add(panel);
    }

    @Nonnull
    @Override
    protected GuiResult<ItemStack> result() {
        // A window closed any other way reports a null result.
        if (!closed) return resultOf(null);
        return resultOf(stack);
    }
}
