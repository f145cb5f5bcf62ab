/*
 * Shows a tabbed chat screen with one tab per configured chat prefix. Tab 0 holds every line, and
 * each other tab holds the lines whose prefix matches it. Static state (`stringCache`,
 * `lastState`, `MSG` and the sent-message history) outlives each screen instance, so reopening
 * keeps the tab, cache and history. The init method builds a tab strip inside a horizontal scroll
 * panel, a chat-scale slider, a scrolling text area that draws the selected tab's cache, and an
 * input field mirrored into a hidden vanilla `GuiChat` for completion. `send` routes Enter
 * presses, and `getChatComponent` maps mouse clicks onto chat text, which the click handler then
 * dispatches by `ClickEvent` action.
 */
package ru.welrovio.messagesender.gui;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.awt.Color;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ChatLine;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiConfirmOpenLink;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.stream.GuiTwitchUserMode;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.event.ClickEvent;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.ClientCommandHandler;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

import ru.welrovio.api.PlayerSet;
import ru.welrovio.api.chat.ChatFormatter;
import ru.welrovio.api.gui_v2.basic.GuiElementContainer;
import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementHScrollPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementScrollPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementSlider;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementSwitchPanel;
import ru.welrovio.api.gui_v2.basic.elements.GuiElementTextField;
import ru.welrovio.api.localization.Loc;
import ru.welrovio.api.opengl.TextureUtil;
import ru.welrovio.api.physics.Vec2f;
import ru.welrovio.messagesender.client.ClientInfo;
import ru.welrovio.messagesender.config.DataPrefix;
import ru.welrovio.messagesender.container.ContainerMessage;
import ru.welrovio.messagesender.network.Network;
import ru.welrovio.messagesender.utils.ByteBufferUtil;
import ru.welrovio.side.client.CoreClient;

import tv.twitch.chat.ChatUserInfo;

public class GuiPlayerChat extends GuiElementContainer
{
    /**
     * Prefixes that mark a private-message command; each ends with a space, so `/msg` with nothing
     * after it does not match.
     */
    private static final Set<String> PM_COMMANDS;
    /**
     * True when a message starts with any `PM_COMMANDS` entry; the test is case-sensitive, so both
     * callers lowercase the message first.
     */
    private static final Predicate<String> IS_PM_COMMAND;
    /**
     * Link schemes accepted for `OPEN_URL` clicks, compared against the lowercased scheme.
     */
    private static final Set<String> VALID_PROTOCOLS;
    private GuiElementTextField field;
    private GuiElementScrollPanel scrollPanel;
    private GuiElementChatPrefArea area;
    private GuiElementSwitchPanel switchPanel;
    /**
     * Creation time in milliseconds; key presses within 20 ms of it do not force focus onto the
     * input field.
     */
    private long time;

    /**
     * Index of the tab last selected, kept static so a new screen reopens on the same tab; the
     * overridden `setState` of `switchPanel` writes it.
     */
    public static int lastState;
    /**
     * One line list per chat prefix, at the same index as `getChatPrefix()`; index 0 is the
     * all-messages tab, and any removal must drop the matching prefix entry too.
     */
    public static List<LinkedList<ChatLine>> stringCache;
    
    private List<String> autoCompletes;
    private int currentComplete;
    

	/**
	 * Player set keyed by name; closing a private tab removes that player from it.
	 */
	public static PlayerSet<DataPrefix> MSG = new PlayerSet<DataPrefix>();
    
    public GuiElementTextField getField()
    {
        return this.field;
    }
    
    /**
     * Must be called before the init method runs, because that is the only place the field
     * receives this text.
     */
    public void setDefaultInputFieldText(String defaultInputFieldText) 
    {
		this.defaultInputFieldText = defaultInputFieldText;
	}

    
    @Override
    protected boolean isBlackout() 
    {
    	return false;
    }
    
    static
    {
        // `ImmutableSet.of` takes six fixed elements plus a varargs array, giving nine prefixes in
        // total.
        PM_COMMANDS = ImmutableSet.of("/msg ", "/w ", "/m ", "/t ", "/emsg ", "/tell ", new String[] { "/etell ", "/whisper ", "/ewhisper " });
        IS_PM_COMMAND = (message -> PM_COMMANDS.stream().anyMatch(message::startsWith));
        VALID_PROTOCOLS = Sets.newHashSet(new String[] { "http", "https" });
        
        GuiPlayerChat.lastState = 0;
        GuiPlayerChat.stringCache = new ArrayList<LinkedList<ChatLine>>();
        
        // Fills one empty list per configured prefix so cache indices line up with prefix indices
        // from the start.
        for (int i = 0; i < CoreClient.conf.getChatPrefix().size(); i++)
			GuiPlayerChat.stringCache.add(new LinkedList<ChatLine>());
    }

