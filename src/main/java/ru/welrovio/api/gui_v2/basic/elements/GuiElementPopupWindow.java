/*
 * A movable panel with a red square button at the right end of its title bar. Each press on the
 * button flips between collapsing the window (saving its bounds) and restoring the saved bounds.
 * Its listener handles that button, starts a drag when the bar is pressed, and moves the window
 * while the drag lasts. Any other drag is passed on to the children through
 * GuiElementPanel.CHILD_LISTENER.
 */
package ru.welrovio.api.gui_v2.basic.elements;

import java.awt.Color;

import ru.welrovio.api.gui_v2.basic.IMouseListener;
import ru.welrovio.api.physics.Vec2f;

public class GuiElementPopupWindow extends GuiElementMovablePanel 
{

	public static final IMouseListener CHILD_POPUP_LISTENER = new IMouseListener<GuiElementPopupWindow>() 
	{
		@Override
		public void onClick(GuiElementPopupWindow element, int mouseX, int mouseY, int mouseTypeClick) 
		{
			float w = element.getSize().getX();
			
			// The button is a heightBar-sized square at the top-right corner. For example, with
			// width 200 and bar 20 it covers x 180 to 200 and y 0 to 20.
			if(mouseX >= w - element.getHeightBar() && mouseX <= w && mouseY >= 0 && mouseY <= element.getHeightBar())
			{
				if(element.stateOpen)
				{
					element.close();
				}else
					element.open();
				
				// The flag flips only after open or close runs, so true means the window is
				// currently restored.
				element.stateOpen = !element.stateOpen;
			}
			else
				super.onClick(element, mouseX, mouseY, mouseTypeClick);
		}
		
		@Override
		public void mouseMovedOrUp(GuiElementPopupWindow element, int mouseX, int mouseY, int mouseClickType) 
		{
			// Releasing the button always ends any drag.
			if(element.isMove)
				element.isMove = false;
			super.mouseMovedOrUp(element, mouseX, mouseY, mouseClickType);
		}
		
		@Override
		public void mouseClickMove(GuiElementPopupWindow element, int mouseX, int mouseY, int lastButtonClicked, long timeSinceMouseClick) 
		{
			
			if(!element.isMove)
			{
				
				float w = element.getSize().getX();
				
				// A drag starts only for a press on the bar within 1250 ms of the click. xMove
				// keeps the horizontal grab point, so the window does not jump sideways.
				if(mouseX >= 0 && mouseX <= w && mouseY >= 0 && mouseY <= element.getHeightBar() && timeSinceMouseClick <= 1250)
				{
					element.isMove = true;
					element.xMove = mouseX;
				}
				else
					GuiElementPanel.CHILD_LISTENER.mouseClickMove(element, mouseX, mouseY, lastButtonClicked, timeSinceMouseClick);
			}
			else
			{
				// Mouse coordinates are local, so the position is added to make them absolute. For
				// example, position (100, 50), mouse (30, 5), xMove 30 and bar 20 give a move to
				// (100, 45), which keeps the cursor on the bar's vertical middle.
				float px = element.getPosition().getX() + mouseX;
				float py = element.getPosition().getY() + mouseY;
				element.move(px - element.xMove, py - element.getHeightBar() / 2F, true, false);
			}
			
		}
		
	};
	
	private boolean stateOpen = true;
	
	@Override
	public void renderElement(float partialTicks) 
	{
		super.renderElement(partialTicks);
		
		Vec2f renderPos = getRenderPosition(partialTicks);
		
		Vec2f size = getRenderSize(partialTicks);
		
		float x = getOffset().getX() + renderPos.getX();
		float y = getOffset().getY() + renderPos.getY();
		float w = size.getX();
		
		drawRect(x + w - getHeightBar(), y, x + w, y + getHeightBar(), Color.red.getRGB());
	}
	
	public void open()
	{
		restoreBounds();
	}
	
	public void close()
	{
		saveBounds();
		
		// Bounds are saved first, so open can restore them with restoreBounds.
		onWindowResize(0.1F, 0.1F);
	}

}
