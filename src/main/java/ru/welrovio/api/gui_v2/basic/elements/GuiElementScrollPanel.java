/*
 * A panel whose children are shifted up by an animated scroll amount. Wheel input changes the
 * scroll target, kept between 0 and getScrollSize. The listener adds the scroll to the mouse y,
 * both for finding the child under the cursor and for the coordinates it passes on. Rendering
 * applies the same shift with a GL translation between prepareChildRender and endChildRender. In
 * auto-resizable mode the scroll range is measured from the children. After forceScrollToEnd, the
 * panel also jumps back to the end whenever a child resizes, until the wheel scrolls up.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import org.lwjgl.opengl.GL11;

import ru.welrovio.api.gui_v2.basic.GuiElement2D;
import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.gui_v2.basic.interpolations.InterpolationFloat;

public class GuiElementScrollPanel extends GuiElementPanel 
{
	
	public static final IMouseListener SCROLL_LISTENER = new IMouseListener<GuiElementScrollPanel>() 
	{

		
		@Override
		public void onClick(GuiElementScrollPanel element, int mouseX, int mouseY, int mouseTypeClick)
		{
			
			// The hit test uses content coordinates: a mouse y of 30 with scroll 100 tests y 130.
			GuiElement2D child = element.getChildFromCoords(mouseX, (int) (mouseY + element.scroll.getInterpolatedValue()));
			
			if(child == null)
				return;
			
			IMouseListener listener = child.getMouseListener();
			
			if(listener == null)
				return;
			
			int childMouseX = mouseX - (int) child.getPosition().getX();
			// A child at y 120 with scroll 100 and mouse y 30 receives 30 - 20 = 10.
			int childMouseY = mouseY - (int) (child.getPosition().getY() - element.scroll.getInterpolatedValue());
			
			listener.onClick(child, childMouseX, childMouseY, mouseTypeClick);	
		}

		@Override
		public void mouseMovedOrUp(GuiElementScrollPanel element, int mouseX, int mouseY, int mouseClickType)
		{
			for(GuiElement2D child : element.getChildren())
			{
				
				IMouseListener listener = child.getMouseListener();
				
				if(listener == null)
					continue;
				
				int childMouseX = mouseX - (int) child.getPosition().getX();
				int childMouseY = mouseY - (int) (child.getPosition().getY() - element.scroll.getInterpolatedValue());
				
				listener.mouseMovedOrUp(child, childMouseX, childMouseY, mouseClickType);	
			}
		}

		@Override
		public void mouseClickMove(GuiElementScrollPanel element, int mouseX, int mouseY, int lastButtonClicked, long timeSinceMouseClick) 
		{
			for(GuiElement2D child : element.getChildren())
			{
				
				IMouseListener listener = child.getMouseListener();
				
				if(listener == null)
					continue;
				
				int childMouseX = mouseX - (int) child.getPosition().getX();
				int childMouseY = mouseY - (int) (child.getPosition().getY() - element.scroll.getInterpolatedValue());
				
				listener.mouseClickMove(child, childMouseX, childMouseY, lastButtonClicked, timeSinceMouseClick);	
			}
		}

		@Override
		public void mouseDWheelSpin(GuiElementScrollPanel element, int mouseX, int mouseY, int mWheel) 
		{
			// A negative value scrolls down by 60, capped at the scroll size; for example, 380 of
			// 400 becomes 400. A zero or positive value scrolls up by 60 with a floor of 0.
			if(mWheel < 0)
			{
				float toScroll = Math.min(element.getScrollSize(), element.scroll.getInterpolatedValue() + 60);
				
			    element.scroll.setFutureValue(toScroll);
			}		
			else
			{
				float toScroll = Math.max(0, element.scroll.getInterpolatedValue() - 60);
			
				element.scroll.setFutureValue(toScroll);
				
				// Scrolling up stops child resizes from pulling the view back to the end.
				element.doScrollDown = false;
			}
			
		}

		@Override
		public void mouseTick(GuiElementScrollPanel element, int mouseX, int mouseY)
		{
			for(GuiElement2D child : element.getChildren())
			{
				
				IMouseListener listener = child.getMouseListener();
				
				if(listener == null)
					continue;
				
				int childMouseX = mouseX - (int) child.getPosition().getX();
				int childMouseY = mouseY - (int) (child.getPosition().getY() - element.scroll.getInterpolatedValue());
				
				listener.mouseTick(child, childMouseX, childMouseY);	
			}
		}
		
	};
	
	public GuiElementScrollPanel()
	{
		scroll = new InterpolationFloat(1F);
	}
	
	private InterpolationFloat scroll;
	
	/**
	 * Fixed scroll range, used only while autoResizable is false.
	 */
	private float scrollSize = 400;
	
	private boolean autoResizable;
	
	public void setScrollSize(float scrollSize)
	{
		this.scrollSize = scrollSize;
	}
	
	public void scrollToStart()
	{
		scroll.setFutureValue(0f);
	}
	
	public void scrollToEnd()
	{
		forceScrollToEnd();
	}
	
	public void forceScrollToEnd()
	{
		// Uses setCurrentFutureLastValue rather than the setFutureValue used by the wheel.
		// doScrollDown makes later child resizes repeat this call.
		scroll.setCurrentFutureLastValue(getScrollSize());
		
		doScrollDown = true;
	}
	
	public InterpolationFloat getScroll()
	{
		return scroll;
	}
	
	public float getScrollSize()
	{
		if(autoResizable)
		{
			// The range is how far the lowest child's bottom edge reaches past the panel's height.
			// For example, panel height 100 and a child at y 250 with height 30 give 180. With no
			// children, or none reaching past the bottom, it stays 0.
			float sizeY = 0;
			for(GuiElement2D child : getChildren())
			{
				float pos = child.getPosition().getY();
				float size = child.getSize().getY();
				float cSizeY = pos + size - getSize().getY();
				if(cSizeY > sizeY)
					sizeY = cSizeY;
			}
			return sizeY;
		}
		else return scrollSize;
	}
	
	private transient boolean doScrollDown;
	
	@Override
	protected void onChildResize(float childX, float childY, float childSizeX, float childSizeY)
	{
		// Keeps the view pinned to the end while content grows, but only after forceScrollToEnd
		// and before the wheel scrolls up.
		if(autoResizable && doScrollDown)
			forceScrollToEnd();
	}
	
	public void setAutoResizable(boolean autoResizable)
	{
		this.autoResizable = autoResizable;
	}
	
	@Override
	protected void updateElement()
	{
		// Advances the scroll animation once per update.
		scroll.update();
	}
	
	@Override
	public void renderElement(float partialTicks) 
	{
		super.renderElement(partialTicks);
	}
	
	@Override
	protected void prepareChildRender(float partialTicks) 
	{
		super.prepareChildRender(partialTicks);
		
		// The push here is matched by the pop in endChildRender, which runs before
		// super.endChildRender so the calls nest in reverse order.
		GL11.glPushMatrix();
		GL11.glTranslatef(0, -scroll.getInterpolatedValue(partialTicks), 0);
	}
	
	@Override
	protected void endChildRender(float partialTicks) 
	{
		GL11.glPopMatrix();
		
		super.endChildRender(partialTicks);
	}
	
}
