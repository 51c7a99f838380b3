/*
 * Turns a grid style and a style choice into a frame id, then has a new DefineFrame build the
 * ItemFrame list for that id, sized to the main rectangle's width and height. Grid style 1 always
 * uses frame 1, and styles 2 to 9 each pick one of twelve ids.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import java.util.ArrayList;

public class DefinePhotoCollage {


    /**
     * indexOfStyle is read only for grid styles 2 to 9 and must lie in 0 to 11, because each table
     * holds twelve ids.
     */
    public static ArrayList<ItemFrame> getDefine(RectangleBaseClipping mRectangleMain, int indexGridStyle, int indexOfStyle) {
        DefineFrame mDefineFrame = new DefineFrame();
        // Frame ids available for each grid style, picked by indexOfStyle
        int index[] = null;
        if (indexGridStyle == 1) {
            return mDefineFrame.getFrame(1, mRectangleMain.getWidth(), mRectangleMain.getHeight());
        } else if (indexGridStyle == 2) {
            index = new int[]{2, 3, 4, 7, 8, 9, 10, 11, 12, 13, 14, 15};
        } else if (indexGridStyle == 3) {
            index = new int[]{16, 17, 18, 19, 20, 21, 22, 23, 24, 26, 25, 28};
        } else if (indexGridStyle == 4) {
            index = new int[]{30, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 43};
        } else if (indexGridStyle == 5) {
            index = new int[]{49, 50, 51, 52, 53, 54, 55, 56, 57, 108, 109, 110};
        } else if (indexGridStyle == 6) {
            index = new int[]{58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69};
        } else if (indexGridStyle == 7) {
            index = new int[]{72, 73, 74, 75, 76, 77, 78, 111, 112, 113, 114, 115};
        } else if (indexGridStyle == 8) {
            index = new int[]{79, 80, 81, 82, 83, 84, 85, 86, 116, 117, 118, 119};
        } else if (indexGridStyle == 9) {
            index = new int[]{87, 88, 89, 90, 91, 92, 93, 120, 121, 122, 123, 124};
        }
        // For example, grid style 3 with indexOfStyle 9 reads index[9] = 26, so frame 26 is built.
        return mDefineFrame.getFrame(index[indexOfStyle], mRectangleMain.getWidth(), mRectangleMain.getHeight());
    }

    /**
     * Here indexStyle is passed to DefineFrame as the frame id itself, with no table lookup.
     */
    public static ArrayList<ItemFrame> getDefine(RectangleBaseClipping mRectangleMain, int indexStyle) {
        DefineFrame mDefineFrame = new DefineFrame();
        return mDefineFrame.getFrame(indexStyle, mRectangleMain.getWidth(), mRectangleMain.getHeight());
    }
}
