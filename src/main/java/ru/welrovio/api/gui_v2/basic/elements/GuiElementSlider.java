/*
 * A horizontal slider whose position runs from 0 to 1 and moves toward each new target through an
 * InterpolationFloat. It draws a three-part bar texture and a knob over it. Its listener is
 * wrapped by Focusable.Listeners.addFocusToListener. While the slider is focused, dragging sets
 * the position from the mouse x divided by the width, and the wheel steps it by 0.33. Releasing
 * the button clears focus. stateUpdater receives each clamped value set through setCurPos.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.ITextureObject;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

import ru.welrovio.api.gui_v2.basic.Focusable;
import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.gui_v2.basic.interpolations.InterpolationFloat;
import ru.welrovio.api.opengl.TextureUtil;
import ru.welrovio.api.physics.Vec2f;

public class GuiElementSlider extends GuiElement2D implements Focusable
{
	
	private ITextureObject textureSlider, textureBar;
	
	private boolean focused;
	
	private InterpolationFloat curPos = new InterpolationFloat();
	
	private Consumer<Float> stateUpdater;
	
	private transient float lastMousePos;

	public GuiElementSlider()
	{
		// Both textures are loaded once per slider.
		textureSlider = TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/slider.png"));
		textureBar = TextureUtil.getTexture(new ResourceLocation("messagesender", "textures/gui/basic/slider_bar.png"));
	}

	public void setStateUpdater(Consumer<Float> stateUpdater)
	{
		this.stateUpdater = stateUpdater;
	}
	
	public float getCurPos()
	{
		// Returns the animated value, not the target, so it can lag behind a value just set.
		return curPos.getInterpolatedValue(Minecraft.func_71410_x().field_71428_T.field_74281_c);
	}
	
	public void setCurPos(float curPos)
	{
		// Clamps to 0..1, so 1.4 becomes 1 and -0.2 becomes 0. The updater is told before the
		// target is set, even when the value has not changed.
		float newPos = Math.max(0, Math.min(curPos, 1));
		if(stateUpdater != null)
			stateUpdater.accept(newPos);
		this.curPos.setFutureValue(newPos);
	}
	
	public void setCurLastPos(float curPos)
	{
		// Neither clamped nor reported to stateUpdater.
		this.curPos.setCurrentFutureValue(curPos);
	}
	
	public void incCurPos(float incCurPos)
	{
		// Builds on the animated value, so at rest 0.5 plus a wheel step gives 0.83.
		float newPos = Math.max(0, Math.min(getCurPos() + incCurPos, 1));
		setCurPos(newPos);
	}
	
	@Override
	protected void updateElement() 
	{
		super.updateElement();
		
		curPos.update();
	}
	
	@Override
	public void setFocus(boolean focus)
	{
		this.focused = focus;
	}
	
	@Override
	public boolean hasFocus()
	{
		return focused;
	}
	
	public static IMouseListener SLIDER_LISTENER = Focusable.Listeners.addFocusToListener(new IMouseListener<GuiElementSlider>()
	{

		@Override
		public void mouseMovedOrUp(GuiElementSlider element, int mouseX, int mouseY, int mouseClickType) 
		{
			element.setFocus(false);
		}
		
		@Override
		public void mouseClickMove(GuiElementSlider element, int mouseX, int mouseY, int lastButtonClicked, long timeSinceMouseClick)
		{
			if(element.hasFocus())
			{
				// Mouse x is local, so x 75 on a 150-wide slider gives 0.5. Points outside the
				// slider are clamped by setCurPos.
				element.setCurPos(mouseX / element.getSize().getX());
			}
		}
		
		@Override
		public void mouseDWheelSpin(GuiElementSlider element, int mouseX, int mouseY, int mWheel) 
		{
			if(element.hasFocus())
			{
				// A positive wheel value steps up; zero or negative steps down.
				element.incCurPos(mWheel > 0 ? 0.33F : -0.33F);
			}
		}
		
	});
	
	@Override
	public void renderElement(float partialTicks)
	{
		Vec2f renderPos = getRenderPosition(partialTicks);
		
		Vec2f size = getRenderSize(partialTicks);
		
		float x = getOffset().getX() + renderPos.getX();
		float y = getOffset().getY() + renderPos.getY();
		float w = size.getX();
		float h = size.getY();
		
		if(getBackground() != null)
			drawRect(x, y, x + w, y + h, getBackground().getRGB());
		
		// Reset to white so the bar, and an unfocused knob, use the texture's own colors.
		GL11.glColor4f(1, 1, 1, 1);
		
		TextureUtil.bindTexture(textureBar);
		
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		GL11.glPushMatrix();
		{
			GL11.glTranslatef(x, y, 0);
			GL11.glTranslatef(w / 2, h / 2, 0);
			// Scaling about the center makes the bar 90% as wide and a quarter as tall as the
			// element.
			GL11.glScalef(0.9F, 0.25F, 1);
			GL11.glTranslatef(-w / 2, -h / 2, 0);
			
			// Slices a 99x33 texture into three 33-wide parts: a 2.5-wide left cap, a middle
			// stretched over w - 5, and a right cap.
			drawScaledCustomSizeModalRect(0, 0, 0, 0, 33, 33, 2.5F, h, 99, 33);
			drawScaledCustomSizeModalRect(2.5F, 0, 33, 0, 33, 33, w - 5, h, 99, 33);
			drawScaledCustomSizeModalRect(w - 2.5F, 0, 66, 0, 33, 33, 2.5F, h, 99, 33);
		}
		GL11.glPopMatrix();
		
		if(hasFocus())
			GL11.glColor4f(0.7F, 0.7F, 0.7F, 1);
		TextureUtil.bindTexture(textureSlider);
		
		GL11.glPushMatrix();
		{
			// The knob is 10 wide and travels over w - 10. With w 110 and position 0.5 it sits at
			// x + 50, and at 1 its right edge meets the slider's edge; it is then scaled to 0.8
			// about its center.
			GL11.glTranslatef(x + (w - 10) * curPos.getInterpolatedValue(partialTicks), y, 0);
			GL11.glTranslatef(5, h / 2, 0);
			GL11.glScalef(0.8F, 0.8F, 1);
			GL11.glTranslatef(-5, -h / 2, 0);
			drawScaledCustomSizeModalRect(0, 0, 0, 0, 1, 1, 10, h, 1, 1);
		}
		GL11.glPopMatrix();
	}

	@Override
	public String getTypeName() {
		return "slider";
	}
	
}
