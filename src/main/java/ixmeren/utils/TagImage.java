/*
 * Draws detection boxes onto an image and saves a copy next to it with "_t" before the extension.
 * Box coordinates are fractions of the image size, scaled to pixels. Boxes of class "1" are red
 * and all others green. Each box gets a short leader line ending in its score, cut to four
 * characters.
 */
package ixmeren.utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import ixmeren.imagedetect.BoxPos;
import ixmeren.imagedetect.Detection;
import ixmeren.imagedetect.IdArea;

public class TagImage {
	public static void DrawTag(String fileName,Detection detection) throws IOException{
		TagImage.DrawTag(fileName,detection,0,0);
	}
	
	public static void DrawTag(String fileName,Detection detection,int linewidth,int fontSize) throws IOException{
		BufferedImage bimg = ImageIO.read(new File(fileName)); 

		Graphics2D  g2d = (Graphics2D) bimg.getGraphics();
		
		// Zero or negative sizes select the defaults of font 24 and line width 3; the shorter
		// overload passes 0 for both.
		if (fontSize<=0)
			fontSize = 24;
	
		if (linewidth<=0)
			linewidth=3;
		
		g2d.setStroke(new BasicStroke(linewidth));
		Font font = new Font("Microsoft Sans Serif", Font.BOLD, fontSize);
		g2d.setFont(font);
		
		double width = bimg.getWidth();
		double height = bimg.getHeight();
		
		for (int i=0;i<detection.getobjects().size();i++)
		{
			IdArea area = detection.getobjects().get(i);
			BoxPos box = area.getbox();
			
			// Fractions are scaled and truncated, not rounded: a 640-wide image with left 0.25
			// gives x1 = 160.
			int x1 = (int)( width * box.getleft());
			int y1 = (int)( height * box.gettop());
			int x2 = (int)( width * box.getright());
			int y2 = (int)( height * box.getbottom());
	
		    if ("1".equals(area.getclass()))
		    	g2d.setColor(Color.RED);
		    else
		    	g2d.setColor(Color.GREEN);
		    
		    g2d.drawRect(x1, y1, x2 - x1+1, y2 - y1+1);
		    
		    // The leader starts at the box's top-right corner and goes 10 px right and 10 px up.
		    // y2 is clamped to at least half the font size, so the text baseline y2 + dy stays
		    // below the top edge.
		    x1 = x2;
		    x2 = x1 + 10;
		    y2 = y1 - 10;
		    
		    int dy = fontSize/2;
		    if (y2 < dy)
		        y2 = dy;                    
		    
		    g2d.drawLine(x1, y1, x2, y2);
		    String score = String.valueOf(area.getscore());
		    g2d.drawString(score.substring(0, Math.min(4, score.length())), x2 + 5, y2 + dy);
		}
		
		// Splits at the last dot, so "a.b/img.jpg" becomes "a.b/img_t.jpg"; a name without a dot
		// throws StringIndexOutOfBoundsException.
		fileName = fileName.substring(0,fileName.lastIndexOf(".")) + "_t" + fileName.substring(fileName.lastIndexOf("."));

		// Written in the format its extension names, so an image with alpha (PNG) stays PNG.
		ImageIO.write(bimg,fileName.substring(fileName.lastIndexOf(".") + 1),new File(fileName)); 
	}

}
