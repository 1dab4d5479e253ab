package com.veltedor.btlinker;

/**
 * A line drawn on the map; nothing draws one yet.
 */
public class LineInfo {
}
