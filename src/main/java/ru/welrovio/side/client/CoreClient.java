/*
 * Client-side chat and messenger hooks: preInit loads the prefix and notification configs,
 * registers two key bindings and subscribes this instance to both event buses. Incoming chat
 * components are classified by conf.getPrefix into a state index and appended as ChatLine entries
 * to the matching GuiPlayerChat.stringCache list. drawChat replaces vanilla chat rendering with
 * the list chosen by GuiPlayerChat.lastState. Opening vanilla chat is swapped for GuiPlayerChat,
 * key presses open the messenger or request history, and renderOverlay draws a pulsing
 * notification icon with a key hint. conf and MAIN_CONFIG stay null until preInit runs, so every
 * other method depends on it having run first.
 */
package ru.welrovio.side.client;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ChatLine;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

import ru.welrovio.api.chat.ChatFormatter;
import ru.welrovio.api.config.Conf;
import ru.welrovio.messagesender.client.ClientInfo;
import ru.welrovio.messagesender.config.ChatConfig;
import ru.welrovio.messagesender.config.ClientMainConfig;
import ru.welrovio.messagesender.config.DataPrefix;
import ru.welrovio.messagesender.gui.GuiPlayerChat;
import ru.welrovio.messagesender.network.Network;

public class CoreClient {

    private static final Minecraft mc = Minecraft.func_71410_x();
    /**
     * Assigned in preInit; its getPrefix result indexes both getChatPrefix() and
     * GuiPlayerChat.stringCache, so both must list channels in the same order.
     */
    public static ChatConfig conf;
    public static ClientMainConfig MAIN_CONFIG;

    private static KeyBinding BIND_MESSAGER = new KeyBinding("Messenger", Keyboard.KEY_H, "Trade chat");

    private static KeyBinding BIND_HISTORY = new KeyBinding("Messenger history", Keyboard.KEY_F, "Trade chat");

    public static CoreClient instance = new CoreClient();

    /**
     * Wrapped lines go to the list for their state, and for any non-zero state also to list 0, so
     * list 0 collects every channel: a state-2 line lands in lists 2 and 0, a state-0 line only
     * once.
     */
    public static void addComp(IChatComponent chatComponent) {
        int state = conf.getPrefix(chatComponent.func_150260_c());

        //Init formatted component
        IChatComponent text;
        // Only prefixes starting with "<msg" are stripped from the formatted text, with the
        // original style copied onto the new component; other channels keep the component
        // untouched.
        if (!conf.getChatPrefix().get(state).getPrefix().startsWith("<msg")) {
            text = chatComponent;
        } else {
            text = new ChatComponentText(conf.removePrefix(chatComponent.func_150254_d(), state));
            text.func_150255_a(chatComponent.func_150256_b());
        }

        for (IChatComponent comp : ChatFormatter.splitLines(text)) {
            if (state != 0) {
                // The ChatLine records the current GUI update counter, which drawChat subtracts
                // from the current tick to get the line's age for fading.
                GuiPlayerChat.stringCache.get(0).add(new ChatLine(mc.field_71456_v.func_73834_c(), comp, 0));
            }
            GuiPlayerChat.stringCache.get(state).add(new ChatLine(mc.field_71456_v.func_73834_c(), comp, 0));
        }
    }

    private static void bindTexture() {
        mc.field_71446_o.func_110577_a(NOTIFICATION_TEXTURE);
    }
    private static void bindTextureMsg() {
        mc.field_71446_o.func_110577_a(NOTIFICATION_TEXTURE_MSG);
    }

    public static LinkedList<ChatLine> messageCache = new LinkedList<>();

    /**
     * Unlike addComp, this always strips the prefix, applies a style derived from the original,
     * and appends only to the state's own list, never to list 0.
     */
    public static void addMessage(IChatComponent chatComponent) {
        int state = conf.getPrefix(chatComponent.func_150260_c());
        ChatComponentText component = new ChatComponentText(conf.removePrefix(chatComponent.func_150254_d(), state));
        component.func_150255_a(chatComponent.func_150256_b().func_150206_m());

        LinkedList<ChatLine> cache = GuiPlayerChat.stringCache.get(state);

        for (IChatComponent comp : ChatFormatter.splitLines(component)) {
            cache.addLast(new ChatLine(mc.field_71456_v.func_73834_c(), comp, 0));
        }
    }