    /**
     * Hidden vanilla chat screen used for its text field, tab completion, command running and the
     * link URI; it is only shown as the parent of the link confirmation screen.
     */
    private GuiChat chat = new GuiChat();
    private String defaultInputFieldText = "";
    
    
    /**
     * Sent-message history shared by all instances, newest at index 0; `currentLast` of -1 means
     * the user is not browsing it.
     */
    private static LinkedList<String> last = new LinkedList<String>();
    private int currentLast = -1;
    
    public GuiPlayerChat()
    {
        // The superclass receives a `ContainerMessage` built for the client player.
        super(new ContainerMessage(Minecraft.func_71410_x().field_71439_g));
        this.autoCompletes = new ArrayList<String>();
        this.currentComplete = 0;

        this.time = System.currentTimeMillis();
    }
    
    /**
     * Strips formatting codes through `EnumChatFormatting.func_110646_a` unless `forceColor` is
     * set or the game setting `field_74344_o` is true.
     */
    public static String removeTextColorsIfConfigured(String text, boolean forceColor)
    {
         return !forceColor && !Minecraft.func_71410_x().field_71474_y.field_74344_o ? (
                EnumChatFormatting.func_110646_a(text)) : (
                text);
    }
    
    @Override
    public void func_73866_w_()
    {
    	// The hidden chat was built without a `Minecraft` reference, so it must get one before its
    	// own init runs.
    	this.chat.field_146297_k = this.field_146297_k;
    	this.chat.func_73866_w_();

        Keyboard.enableRepeatEvents(true);
		
        GameSettings settings = this.field_146297_k.field_71474_y;
        
        // Panel width is the vanilla chat's `func_146228_f` value rounded up.
        int width = MathHelper.func_76123_f(this.field_146297_k.field_71456_v.func_146158_b().func_146228_f());
        
        GuiElementPanel panel = new GuiElementPanel();
        // The panel spans from half the screen height down to 2 pixels above the bottom edge, and
        // from x = 2 to width + 5.
        panel.setRectBounds(2, this.field_146295_m / 2.0f, width + 5, this.field_146295_m - 2);
        panel.setColor(new Color(0.1F, 0.1F, 0.1F, 0.0F));
        
        panel.setMouseListener(GuiElementPanel.CHILD_LISTENER);
        
        GuiElementPanel sliderBackground = new GuiElementPanel();
        // The slider takes the rightmost 50 pixels of the 12-pixel top bar, and the tab strip gets
        // the rest.
        sliderBackground.setRectBounds(panel.getSize().getX() - 50, 0, panel.getSize().getX(), 12);
        sliderBackground.setColor(new Color(0.1F, 0.1F, 0.1F, 1.0F));
        
        panel.add(sliderBackground);
        
        GuiElementSlider sliderSize = new GuiElementSlider();
        sliderSize.setRectBounds(panel.getSize().getX() - 50, 0, panel.getSize().getX(), 10);
        
        sliderSize.setMouseListener(GuiElementSlider.SLIDER_LISTENER);
        
        sliderSize.setBackground(new Color(0.1F, 0.1F, 0.1F, 0.0F));
        // The slider is offset by 0.5 from the stored scale, and the updater adds it back; for
        // example, scale 1.0 shows as 0.5 and a slider value of 0.7 stores 1.2.
        sliderSize.setCurLastPos(settings.field_96691_E - 0.5F);
        // Changing the chat scale rebuilds every cached tab from the vanilla chat history
        sliderSize.setStateUpdater(stateNew -> 
        {
        	stateNew = stateNew + 0.5F;
        	
        	Minecraft.func_71410_x().field_71474_y.field_96691_E = stateNew;
        	// After the setting is written, the vanilla chat is refreshed through `func_146245_b`,
        	// and then every tab cache is cleared and refilled from its `field_146252_h` lines.
        	this.field_146297_k.field_71456_v.func_146158_b().func_146245_b();
			this.area.setTextScale(stateNew);
			
			for (List<ChatLine> cacheLines : stringCache)
				cacheLines.clear();
	
			for (Object obj : this.field_146297_k.field_71456_v.func_146158_b().field_146252_h)
			{
				if (!(obj instanceof ChatLine))
					continue;
				
				ChatLine line = (ChatLine)obj;
				
				// The tab index is taken from the unformatted text of the line.
				int state = CoreClient.conf.getPrefix(line.func_151461_a().func_150260_c());
	
				IChatComponent component = line.func_151461_a();
				
				IChatComponent text = null;
	
				// For private-message tabs and tab 0, the saved prefix is stripped from the
				// formatted text and a style copy is reapplied; other tabs keep the component
				// unchanged.
				if (CoreClient.conf.getChatPrefix().get(state).getPrefix().startsWith("<msg") || state == 0)
				{
					text = new ChatComponentText(CoreClient.conf.removePrefixSaved(component.func_150254_d(), CoreClient.conf
							.getPrefixSaved(component.func_150260_c())));
					
					text.func_150255_a(component.func_150256_b().func_150232_l());
				}
				else
					text = component;
				
				// Tab-specific lines come from the possibly stripped text, while tab 0 always
				// receives the unmodified component, prefix included.
				List<IChatComponent> lines = ChatFormatter.splitLines(text);
				List<IChatComponent> linesMain = ChatFormatter.splitLines(component);
				
				// Pushing the split lines to the front in reverse keeps one message's lines in
				// their original order at the head of the cache.
				for (int i = lines.size() - 1; i >= 0; i--)
				{
					if (state != 0)
						stringCache.get(state).addFirst(new ChatLine(line.func_74540_b(), lines.get(i), 0));
				}
	
				for (int i = linesMain.size() - 1; i >= 0; i--)
					stringCache.get(0).addFirst(new ChatLine(line.func_74540_b(), linesMain.get(i), 0));
			}
			
			// A second pass adds the lines from `CoreClient.messageCache` to their tabs; lines for
			// tab 0 are skipped, as are lines whose formatted text starts with "<msg" but match no
			// prefix.
			for (ChatLine line : CoreClient.messageCache)
			{
				IChatComponent chatComponent = line.func_151461_a();
				
				int state = CoreClient.conf.getPrefix(chatComponent.func_150260_c());
				
				if (line.func_151461_a().func_150254_d().startsWith("<msg") && state == 0)
					continue;
				
				ChatComponentText text = new ChatComponentText(CoreClient.conf.removePrefix(chatComponent.func_150254_d(), state));
				text.func_150255_a(chatComponent.func_150256_b().func_150206_m());
				
				if (state == 0)
					continue;
				
				LinkedList<ChatLine> cache = stringCache.get(state);
				
				Minecraft mc = Minecraft.func_71410_x();
				
				List<IChatComponent> lines = ChatFormatter.splitLines(text);
				
				for (int i = lines.size() - 1; i >= 0; i--)
					cache.addFirst(new ChatLine(mc.field_71456_v.func_73834_c(), lines.get(i), 0));
			}
        });
        
        panel.add(sliderSize);
        
        
        List<DataPrefix> prefixList = CoreClient.conf.getChatPrefix();
        List<String> strings = new ArrayList<String>();
        
        for (DataPrefix prefix : prefixList)
			strings.add(prefix.getName());
        
        GuiElementHScrollPanel hScrollPanel = new GuiElementHScrollPanel();
        hScrollPanel.setRectBounds(0, 0, panel.getSize().getX() - 50, 12);
        
        hScrollPanel.setMouseListener(new IMouseListener.MouseListenerImpl<GuiElementHScrollPanel>(GuiElementHScrollPanel.SCROLL_LISTENER)
		{

			@Override
			public void mouseDWheelSpin(GuiElementHScrollPanel element, int mouseX, int mouseY, int mWheel)
			{
				// A negative wheel value scrolls 20 forward, capped at the scroll size; any other
				// value scrolls 20 back, floored at 0.
				if (mWheel < 0)
				{
					float scrollSize = element.getScrollSize();
					float scroll = element.getScroll().getCurrentValue().floatValue();
					float toScroll = Math.min(scrollSize, scroll + 20);
					
					element.getScroll().setFutureValue(toScroll);
				}
				else
				{
					float toScroll = Math.max(0, element.getScroll().getCurrentValue().floatValue() - 20);
					element.getScroll().setFutureValue(toScroll);
				}
			}
		});
        
        hScrollPanel.setAutoResizable(true);
        hScrollPanel.setBounded(true);
        
        panel.add(hScrollPanel);
        
        // Every tab change, including the restores and resets made in code, sends
        // "set_chat_prefix" with the new index and records it in `lastState` before delegating.
        switchPanel = new GuiElementSwitchPanel(0, strings)
        {
        	@Override
        	public void setState(int state)
        	{
        		Network.sendToServer("set_chat_prefix", data -> {
        			data.writeInt(state);
        		});
        		
        		GuiPlayerChat.lastState = state;
        		super.setState(state);
        	}
        };
        
		// Reports the state the panel was built with (0) right away; restoring `lastState` below
		// sends a second update.
		Network.sendToServer("set_chat_prefix", data -> {
			data.writeInt(switchPanel.getState());
		});
        
        switchPanel.setRectBounds(0, 0, hScrollPanel.getSize().getX(), hScrollPanel.getSize().getY());
        switchPanel.setBackground(new Color(0.1F, 0.1F, 0.1F, 1.0F));
        
        switchPanel.setMouseListener(new IMouseListener<GuiElementSwitchPanel>()
		{

			@Override
			public void onClick(GuiElementSwitchPanel element, int mouseX, int mouseY, int mouseTypeClick)
			{
				FontRenderer fontRenderer = Minecraft.func_71410_x().field_71466_p;
				float offsetButton = 0;
				
				// Each tab is its label width plus 12 pixels, laid end to end. With labels 15 and
				// 25 wide, the spans are 0–27 and 27–64, so a click at 30 selects tab 1; a click
				// exactly on 27 picks tab 0 because the loop breaks on the first match.
				for (int i = 0; i < element.getStates().size(); i++)
				{
					float last = offsetButton;
					offsetButton += fontRenderer.func_78256_a(element.getStates().get(i)) + 12;
					
					if (mouseX >= last && mouseX <= offsetButton)
					{
						element.setState(i);
						
						// Scrolls the strip so the chosen tab's left edge sits near the middle,
						// clamped between 0 and the scroll size.
						hScrollPanel.getScroll().setFutureValue(Math.min(hScrollPanel.getScrollSize(), Math.max(0, last - hScrollPanel.getSize().getX() / 2.0F)));
						scrollPanel.forceScrollToEnd();
						break;
					}
				}
			}

			// Double click on a private message tab closes it and reopens the screen
			@Override
			public void onDoubleClick(GuiElementSwitchPanel element, int mouseX, int mouseY)
			{
				// Only a private-message tab (prefix starting with "<msg") closes on double click;
				// tab 0 returns at once.
				int index = switchPanel.getState();
				
				if (index == 0)
					return;
				
				// `getAllChatPrefix()` is read with `index - 1`, so its indices are one lower than
				// tab indices.
				String pref = CoreClient.conf.getAllChatPrefix().get(index - 1).getPrefix();
				
				if (pref.startsWith("<msg"))
				{
					// Drops every cached message belonging to this tab, but keeps "<msg" lines
					// that match no prefix.
					CoreClient.messageCache.removeIf(line -> {
						IChatComponent chatComponent = line.func_151461_a();
						
						int state = CoreClient.conf.getPrefix(chatComponent.func_150260_c());
						
						if (line.func_151461_a().func_150254_d().startsWith("<msg") && state == 0)
							return false;
						
						return state == index;
					});
					
					// The player name is the text between "<msg" and the last character, so
					// "<msgSteve>" gives "Steve".
					String player = pref.substring("<msg".length(), pref.length() - 1);
					MSG.remove(player);
					
					// The prefix entry and the cache list are removed together to keep the two
					// indexings aligned.
					CoreClient.conf.getAllChatPrefix().remove(index - 1);
					GuiPlayerChat.stringCache.remove(index);
					
					// Selects the preceding tab, clamped to the last cache index if the list has
					// shrunk.
					lastState = index - 1;
					
					if (lastState >= stringCache.size())
						lastState = stringCache.size() - 1;
					
					// A new screen is opened so the layout is rebuilt for the shorter tab list,
					// and the typed text is carried over. This needs `func_147108_a` to run the
					// new screen's init method, since that is what creates `chat.field`.
					String last = field.getLabelText();
					
					GuiPlayerChat chat = new GuiPlayerChat();
					Minecraft.func_71410_x().func_147108_a(chat);
					
					chat.field.setLabelText(last);
				}
			}
		});
        
        hScrollPanel.add(switchPanel);
        switchPanel.setState(lastState);
        
        
		// Uses the same width arithmetic as the click handler to center the restored tab in the
		// strip.
		float offsetButton = 0;
		
		for (int i = 0; i < switchPanel.getStates().size(); i++)
		{
			float last = offsetButton;
			offsetButton += Minecraft.func_71410_x().field_71466_p.func_78256_a(switchPanel.getStates().get(i)) + 12;
			
			if (i == switchPanel.getState())
			{
				hScrollPanel.getScroll().setFutureValue(Math.min(hScrollPanel.getScrollSize(), Math.max(0, last - hScrollPanel.getSize().getX() / 2.0F)));
				break;
			}
		}
        
        this.scrollPanel = new GuiElementScrollPanel();
        // The text area sits below the 12-pixel tab strip and leaves room at the bottom for the
        // input row.
        this.scrollPanel.setRectBounds(0, 12, panel.getSize().getX(), panel.getSize().getY() - 14 - 10);
        this.scrollPanel.setBounded(true);
        this.scrollPanel.setMouseListener(GuiElementScrollPanel.SCROLL_LISTENER);
        this.scrollPanel.setAutoResizable(true);
        this.scrollPanel.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/chat.png")));
        
        
        panel.add(this.scrollPanel);
        
        this.scrollPanel.forceScrollToEnd();
        
        // `getLines` always returns the selected tab's cache and marks the area uncompiled on each
        // call.
        this.area = new GuiElementChatPrefArea()
        {
        	 @Override
        	 public List<ChatLine> getLines()
        	 {
				setCompiled(false);
				return stringCache.get(switchPanel.getState());
       		 }
        	 
        	 @Override
        	public void renderElement(float partialTicks)
        	{
        		Vec2f renderPos = getRenderPosition(partialTicks);
				
				float x = getOffset().getX() + renderPos.getX();
				float y = getOffset().getY() + renderPos.getY();

        		
	            // Content height is the line count × 10 × scale, which gives the scroll panel its
	            // range; 30 lines at scale 1.5 give 450.
	            resize(getSize().getX(), getLines().size() * 10 * textScale, false);		      

            	GL11.glPushMatrix();

            	List<ChatLine> lines = getLines();

				for (int i = 0; i < lines.size(); ++i)
				{
					// A line is drawn only if it overlaps the window from `scroll` to `scroll`
					// plus the panel height, using the line's scaled top and the font height.
					float linePosY = i * 10 * area.getTextScale();
					
					float scroll = scrollPanel.getScroll().getInterpolatedValue(Minecraft.func_71410_x().field_71428_T.field_74281_c);
					
					Vec2f scrollSize = scrollPanel.getSize();
					float fontHeight = GuiPlayerChat.this.field_146297_k.field_71466_p.field_78288_b;
					// Only lines inside the visible scroll window are drawn
					boolean isIn = (linePosY + fontHeight > scroll) && (linePosY < scroll + scrollSize.getY());
					
					if (isIn)
					{
						GL11.glPushMatrix();
						GL11.glTranslatef(x, y, 0);
						GL11.glScalef(textScale, textScale, 1);
						// The line offset is applied after scaling, so each line steps 10 unscaled
						// units.
						GL11.glTranslatef(0, i * 10, 0);
						
						String formatted = this.getLines().get(i).func_151461_a().func_150254_d();
						
						drawString(Minecraft.func_71410_x().field_71466_p, formatted, 0, 0, colorText.getRGB());
						
						GL11.glPopMatrix();
					}
					
	            }    
            	
            	GL11.glPopMatrix();
        	}
        };
        
        this.area.setRectBounds(2, 1, panel.getSize().getX() - 2, panel.getSize().getY() - 1);
        this.area.setTextScale(settings.field_96691_E);
        
        // An empty listener, so the area itself reacts to no mouse input.
        this.area.setMouseListener(type -> {});
        
        this.scrollPanel.add(area);
        
        this.scrollPanel.forceScrollToEnd();
        
        GuiElementPanel subPanel = new GuiElementPanel();
        // The bottom strip is sized from the screen width minus 4, not from the panel width.
        subPanel.setRectBounds(0, panel.getSize().getY() - 12, field_146294_l - 4, panel.getSize().getY());
        subPanel.setTexture(TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/panel/chat_sub.png")));
        
        panel.add(subPanel);
        
        this.field = new GuiElementTextField(Loc.str("msg.write.message"));
        this.field.setRectBounds(2, panel.getSize().getY() - 11, panel.getSize().getX() - 2, panel.getSize().getY() - 1);
        this.field.setBackground(new Color(0.1F, 0.1F, 0.1F, 0.6F));
        this.field.setMaxLength(100);
        
        this.field.setMouseListener(new IMouseListener.MouseListenerImpl<GuiElementTextField>(GuiElementTextField.TEXT_FIELD_LISTENER)
        {

			@Override
			public void keyTyped(GuiElementTextField element, int mouseX, int mouseY, char symbol, int keyCode)
			{
				// Enter with empty text falls through to the last branch and sends nothing.
				if (keyCode == Keyboard.KEY_RETURN && !element.getLabelText().isEmpty())
				{
					scrollPanel.forceScrollToEnd();
					
					send(element.getLabelText());
					
					last.addFirst(element.getLabelText());
					// Up starts again from the line just sent.
					currentLast = -1;
					
					element.setLabelText("");
				}
				else if (keyCode == Keyboard.KEY_UP)
				{
					// Up moves to older history entries and stops at the oldest one.
					if (currentLast < last.size() - 1)
					{
						currentLast++;
						element.setLabelText(last.get(currentLast));
					}
				}
				else if (keyCode == Keyboard.KEY_DOWN)
				{
					// Down moves toward newer entries but never below index 0.
					if (currentLast > 0)
					{
						currentLast--;
						element.setLabelText(last.get(currentLast));
					}
				}
				else
				{
					// Mirror the text into the vanilla chat field so its tab completion can be reused
					if (!chat.field_146415_a.func_146179_b().equals(element.getLabelText()))
					{
						chat.field_146415_a.func_146180_a(element.getLabelText());
						chat.field_146415_a.func_146190_e(element.getCursorIndex());
					}
					
					// The hidden chat's `func_146282_l` then runs, and whatever text it leaves in
					// its field is copied back into ours.
					chat.func_146282_l();
					GuiPlayerChat.this.field.setLabelText(chat.field_146415_a.func_146179_b());
					
					// When the hidden field reports selected text, the same range is reproduced
					// here, ordering the two hidden cursor values as min and max.
					if (!chat.field_146415_a.func_146207_c().isEmpty())
					{
						int min = Math.min(chat.field_146415_a.func_146186_n(), chat.field_146415_a.func_146198_h());
						int max = Math.max(chat.field_146415_a.func_146186_n(), chat.field_146415_a.func_146198_h());
						
						field.setEndCursorIndex(min);
						field.setCursorIndex(max);
						
						GuiPlayerChat.this.field.setTextSelected(true);
					}
					else
					{
						GuiPlayerChat.this.field.setTextSelected(false);
						GuiPlayerChat.this.field.setCursorIndex(chat.field_146415_a.func_146198_h());
					}
				}
			}
        	
        });
        
        this.field.setLabelText(defaultInputFieldText);
        
        panel.add(this.field);
        
        this.addElement(panel);
        
        this.validate();
        
        this.scrollPanel.forceScrollToEnd();
    }

	/**
	 * Feeds the current text into the hidden chat, passes `args` to its `func_146406_a`, then
	 * copies the result back and moves the cursor to the end.
	 */
	public void autoComplete(String[] args)
	{
		chat.field_146415_a.func_146180_a(this.field.getLabelText());
		chat.func_146406_a(args);
		field.setLabelText(chat.field_146415_a.func_146179_b());
		field.setCursorIndex(field.getLabelText().length());
	}
    
    @Override
    public void func_73876_c()
    {
        // The guard below keeps the lookup in range when the selected index is past the prefix
        // list, for example after a tab was removed.
        super.func_73876_c();
        
        if (switchPanel.getState() >= CoreClient.conf.getChatPrefix().size())
        	return;
        
        DataPrefix dataPrefix = CoreClient.conf.getChatPrefix().get(switchPanel.getState());
        
        // While a private-message tab is selected, `ClientInfo.openChat()` runs on every call.
        if (dataPrefix.getPrefix().startsWith("<msg"))
        {
        	ClientInfo.openChat();
        }
    }
    
    private void send(String message)
    {
        // Client-side commands go first; a non-zero result from the handler means one ran, so
        // nothing else is sent.
        if (ClientCommandHandler.instance.func_71556_a(this.field_146297_k.field_71439_g, message) != 0)
        	return;

        DataPrefix dataPrefix = CoreClient.conf.getChatPrefix().get(switchPanel.getState());

        String prefix = dataPrefix.getPrefixWrite();

        // Plain text in a private tab becomes a tell to that tab's player; text starting with "/"
        // in such a tab takes the command branch below instead.
        if (dataPrefix.getPrefix().startsWith("<msg") && !message.startsWith("/"))
        {
        	// A private message tab turns plain text into a /tell to its player
        	String inPrefix = dataPrefix.getPrefix();
			// The name is the text between "<msg" and the first ">". For example, tab "<msgSteve>"
			// and text "hi there" give "/tell Steve hi there".
			message = "/tell " + inPrefix.substring(inPrefix.indexOf("<msg") + "<msg".length(), inPrefix.indexOf(">")) + " " + message;
        	
        	String last = message;
        	message = message.toLowerCase();
        	
        	
            // "/tell " is one of the PM prefixes, so this branch always sends "player_tell" with
            // args ["Steve", "hi", "there"] taken from the original-case text.
            if (IS_PM_COMMAND.test(message))
            {
                // Split on single spaces; the first token (the command) is dropped and the rest
                // are sent as strings.
                String argsRaw[] = last.split(" ");
                String args[] = new String[argsRaw.length - 1];

                System.arraycopy(argsRaw, 1, args, 0, args.length);
                
                Network.sendToServer("player_tell", data ->
        		{
        			ByteBufferUtil.writeStrings(data, args);
        		});
                
				return;
            }
        }
        else if (message.startsWith("/"))
        {
        	String last = message;
        	message = message.toLowerCase();
            // Private-message commands go to the server as "player_tell" instead of being sent as
            // chat.
            if (IS_PM_COMMAND.test(message))
            {
                String argsRaw[] = last.split(" ");
                String args[] = new String[argsRaw.length - 1];

                System.arraycopy(argsRaw, 1, args, 0, args.length);
                
				Network.sendToServer("player_tell", data -> {
					ByteBufferUtil.writeStrings(data, args);
				});

				return;
			}
			// Other commands may close the screen, depending on config, then reset to tab 0 and
			// restore the original casing, which was lowered only for detection.
			if (CoreClient.MAIN_CONFIG.isEnableCloseChat())
                this.field_146297_k.func_147108_a(null);
            
            switchPanel.setState(0);
            message = last;
        }
        else
        {
        	// Plain text in any non-private tab gets the tab's write prefix prepended.
        	message = prefix + message;
        }
        
        // The final text is passed to the client player's `func_71165_d`.
        field_146297_k.field_71439_g.func_71165_d(message);
    }

    /**
     * Looks up `java.awt.Desktop` by reflection and calls `browse`; any failure is logged through
     * `GuiChat`'s logger instead of being thrown.
     */
    private void func_146407_a(URI url)
    {
        try
        {
            Class<?> desktopClass = Class.forName("java.awt.Desktop");
            Object desktop = desktopClass.getMethod("getDesktop").invoke(null);
            desktopClass.getMethod("browse", URI.class).invoke(desktop, url);
        }
        catch (Throwable throwable)
        {
        	GuiChat.field_146408_f.error("Couldn't open link", throwable);
        }
    }
    
    // Finds the chat component under the mouse in the currently shown tab
    public IChatComponent getChatComponent(int mouseX, int mouseY)
    {
        GuiNewChat newChat = Minecraft.func_71410_x().field_71456_v.func_146158_b();

    	float scroll = scrollPanel.getScroll().getInterpolatedValue(Minecraft.func_71410_x().field_71428_T.field_74281_c);

    	Vec2f scrollSize = scrollPanel.getSize();
        
        float fontHeight = this.field_146297_k.field_71466_p.field_78288_b;
        
        List<ChatLine> currentDrawChatLines = new ArrayList<ChatLine>();
        
        for (int i = 0; i < area.getLines().size(); ++i)
        {
            ChatLine line = area.getLines().get(i);
            float linePosY = i * 10 * area.getTextScale();
            
            boolean isIn = (linePosY + fontHeight > scroll) && (linePosY < scroll + scrollSize.getY());
            
            if (isIn)
            	currentDrawChatLines.add(line);
        }
        
        ScaledResolution scaledresolution = new ScaledResolution(field_146297_k, field_146297_k.field_71443_c, field_146297_k.field_71440_d);
        
        scaledresolution.func_78325_e();
        // Hit testing uses the vanilla chat scale from `func_146244_h`.
        float chatScale = newChat.func_146244_h();
        
        float absoluteMouseX = mouseX;
        float absoluteMouseY = mouseY;
        // Converts the mouse position to coordinates relative to the scroll panel's position and
        // offset; anything left of or above it returns null.
        float relMoveX = absoluteMouseX - scrollPanel.getPosition().getX() - scrollPanel.getOffset().getX();
        float relMoveY = absoluteMouseY  - scrollPanel.getPosition().getY() - scrollPanel.getOffset().getY();
        
        if (relMoveX >= 0.0F && relMoveY >= 0.0F)
        {
            int chatWidth = newChat.func_146228_f();
            
            // The visible line count is the panel height divided by 10, capped by the number of
            // lines in the tab.
            int lineCount = (int)scrollPanel.getSize().getY() / 10;
            
            int visibleLines = Math.min(lineCount, area.getLines().size());

            if (relMoveX <= MathHelper.func_76141_d(chatWidth) && relMoveY < this.field_146297_k.field_71466_p.field_78288_b * visibleLines + visibleLines)
            {
                float numLine = relMoveY / (10 * chatScale) + this.scrollPanel.getScroll().getInterpolatedValue().floatValue() / (10 * chatScale);

                if (numLine >= 0.0F && (int)numLine < area.getLines().size())
                {
                    ChatLine chatline = area.getLines().get((int)numLine);
                    int textWidth = 0;

                    // Accumulates the widths of text parts, with colors stripped unless
                    // configured, and returns the first part whose cumulative scaled width passes
                    // the mouse X.
                    for (Object component : chatline.func_151461_a())
                    {
                        if (component instanceof ChatComponentText)
                        {
                            String str = ((ChatComponentText)component).func_150265_g();
                            textWidth += this.field_146297_k.field_71466_p.func_78256_a(removeTextColorsIfConfigured(str, false));

                            if (textWidth * chatScale > relMoveX)
                            {
                                return (IChatComponent)component;
                            }
                        }
                    }
                }

                return null;
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }
    
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseClickType)
    {
        // Only click type 0 is handled here, and only while the game setting `field_74359_p` is
        // on; everything else goes to the superclass.
        if (mouseClickType == 0 && this.field_146297_k.field_71474_y.field_74359_p)
        {
            IChatComponent ichatcomponent = getChatComponent(mouseX, mouseY);

            if (ichatcomponent != null)
            {
                ClickEvent clickevent = ichatcomponent.func_150256_b().func_150235_h();

                if (clickevent != null)
                {
                    // When `func_146272_n()` is true, the component's `func_150261_e` text is
                    // inserted into the hidden field instead of acting on the event.
                    if (GuiPlayerChat.this.func_146272_n())
                    {
                        GuiPlayerChat.this.chat.field_146415_a.func_146191_b(ichatcomponent.func_150261_e());
                        this.field.setLabelText(chat.field_146415_a.func_146179_b());
                    }
                    else if (clickevent.func_150669_a() == ClickEvent.Action.OPEN_URL)
                    {
                        try
                        {
                            // A URL without a scheme, or with a scheme outside http and https, is
                            // rejected through the same `URISyntaxException` path as a malformed
                            // URL.
                            URI uri = new URI(clickevent.func_150668_b());
                            String scheme = uri.getScheme();

                            if (scheme == null) throw new URISyntaxException(clickevent.func_150668_b(), "Missing protocol");

                            if (!VALID_PROTOCOLS.contains(scheme.toLowerCase()))
                                throw new URISyntaxException(clickevent.func_150668_b(), "Unsupported protocol: " + scheme.toLowerCase());

                            // With the setting `field_74358_q` on, the URI is stored on the hidden
                            // chat and a confirmation screen opens with it as parent; otherwise
                            // the link opens directly.
                            if (this.field_146297_k.field_71474_y.field_74358_q)
                            {
                                GuiPlayerChat.this.chat.field_146411_u = uri;
                                this.field_146297_k.func_147108_a(new GuiConfirmOpenLink(chat, clickevent.func_150668_b(), 0, false));
                            }
                            else
                            {
                                func_146407_a(uri);
                            }
                        }
                        catch (URISyntaxException urisyntaxexception)
                        {
                        	GuiChat.field_146408_f.error("Can't open url for " + clickevent, urisyntaxexception);
                        }
                    }
                    else if (clickevent.func_150669_a() == ClickEvent.Action.OPEN_FILE)
                    {
                        URI uri = (new File(clickevent.func_150668_b())).toURI();
                        func_146407_a(uri);
                    }
                    else if (clickevent.func_150669_a() == ClickEvent.Action.SUGGEST_COMMAND)
                    {
                        chat.field_146415_a.func_146180_a(clickevent.func_150668_b());
                        this.field.setLabelText(chat.field_146415_a.func_146179_b());
                    }
                    else if (clickevent.func_150669_a() == ClickEvent.Action.RUN_COMMAND)
                    {
                    	// The hidden chat's `func_146403_a` runs the command, and its field text
                    	// is copied back.
                    	chat.func_146403_a(clickevent.func_150668_b());
                    	this.field.setLabelText(chat.field_146415_a.func_146179_b());
                    }
                    else if (clickevent.func_150669_a() == ClickEvent.Action.TWITCH_USER_INFO)
                    {
                        ChatUserInfo chatuserinfo = this.field_146297_k.func_152346_Z().func_152926_a(clickevent.func_150668_b());

                        if (chatuserinfo != null)
                        {
                            this.field_146297_k.func_147108_a(new GuiTwitchUserMode(this.field_146297_k.func_152346_Z(), chatuserinfo));
                        }
                        else
                        {
                        	GuiChat.field_146408_f.error("Tried to handle twitch user but couldn't find them!");
                        }
                    }
                    else
                    {
                        GuiChat.field_146408_f.error("Don't know how to handle " + clickevent);
                    }

                    // Any component with a click event consumes the click, even an unhandled
                    // action, so the superclass never sees it.
                    return;
                }
            }
        }
        
        super.func_73864_a(mouseX, mouseY, mouseClickType);
    }
    
    @Override
    protected void func_73869_a(char symbol, int keyCode)
    {
    	// Keys that arrive more than 20 ms after construction focus the input field before the
    	// superclass handles them.
    	if (System.currentTimeMillis() - time > 20)
    	{
    		field.setFocus(true);
    	}
    	
    	super.func_73869_a(symbol, keyCode);
    }
}
