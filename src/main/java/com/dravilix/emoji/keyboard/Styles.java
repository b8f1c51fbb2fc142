package com.dravilix.emoji.keyboard;

public class Styles {

    public static class Attrs {

        /**
         * Index 0 size, 1 alignment, 2 max length (attrs.xml names them in that order).
         */
        public static final int[] Emojicon = R.styleable.Emojicon;
    }
}
