/*
 * Builds and reflows client chat components. The two insert helpers place a given component after
 * leading text and before an empty trailing text. splitLines flattens a message into its pieces
 * and measures each against the chat's width budget. It cuts pieces that overflow and re-queues
 * the remainder, prefixed with the color and style codes active at the cut, so wrapped text keeps
 * its look.
 */
package ru.welrovio.api.chat;

import com.google.common.collect.Lists;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MathHelper;

public class ChatFormatter {
	public static ChatComponentText insertIntoText(String text, IChatComponent toInsert) {
		ChatComponentText componentText = new ChatComponentText(text);
		componentText.func_150257_a(toInsert);
		componentText.func_150258_a("");
		return componentText;
	}

	public static ChatComponentTranslation insertIntoTranslation(String text, IChatComponent toInsert) {
		ChatComponentTranslation componentText = new ChatComponentTranslation("", new Object[0]);
		componentText.func_150258_a(text);
		componentText.func_150257_a(toInsert);
		componentText.func_150258_a("");
		return componentText;
	}

	/**
	 * Splits a chat message into lines that fit the current chat width.
	 * Uses the chat's font renderer for measuring and trimming text.
	 *
	 * Wrapped parts carry over the active color and styling codes, so formatting
	 * may end up moved into child IChatComponents.
	 *
	 * @param chatComponent message
	 * @return separate split lines
	 */
	public static List<IChatComponent> splitLines(IChatComponent chatComponent) {
		final GuiNewChat chat = Minecraft.func_71410_x().field_71456_v.func_146158_b();
		// Width budget for one line: the floored quotient of two values read from the chat GUI.
		// Every piece width is compared with it.
		final int normalWidth = MathHelper.func_76141_d(chat.func_146228_f() / chat.func_146244_h());
		// Width already used on the line being built in allText; it returns to 0 whenever that
		// line is flushed into scrollList.
		int prevTextWidth = 0;
		ChatComponentText allText = new ChatComponentText("");
		List<IChatComponent> scrollList = Lists.newArrayList();
		// Filled by iterating the component, which is Iterable. The list grows during the loop
		// because overflow remainders are inserted right after the current piece.
		final List<IChatComponent> children = Lists.newArrayList(chatComponent);

		for (int i = 0; i < children.size(); i++) {
			final IChatComponent child = children.get(i);

			// Each piece is measured with its own style's formatting prefix in front of its text.
			final String text = chat.func_146235_b(child.func_150256_b().func_150218_j() + child.func_150261_e());
			int textWidth = chat.field_146247_f.field_71466_p.func_78256_a(text);
			ChatComponentText textWrapper = new ChatComponentText(text);
			textWrapper.func_150255_a(child.func_150256_b().func_150232_l());

			boolean hasNextLine = false;

			// Example: budget 100, 60 already used, piece 70 wide. 130 exceeds 100, so the piece
			// is trimmed to what fits in the remaining 40, and the rest moves to a new piece.
			if (prevTextWidth + textWidth > normalWidth) {
				String curLineText = chat.field_146247_f.field_71466_p.func_78262_a(text, normalWidth - prevTextWidth, false);
				// Null when trimming kept the whole text, in which case no remainder piece is
				// created.
				String nextLineText = curLineText.length() < text.length() ? text.substring(curLineText.length()) : null;

				if (nextLineText != null && nextLineText.length() > 0) {
					int whitespaceIndex  = curLineText.lastIndexOf(" ");

					// Prefers to break at the last space of the fitting part, as long as the text
					// before it has positive width. The space then leads the remainder; for
					// example, "ab cd" cut at index 2 gives "ab" and " cd".
					if (whitespaceIndex >= 0 && chat.field_146247_f.field_71466_p.func_78256_a(text.substring(0, whitespaceIndex)) > 0) {
						curLineText = text.substring(0, whitespaceIndex);
						nextLineText = text.substring(whitespaceIndex);
					}

					String color = "";
					Set<String> fancyStylings = new HashSet<>();
					boolean isSign = false;

					// Replays the formatting codes in the kept part. A color code sets color, a
					// reset clears both color and styles, and a style code joins the set, so the
					// last active state carries into the remainder.
					for (int j = 0; j < curLineText.length(); ++j) {
						char symbol = curLineText.charAt(j);

						if (isSign) {
							isSign = false;

							for (EnumChatFormatting formatting : EnumChatFormatting.values()) {
								if (formatting.func_96298_a() == symbol) {
									if (formatting.func_96302_c()) {
										color = formatting.toString();
									} else if (formatting == EnumChatFormatting.RESET) {
										color = "";
										fancyStylings.clear();
									} else if (formatting.func_96301_b()) {
										fancyStylings.add(formatting.toString());
									}
								}
							}
						} else {
							isSign = symbol == '\u00a7';
						}
					}

					StringBuilder builder = new StringBuilder();
					// HashSet order is unspecified, so the order of the style codes in the prefix
					// can vary. They follow the color, which would reset them.
					fancyStylings.forEach(builder::append);
					ChatComponentText nextLineComponent = new ChatComponentText(color + builder.toString() + nextLineText);
					nextLineComponent.func_150255_a(child.func_150256_b().func_150232_l());
					// Inserted directly after the current index, so the next iteration measures it
					// and splits it again if it is still too wide.
					children.add(i + 1, nextLineComponent);
				}

				textWidth = chat.field_146247_f.field_71466_p.func_78256_a(curLineText);
				textWrapper = new ChatComponentText(curLineText);
				textWrapper.func_150255_a(child.func_150256_b().func_150232_l());

				// The trimmed part ends the current line regardless of how much space is left.
				hasNextLine = true;
			}

			// A piece that fits is appended and its width added; otherwise the line is flushed
			// without it.
			if (prevTextWidth + textWidth <= normalWidth) {
				prevTextWidth += textWidth;
				allText.func_150257_a(textWrapper);
			} else {
				hasNextLine = true;
			}

			// Flushing stores the built line and starts a fresh, empty one at width 0.
			if (hasNextLine) {
				scrollList.add(allText);
				prevTextWidth = 0;
				allText = new ChatComponentText("");
			}
		}

		// The last line is always added, so the result is never empty. It ends with an empty
		// component when the final piece forced a flush.
		scrollList.add(allText);
		return scrollList;
	}
}
