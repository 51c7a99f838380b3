package com.selravik.picture.grid.art.frame.ui.components;

import java.util.ArrayList;

/**
 * Cell geometry of every layout id. A layout is written as "id:bands[/weights]": H stacks bands
 * from top to bottom and splits each band into equal cells from left to right, V does the same
 * turned by 90 degrees. Each digit is the number of cells of one band; the optional weights give
 * the bands' relative sizes (equal by default). Cells keep a gap of GAP (a fraction of the side)
 * between them and at the edges, where the layout image draws its lines. Id 1 and every unknown
 * id (frame mode passes 0 when no range matches) give one cell filling the whole rectangle.
 * Example: "4:H11/12" on 600x600 gives two full-width rows, the lower twice as tall.
 */
public class DefineFrame {
    public static final float GAP = 0.02f;

    private static final String[] LAYOUTS = {
            // style 2
            "2:H11", "3:V11", "4:H11/12", "7:H11/21", "8:V11/12", "9:V11/21", "10:H11/13", "11:H11/31",
            "12:V11/13", "13:V11/31", "14:H11/23", "15:V11/23",
            // style 3
            "16:H111", "17:V111", "18:H12", "19:H21", "20:V12", "21:V21", "22:H12/21", "23:H21/12",
            "24:V12/21", "26:V21/12", "25:H111/121", "28:V111/121",
            // style 4
            "30:H22", "32:H13", "33:H31", "34:V13", "35:V31", "36:H121", "37:V121", "38:H22/12",
            "39:H13/21", "40:H31/12", "41:V13/21", "43:V1111",
            // style 5
            "49:H23", "50:H32", "51:V23", "52:V32", "53:H212", "54:V212", "55:H122", "56:H221",
            "57:V122", "108:H14", "109:H41", "110:V14",
            // style 6
            "58:H33", "59:V33", "60:H222", "61:V222", "62:H123", "63:H321", "64:V123", "65:V321",
            "66:H15", "67:H51", "68:H24", "69:V24",
            // style 7
            "72:H34", "73:H43", "74:V34", "75:V43", "76:H223", "77:H322", "78:H232", "111:V223",
            "112:V322", "113:H16", "114:H61", "115:H1231",
            // style 8
            "79:H44", "80:V44", "81:H2222", "82:V2222", "83:H233", "84:H332", "85:H323", "86:V233",
            "116:H17", "117:H71", "118:H1331", "119:V323",
            // style 9
            "87:H333", "88:V333", "89:H234", "90:H432", "91:V234", "92:V432", "93:H18", "120:H81",
            "121:H2322", "122:H135", "123:H531", "124:V135"};

    public ArrayList<ItemFrame> getFrame(int id, float width, float height) {
        ArrayList<ItemFrame> list = new ArrayList<ItemFrame>();
        for (String layout : LAYOUTS) {
            if (layout.startsWith(id + ":")) {
                String[] spec = layout.substring(layout.indexOf(':') + 2).split("/");
                boolean horizontal = layout.charAt(layout.indexOf(':') + 1) == 'H';
                int bands = spec[0].length();
                float totalWeight = 0;
                for (int i = 0; i < bands; i++) {
                    totalWeight += spec.length > 1 ? spec[1].charAt(i) - '0' : 1;
                }
                // along = the side the bands are stacked on, across = the side each band is split on
                float along = 1 - GAP * (bands + 1);
                float start = GAP;
                for (int i = 0; i < bands; i++) {
                    float size = along * (spec.length > 1 ? spec[1].charAt(i) - '0' : 1) / totalWeight;
                    int cells = spec[0].charAt(i) - '0';
                    float cellSize = (1 - GAP * (cells + 1)) / cells;
                    for (int j = 0; j < cells; j++) {
                        float across = GAP + j * (cellSize + GAP);
                        if (horizontal) {
                            list.add(new ItemFrame(across * width, start * height, cellSize * width, size * height));
                        } else {
                            list.add(new ItemFrame(start * width, across * height, size * width, cellSize * height));
                        }
                    }
                    start += size + GAP;
                }
                return list;
            }
        }
        list.add(new ItemFrame(0, 0, width, height));
        return list;
    }
}
