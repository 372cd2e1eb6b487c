package com.fr.base;

import com.fr.base.background.ColorBackground;

/**
 * Stand-in for the host platform's cell style: immutable, holding the cell's background.
 */
public class Style {
    /** The style of a cell that has none of its own. */
    public static final Style DEFAULT_STYLE = new Style(null);

    private final ColorBackground background;

    private Style(ColorBackground background) {
        this.background = background;
    }

    /** A new style like this one with the given background. */
    public Style deriveBackground(ColorBackground background) {
        return new Style(background);
    }

    /** The background, null for none. */
    public ColorBackground getBackground() {
        return background;
    }
}
