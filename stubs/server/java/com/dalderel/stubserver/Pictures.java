// Stands in for the app's API server: draws its images (plain solid PNGs and captcha codes).
package com.dalderel.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class Pictures {

    // 5x7 digit shapes, one string per row, '#' = pixel on.
    private static final String[][] DIGITS = {
        {" ### ", "#   #", "#  ##", "# # #", "##  #", "#   #", " ### "},
        {"  #  ", " ##  ", "  #  ", "  #  ", "  #  ", "  #  ", " ### "},
        {" ### ", "#   #", "    #", "   # ", "  #  ", " #   ", "#####"},
        {"#####", "   # ", "  #  ", "   # ", "    #", "#   #", " ### "},
        {"   # ", "  ## ", " # # ", "#  # ", "#####", "   # ", "   # "},
        {"#####", "#    ", "#### ", "    #", "    #", "#   #", " ### "},
        {"  ## ", " #   ", "#    ", "#### ", "#   #", "#   #", " ### "},
        {"#####", "    #", "   # ", "  #  ", " #   ", " #   ", " #   "},
        {" ### ", "#   #", "#   #", " ### ", "#   #", "#   #", " ### "},
        {" ### ", "#   #", "#   #", " ####", "    #", "   # ", " ##  "},
    };

    private Pictures() {
    }

    /** One colour over the whole picture; the colour follows the name, so a name keeps its colour. */
    static byte[] solid(String name, int width, int height) throws IOException {
        float hue = (name.hashCode() & 0xffff) / 65536f;
        Color color = Color.getHSBColor(hue, 0.55f, 0.85f);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return png(image);
    }

    /** The digits of code, drawn with a little jitter and a few noise lines. */
    static byte[] captcha(String code, Random random) throws IOException {
        int scale = 4;
        int width = 16 + code.length() * 7 * scale;
        int height = 12 + 7 * scale + 8;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, width, height);
        for (int i = 0; i < code.length(); i++) {
            String[] glyph = DIGITS[code.charAt(i) - '0'];
            int x0 = 8 + i * 7 * scale + random.nextInt(scale);
            int y0 = 6 + random.nextInt(8);
            g.setColor(Color.getHSBColor(random.nextFloat(), 0.7f, 0.5f));
            for (int row = 0; row < glyph.length; row++) {
                for (int col = 0; col < glyph[row].length(); col++) {
                    if (glyph[row].charAt(col) == '#') {
                        g.fillRect(x0 + col * scale, y0 + row * scale, scale, scale);
                    }
                }
            }
        }
        for (int i = 0; i < 4; i++) {
            g.setColor(Color.getHSBColor(random.nextFloat(), 0.4f, 0.7f));
            g.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height));
        }
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