    /**
     * Conf.deserOrSerObj reads each JSON file from the "messager" config directory and falls back
     * to the defaults given here (two prefixes, Global and Local).
     */
    public void preInit(FMLPreInitializationEvent event) {
        conf = Conf.deserOrSerObj(new File(Conf.dirConf("messager"), "prefixList.json"), ChatConfig.class
            , new ChatConfig(Arrays.asList(
            new DataPrefix("<Global>", "<G>", "!"),
            new DataPrefix("<Local>", "<L>", "")
        ))
        );
        MAIN_CONFIG = Conf.deserOrSerObj(new File(Conf.dirConf("messager"), "mainConfig.json"), ClientMainConfig.class
            , new ClientMainConfig(0, 0, 1, 0)
        );
        ClientRegistry.registerKeyBinding(BIND_MESSAGER);
        ClientRegistry.registerKeyBinding(BIND_HISTORY);
        // Tick events arrive on the FML bus while GUI-open and overlay events arrive on
        // MinecraftForge.EVENT_BUS, so the instance must be on both.
        FMLCommonHandler.instance().bus().register(this);
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * Cancelling the event stops vanilla from drawing its own chat; the try/catch keeps the push
     * and pop balanced even if drawChat throws.
     */
    @SubscribeEvent
    public void chatEvent(RenderGameOverlayEvent.Chat event) {
        GL11.glPushMatrix();
        GL11.glTranslatef(event.posX, event.posY, 0);
        try {
            drawChat(mc.field_71456_v.func_73834_c());
        } catch (Exception e) {
            e.printStackTrace();
        }
        GL11.glPopMatrix();
        event.setCanceled(true);
    }

    /**
     * Nothing is drawn while GuiPlayerChat is open, when chat is hidden, or when vanilla's own
     * line list is empty, even if the custom list holds lines.
     */
    public void drawChat(int currentTick) {
        int lastPref = GuiPlayerChat.lastState;
        GuiNewChat newChat = mc.field_71456_v.func_146158_b();
        if (mc.field_71462_r instanceof GuiPlayerChat) return;
        if (mc.field_71474_y.field_74343_n == EntityPlayer.EnumChatVisibility.HIDDEN) return;

        int lineCount = newChat.func_146232_i();
        boolean chatOpen = false;
        int visibleLines = 0;
        int lineListSize = newChat.field_146253_i.size();
        // Maps the chat opacity setting from 0..1 onto 0.1..1.0, so chat never becomes fully
        // transparent.
        float opacity = mc.field_71474_y.field_74357_r * 0.9F + 0.1F;

        if (lineListSize <= 0) return;
        if (newChat.func_146241_e()) {
            chatOpen = true;
        }

        float chatScale = newChat.func_146244_h();
        int chatWidth = MathHelper.func_76123_f(newChat.func_146228_f() / chatScale);

        GL11.glPushMatrix();
        GL11.glTranslatef(2.0F, 20F, 0.0F);
        GL11.glScalef(chatScale, chatScale, 1.0F);

        LinkedList<ChatLine> lines = GuiPlayerChat.stringCache.get(lastPref);
        {
            int lineIndex;
            // Walks newest-first, shifted by vanilla's scroll position: with 50 lines and scroll
            // 5, lineIndex 0 reads index 44, and at most lineCount lines are visited.
            for (lineIndex = 0; lineIndex + newChat.field_146250_j < lines.size() && lineIndex < lineCount; ++lineIndex) {
                ChatLine chatline = lines.get(lines.size() - 1 - (lineIndex + newChat.field_146250_j));

                if (chatline != null) {
                    int age = currentTick - chatline.func_74540_b();

                    if (age < 200 || chatOpen) {
                        // Lines stay fully opaque until age 180, then fade quadratically: age 190
                        // gives (1 - 0.95) * 10 = 0.5, squared 0.25, so alpha 63; from age 200 a
                        // line is skipped unless chat is open.
                        double fade = age / 200.0D;
                        fade = 1.0D - fade;
                        fade *= 10.0D;

                        if (fade < 0.0D) {
                            fade = 0.0D;
                        }

                        if (fade > 1.0D) {
                            fade = 1.0D;
                        }

                        fade *= fade;
                        int lineAlpha = (int) (255.0D * fade);

                        if (chatOpen) {
                            lineAlpha = 255;
                        }

                        // The compound assignment truncates the float product back to int.
                        lineAlpha *= opacity;
                        ++visibleLines;

                        // Lines with alpha 3 or less are counted as visible but not drawn.
                        if (lineAlpha > 3) {
                            byte left = 0;
                            int lineBottom = -lineIndex * 9;

                            // The background uses half the text alpha in the top byte of an
                            // otherwise black colour.
                            GuiScreen.func_73734_a(left, lineBottom - 9, left + chatWidth + 4, lineBottom, lineAlpha / 2 << 24);
                            GL11.glEnable(GL11.GL_BLEND);
                            String text = chatline.func_151461_a().func_150254_d();

                            // White 0xFFFFFF, with the line alpha shifted into the top byte.
                            mc.field_71466_p.func_78261_a(text, left, lineBottom - 8, 16777215 + (lineAlpha << 24));
                            GL11.glDisable(GL11.GL_ALPHA_TEST);
                        }
                    }
                }
            }

            if (chatOpen) {
                int fontHeight = mc.field_71466_p.field_78288_b;
                GL11.glTranslatef(-3.0F, 0.0F, 0.0F);
                // The scrollbar is sized from vanilla's line count, one extra unit per line: 100
                // lines, font height 9 and 10 visible lines give total 1000 and visible 100, so
                // the bar is 10 high and scroll 20 moves it 20 up.
                int totalHeight = lineListSize * fontHeight + lineListSize;
                int visibleHeight = visibleLines * fontHeight + visibleLines;
                int scrollOffset = newChat.field_146250_j * visibleHeight / lineListSize;
                int barHeight = visibleHeight * visibleHeight / totalHeight;

                // The bar appears only when there are more lines than are shown.
                if (totalHeight != visibleHeight) {
                    int alpha = scrollOffset > 0 ? 170 : 96;
                    int colorActive = newChat.field_146251_k ? 13382451 : 3355562;
                    GuiScreen.func_73734_a(0, -scrollOffset, 2, -scrollOffset - barHeight, colorActive + (alpha << 24));
                    GuiScreen.func_73734_a(2, -scrollOffset, 1, -scrollOffset - barHeight, 13421772 + (alpha << 24));
                }
            }
        }

        GL11.glPopMatrix();
    }

    /**
     * Replaces every vanilla GuiChat with GuiPlayerChat, carrying over its preset input text;
     * nothing changes while no player exists.
     */
    @SubscribeEvent
    public void event(GuiOpenEvent event) {
        if (event.gui instanceof GuiChat) {
            if (mc.field_71439_g == null) {
                return;
            }
            ClientInfo.openChat();
            GuiChat lastChat = (GuiChat) event.gui;
            GuiPlayerChat chat = new GuiPlayerChat();
            chat.setDefaultInputFieldText(lastChat.field_146409_v);
            event.gui = chat;
        }
    }

    /**
     * Each func_151468_f call consumes one press, and both branches act only when no screen is
     * open; the history request additionally needs the player capability flag field_75098_d, and
     * both requests send an empty payload.
     */
    @SubscribeEvent
    public void eventOpenOnKey(TickEvent.ClientTickEvent event) {
        if (BIND_MESSAGER.func_151468_f() && mc.field_71462_r == null) {
            ClientInfo.openManager();
            mc.func_147108_a(new GuiMessageManager());
            Network.sendToServer("get_messages", buffer -> {

            });
        } else if (BIND_HISTORY.func_151468_f() && mc.field_71439_g.field_71075_bZ.field_75098_d && mc.field_71462_r == null) {
            Network.sendToServer("get_messages_all", buffer -> {

            });
        }
    }

    /**
     * Runs for every overlay element but draws only for ALL; the pending-notification icon takes
     * precedence over the message icon because of the else-if.
     */
    @SubscribeEvent
    public void renderOverlay(RenderGameOverlayEvent event) {
        // Sine of world time / 4 swings between -1 and 1, making the icon scale pulse between
        // 0.875 and 1.125.
        float pulse = (float) Math.sin(mc.field_71441_e.func_82737_E() / 4f);
        ScaledResolution resolution = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d);
        if (event.type == RenderGameOverlayEvent.ElementType.ALL && ClientInfo.hasNotification()) {
            //Render
            GL11.glColor4f(1, 1, 1, 1);
            bindTexture();
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glEnable(GL11.GL_ALPHA_TEST);

            Tessellator tes = Tessellator.field_78398_a;
            GL11.glPushMatrix();
            // The position fields act as fractions of the free space: with scaled width 480, posX
            // 1 puts the icon at 455 + 3 = 458, so the 20-wide icon ends at 478.
            GL11.glTranslatef((resolution.func_78326_a() - 25) * MAIN_CONFIG.getNotificationPosX(), ((resolution.func_78328_b() - 25) * MAIN_CONFIG.getNotificationPosY()), 0);
            GL11.glTranslatef(3, 3, 0);
            {
                GL11.glPushMatrix();
                // Scales the unit quad to 20x20 and applies the pulse about its centre, so the
                // icon grows in place rather than from a corner.
                GL11.glScalef(20, 20, 1);
                GL11.glTranslatef(0.5f, 0.5f, 0f);
                GL11.glScalef(1 + 0.125f * pulse, 1 + 0.125f * pulse, 1f);
                GL11.glTranslatef(-0.5f, -0.5f, 0f);
                // One quad with UVs 0..1, drawing the whole bound texture.
                tes.func_78382_b();
                tes.func_78374_a(0, 0, 0, 0, 0);
                tes.func_78374_a(0, 1, 0, 0, 1);
                tes.func_78374_a(1, 1, 0, 1, 1);
                tes.func_78374_a(1, 0, 0, 1, 0);
                tes.func_78381_a();
                GL11.glPopMatrix();

                // Places the label centred below the icon (1.15 * 20 = 23 units down); the 0.05
                // scale undoes the 20 so one unit is one pixel again, and 0.75 shrinks the text.
                GL11.glScalef(20, 20, 1);
                GL11.glTranslatef(0.5f, 1.15f, 0f);
                GL11.glScalef(0.05f, 0.05f, 1f);
                GL11.glScalef(0.75f, 0.75f, 0.75f);
                FontRenderer ft = mc.field_71466_p;
                String text = "[" + Keyboard.getKeyName(BIND_MESSAGER.func_151463_i()) + "]";
                // Shifting by half the string width centres text such as "[H]" under the icon.
                GL11.glTranslatef(-ft.func_78256_a(text) / 2f - 0.25f, 0, 0);
                ft.func_85187_a(text, 0, 0, Color.WHITE.getRGB(), true);
            }
            GL11.glPopMatrix();
        } else if (event.type == RenderGameOverlayEvent.ElementType.ALL && ClientInfo.hasNotificationMsg()) {
            //Render
            GL11.glColor4f(1, 1, 1, 1);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            bindTextureMsg();

            Tessellator tes = Tessellator.field_78398_a;
            GL11.glPushMatrix();
            GL11.glTranslatef((resolution.func_78326_a() - 25) * MAIN_CONFIG.getNotificationMsgPosX(), ((resolution.func_78328_b() - 25) * MAIN_CONFIG.getNotificationMsgPosY()), 0);
            GL11.glTranslatef(3, 3, 0);
            {
                GL11.glPushMatrix();
                GL11.glScalef(20, 20, 1);
                GL11.glTranslatef(0.5f, 0.5f, 0f);
                GL11.glScalef(1 + 0.125f * pulse, 1 + 0.125f * pulse, 1f);
                GL11.glTranslatef(-0.5f, -0.5f, 0f);
                tes.func_78382_b();
                tes.func_78374_a(0, 0, 0, 0, 0);
                tes.func_78374_a(0, 1, 0, 0, 1);
                tes.func_78374_a(1, 1, 0, 1, 1);
                tes.func_78374_a(1, 0, 0, 1, 0);
                tes.func_78381_a();
                GL11.glPopMatrix();

                GL11.glScalef(20, 20, 1);
                GL11.glTranslatef(0.5f, 1.15f, 0f);
                GL11.glScalef(0.05f, 0.05f, 1f);
                GL11.glScalef(0.75f, 0.75f, 0.75f);
                FontRenderer ft = mc.field_71466_p;
                // The hint shows the key bound to vanilla's field_74310_D binding rather than
                // BIND_MESSAGER.
                String text = "[" + Keyboard.getKeyName(mc.field_71474_y.field_74310_D.func_151463_i()) + "]";
                GL11.glTranslatef(-ft.func_78256_a(text) / 2f - 0.25f, 0, 0);
                ft.func_85187_a(text, 0, 0, Color.WHITE.getRGB(), true);
            }
            GL11.glPopMatrix();
        }
    }

    /**
     * Declared after their use, which is fine because they are only read inside methods, after
     * static initialisation.
     */
    private static ResourceLocation NOTIFICATION_TEXTURE = new ResourceLocation("messagesender", "textures/overlay/notification.png");
    private static ResourceLocation NOTIFICATION_TEXTURE_MSG = new ResourceLocation("messagesender", "textures/overlay/notification_msg.png");
}
