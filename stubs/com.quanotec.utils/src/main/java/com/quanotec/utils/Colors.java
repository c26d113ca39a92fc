// Stand-in for the com.quanotec.utils library, which is not available: only the members this program calls,
// written from its callers.
package com.quanotec.utils;

import java.awt.Color;

import com.quanotec.utils.container.Accumulator;

/** Named colours and colour arithmetic. */
public class Colors {

	public static final Color black = Color.BLACK;
	public static final Color white = Color.WHITE;
	public static final Color red = new Color(255, 0, 0);
	public static final Color green = new Color(0, 128, 0);
	public static final Color blue = new Color(0, 0, 255);
	public static final Color yellow = new Color(255, 255, 0);
	public static final Color orange = new Color(255, 165, 0);
	public static final Color magenta = new Color(255, 0, 255);
	public static final Color purple = new Color(128, 0, 128);
	public static final Color brown = new Color(165, 42, 42);
	public static final Color gray = new Color(128, 128, 128);
	public static final Color darkGray = new Color(169, 169, 169);
	public static final Color lightGrey = new Color(211, 211, 211);
	public static final Color silver = new Color(192, 192, 192);
	public static final Color navy = new Color(0, 0, 128);
	public static final Color darkGreen = new Color(0, 100, 0);
	public static final Color darkRed = new Color(139, 0, 0);
	public static final Color darkMagenta = new Color(139, 0, 139);
	public static final Color darkSalmon = new Color(233, 150, 122);
	public static final Color darkSlateBlue = new Color(72, 61, 139);
	public static final Color dodgerBlue = new Color(30, 144, 255);
	public static final Color lightSteelBlue = new Color(176, 196, 222);
	public static final Color mediumAquaMarine = new Color(102, 205, 170);
	public static final Color paleVioletRed = new Color(219, 112, 147);
	public static final Color tomato = new Color(255, 99, 71);
	public static final Color transparent = new Color(0, 0, 0, 0);

	public static final Color BLACK = black;
	public static final Color WHITE = white;
	public static final Color RED = red;
	public static final Color GREEN = green;
	public static final Color BLUE = blue;
	public static final Color GRAY = gray;
	public static final Color DARK_GRAY = darkGray;
	public static final Color SILVER = silver;
	public static final Color BROWN = brown;
	public static final Color DARK_BLUE = new Color(0, 0, 139);
	public static final Color AQUAMARINE = new Color(127, 255, 212);
	public static final Color AZURE = new Color(240, 255, 255);
	public static final Color BEIGE = new Color(245, 245, 220);
	public static final Color BLANCHED_ALMOND = new Color(255, 235, 205);
	public static final Color CORNFLOWER_BLUE = new Color(100, 149, 237);
	public static final Color DEEP_PINK = new Color(255, 20, 147);
	public static final Color FELDSPAR = new Color(209, 146, 117);
	public static final Color ORANGE_RED = new Color(255, 69, 0);
	public static final Color SEA_GREEN = new Color(46, 139, 87);
	public static final Color TEAL = new Color(0, 128, 128);
	public static final Color YELLOW_GREEN = new Color(154, 205, 50);

	/** The colour with its opacity reduced by the given transparency (0 keeps it, 1 makes it invisible). */
	public static Color addTransparency(Color color, double transparency) {
		int alpha = (int) Math.round(color.getAlpha() * (1 - clamp(transparency)));
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
	}

	/** The colour blended toward white by the given fraction (0 keeps it, 1 gives white). */
	public static Color makeLighter(Color color, double fraction) {
		return interpolateColor(fraction, color, new Color(255, 255, 255, color.getAlpha()));
	}

	/** The colour at fraction t on the way from a (t = 0) to b (t = 1). */
	public static Color interpolateColor(double t, Color a, Color b) {
		double f = clamp(t);
		return new Color(mix(a.getRed(), b.getRed(), f), mix(a.getGreen(), b.getGreen(), f),
				mix(a.getBlue(), b.getBlue(), f), mix(a.getAlpha(), b.getAlpha(), f));
	}

	/** The average of the colours, each weighted by its amount in the accumulator. */
	public static Color mixColors(Accumulator<Color> colors) {
		double sum = colors.getSum();
		if (sum == 0) {
			return transparent;
		}
		double r = 0, g = 0, b = 0, a = 0;
		for (Pair<Color, Double> p : colors.getPairs()) {
			double w = p.second / sum;
			r += p.first.getRed() * w;
			g += p.first.getGreen() * w;
			b += p.first.getBlue() * w;
			a += p.first.getAlpha() * w;
		}
		return new Color(channel(r), channel(g), channel(b), channel(a));
	}

	/** Black on light backgrounds, white on dark ones. */
	public static Color getTextColorForBackground(Color background) {
		double luminance = 0.299 * background.getRed() + 0.587 * background.getGreen() + 0.114 * background.getBlue();
		return luminance > 140 ? black : white;
	}

	private static double clamp(double f) {
		return Math.max(0, Math.min(1, f));
	}

	private static int mix(int a, int b, double f) {
		return channel(a + (b - a) * f);
	}

	private static int channel(double v) {
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}
}
