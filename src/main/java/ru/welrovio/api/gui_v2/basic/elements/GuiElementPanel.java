/*
 * Draws a panel rectangle and shares CHILD_LISTENER, a mouse listener that passes a panel's events
 * on to its children. With no texture set, the panel is filled with a gradient from color to
 * colorGradient. With a texture set, the texture is stretched over the whole panel. Click,
 * double-click and wheel events reach only the child under the cursor, while miss-click, move/up,
 * drag, key and tick events reach every child that has a listener. Before each call, coordinates
 * are made relative to the child by subtracting the child's position.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import java.awt.Color;

import net.minecraft.client.renderer.texture.ITextureObject;

import org.lwjgl.opengl.GL11;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.physics.Vec2f;

public class GuiElementPanel extends GuiElement2D
{
	
	/**
	 * Stateless and shared by any element that uses it. Coordinates arrive relative to the
	 * element. For example, a mouse at (50, 30) over a child placed at (20, 10) is passed on as
	 * (30, 20), with the child's position truncated by the int cast.
	 */
	public static final IMouseListener CHILD_LISTENER = new IMouseListener() 
	{
		
		@Override
		public void onClick(GuiElement2D element, int mouseX, int mouseY, int mouseTypeClick)
		{
			
			// When no child covers the point the event is dropped here and goes nowhere else.
			GuiElement2D child = element.getChildFromCoords(mouseX, mouseY);
			
			if(child == null)
				return;
			
			IMouseListener listener = child.getMouseListener();
			
			if(listener == null)
				return;
			
			int childMouseX = mouseX - (int) child.getPosition().getX();
			int childMouseY = mouseY - (int) child.getPosition().getY();
			
			listener.onClick(child, childMouseX, childMouseY, mouseTypeClick);	
		}
		
		@Override
		public void onDoubleClick(GuiElement2D element, int mouseX, int mouseY)
		{
			GuiElement2D child = element.getChildFromCoords(mouseX, mouseY);
			
			if(child == null)
				return;
			
			IMouseListener listener = child.getMouseListener();
			
			if(listener == null)
				return;
			
			int childMouseX = mouseX - (int) child.getPosition().getX();
			int childMouseY = mouseY - (int) child.getPosition().getY();
			
			listener.onDoubleClick(child, childMouseX, childMouseY);
		}

		@Override
		public void onMissClick(GuiElement2D element, int mouseX, int mouseY, int mouseTypeClick) 
		{
			// An exception from any child's listener ends the loop, so the children after it get
			// no miss-click, and the error is printed rather than thrown.
			try {
				for(GuiElement2D child : element.getChildren())
				{
					
					IMouseListener listener = child.getMouseListener();
					
					if(listener == null)
						continue;
					
					int childMouseX = mouseX - (int) child.getPosition().getX();
					int childMouseY = mouseY - (int) child.getPosition().getY();
					
					listener.onMissClick(child, childMouseX, childMouseY, mouseTypeClick);
				}	
			}catch (Exception e)
			{
				System.out.println(element);
				e.printStackTrace();
			}
		}

		@Override
		public void mouseMovedOrUp(GuiElement2D element, int mouseX, int mouseY, int mouseClickType)
		{
			for(GuiElement2D child : element.getChildren())
			{
				
				IMouseListener listener = child.getMouseListener();
				
				if(listener == null)
					continue;
				
				int childMouseX = mouseX - (int) child.getPosition().getX();
				int childMouseY = mouseY - (int) child.getPosition().getY();
				
				listener.mouseMovedOrUp(child, childMouseX, childMouseY, mouseClickType);	
			}
		}

		@Override
		public void mouseClickMove(GuiElement2D element, int mouseX, int mouseY, int lastButtonClicked, long timeSinceMouseClick) 
		{
			for(GuiElement2D child : element.getChildren())
			{
				
				IMouseListener listener = child.getMouseListener();
				
				if(listener == null)
					continue;
				
				int childMouseX = mouseX - (int) child.getPosition().getX();
				int childMouseY = mouseY - (int) child.getPosition().getY();
				
				listener.mouseClickMove(child, childMouseX, childMouseY, lastButtonClicked, timeSinceMouseClick);	
			}
		}

		@Override
		public void mouseDWheelSpin(GuiElement2D element, int mouseX, int mouseY, int mWheel)
		{
			GuiElement2D child = element.getChildFromCoords(mouseX, mouseY);
			
			if(child == null)
				return;
			
			IMouseListener listener = child.getMouseListener();
			
			if(listener == null)
				return;
			
			int childMouseX = mouseX - (int) child.getPosition().getX();
			int childMouseY = mouseY - (int) child.getPosition().getY();
			
			listener.mouseDWheelSpin(child, childMouseX, childMouseY, mWheel);
		}

		@Override
		public void keyTyped(GuiElement2D element, int mouseX, int mouseY, char symbol, int key)
		{
			for(GuiElement2D child : element.getChildren())
			{
				
				IMouseListener listener = child.getMouseListener();
				
				if(listener == null)
					continue;
				
				// Unlike the other handlers, key events also subtract the child's offset, so the
				// child sees coordinates relative to its offset position.
				int childMouseX = mouseX - (int) child.getPosition().getX() - (int) child.getOffset().getX();
				int childMouseY = mouseY - (int) child.getPosition().getY() - (int) child.getOffset().getY();
				
				listener.keyTyped(child, childMouseX, childMouseY, symbol, key);	
			}
		}

		@Override
		public void mouseTick(GuiElement2D element, int mouseX, int mouseY)
		{
			for(GuiElement2D child : element.getChildren())
			{
				
				IMouseListener listener = child.getMouseListener();
				
				if(listener == null)
					continue;
				
				int childMouseX = mouseX - (int) child.getPosition().getX();
				int childMouseY = mouseY - (int) child.getPosition().getY();
				
				listener.mouseTick(child, childMouseX, childMouseY);	
			}
		}
	};
	
	private ITextureObject texture;
	
	/**
	 * Fully transparent by default, so with blending on, a panel with no color or texture draws
	 * nothing visible.
	 */
	private Color color = new Color(0, 0, 0, 0);
	
	/**
	 * Starts equal to color, which gives a flat fill. setColor and setBackground overwrite it, so
	 * setGradientColor must be called after them to take effect.
	 */
	private Color colorGradient = color;

	public void setTexture(ITextureObject texture)
	{
		this.texture = texture;
	}
	
	public void setColor(Color color)
	{
		this.color = color;
		this.colorGradient = color;
	}
	
	@Override
	public void setBackground(Color color)
	{
		this.color = color;
		this.colorGradient = color;
	}
	
	public void setGradientColor(Color color)
	{
		this.colorGradient = color;
	}
	
	@Override
	public void renderElement(float partialTicks)
	{
		
		Vec2f renderPos = getRenderPosition(partialTicks);
		
		Vec2f size = getRenderSize(partialTicks);
		
		// The offset is added to the animated render position to get the drawing origin.
		float x = getOffset().getX() + renderPos.getX();
		float y = getOffset().getY() + renderPos.getY();
		float w = size.getX();
		float h = size.getY();
		
		// Blending is enabled so the alpha in the colors or texture shows through.
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		// Color path: returns early, so no texture is bound.
		if(texture == null)
		{
			drawGradientRect(x, y, x + w, y + h, color.getRGB(), colorGradient.getRGB());
	    	return;
		}
	    
	    GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.func_110552_b());
	    
	    // UV 0,0 with size 1,1 over a 1x1 texture size maps the whole texture onto the w x h
	    // rectangle; the panel colors are not used here.
	    drawScaledCustomSizeModalRect(x, y, 0, 0, 1, 1, w, h, 1, 1);

	}

	@Override
	public String getTypeName() 
	{
		return "panel";
	}
	
}
