/*
 * Stand-in for the obfuscated TextDrawable library's colour generator (not served under this
 * name): called members only. b is the generator over a fixed palette; a(key) gives the same
 * palette colour for the same key.
 */
package com.a.a.a;

public class a_2 {

    public static final a_2 b = new a_2(new int[]{
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6, 0xff4fc3f7,
            0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65, 0xffd4e157, 0xffffd54f,
            0xffffb74d, 0xffa1887f, 0xff90a4ae});

    private final int[] colors;

    private a_2(int[] colors) {
        this.colors = colors;
    }

    public int a(Object key) {
        return colors[Math.abs(key.hashCode() % colors.length)];
    }
}
