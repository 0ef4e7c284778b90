/*
 * Checks that the source printable of the print frame pages 200 tab-indented lines. It prints
 * pages onto an off-screen image until the printable stops answering PAGE_EXISTS, then compares
 * that count with the pages the text height allows.
 */
package de.melsatix.jedi.frames;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.Test;

public class PrintFrameTest {

  @Test
  public void sourceIsSplitIntoAsManyPagesAsItsLinesNeed() throws Exception {
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < 200; i++) {
      text.append("\tline ").append(i).append('\n');
    }
    PrintFrame.SourcePrintable printable = new PrintFrame.SourcePrintable("p.Cls", text.toString());
    Graphics g = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB).getGraphics();
    PageFormat format = new PageFormat(); // Letter, 1 inch margins: 648 points of text height
    int pages = 0;
    while (printable.print(g, format, pages) == Printable.PAGE_EXISTS) {
      pages++;
    }
    // The expected lines per page leave out two of the lines that fit, and the division rounds up:
    // with 42 fitting lines, 40 per page give (200 + 39) / 40 = 5 pages.
    int perPage = (int) (format.getImageableHeight() / g.getFontMetrics(g.getFont()).getHeight()) - 2;
    assertEquals((200 + perPage - 1) / perPage, pages);
  }
}
