/*
 * Builds a grid of color swatches from a fixed list of hex strings, each swatch sized to the width
 * and height given to the constructor. getView turns each entry into a color by adding "#" and
 * parsing it, then paints the swatch. Tapping a row sends that color to the OnItemColor listener.
 * The final entry also shows the custom-color button, and tapping it calls OnItemColorCustomClick
 * instead.
 */
package com.selravik.picture.grid.art.frame.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selravik.picture.grid.art.frame.R;

public class ColorAdapter extends BaseAdapter {

    private Context mContext;
    private OnItemColor onItemColor;
    /**
     * Hex strings without the "#" prefix. There are 45 entries, so positions run 0 to 44 and only
     * index 44 acts as the custom-color item. Every entry must still parse once "#" is added, or
     * Color.parseColor throws.
     */
    public String[] colorTextArray = { "F5F5F5", "E0E0E0", "9E9E9E", "616161", "212121", "B39DDB", "7E57C2", "5E35B1",
        "311B92", "FFCCBC", "FF8A65", "FF5722", "E64A19", "BF360C", "F48FB1", "EC407A", "D81B60", "880E4F", "BBDEFB",
        "64B5F6", "2196F3", "1976D2", "0D47A1", "A5D6A7", "66BB6A", "43A047", "1B5E20", "FFECB3", "FFD54F", "FFC107",
        "FFA000", "FF6F00", "80DEEA", "26C6DA", "00ACC1", "006064", "F0F4C3", "DCE775", "CDDC39", "AFB42B", "827717",
        "C5E1A5", "9CCC65", "7CB342", "33691E", };

    private String[] listColor;
    private int wItemColor;
    private int hItemColor;

    public ColorAdapter(Context mContext, int wItemColor, int hItemColor, OnItemColor onItemColor){
        this.mContext = mContext;
        this.wItemColor = wItemColor;
        this.hItemColor = hItemColor;
        this.onItemColor = onItemColor;
        // listColor refers to the same array, not a copy, so writes into the public colorTextArray
        // show up in the grid.
        listColor = colorTextArray;
    }

    @Override
    public int getCount() {
        return listColor.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // A new row is inflated on every call and convertView is not reused, so nothing from an
        // earlier row carries over.
        view = View.inflate(mContext, R.layout.row_color, null);
        View bgColor = (View) view.findViewById(R.id.bgColor);
        bgColor.getLayoutParams().width = wItemColor;
        bgColor.getLayoutParams().height = hItemColor;

        ImageView btnCustomColor = (ImageView) view.findViewById(R.id.btnCustomColor);
        // Hidden by default because every row is built fresh, then shown again only for the last
        // position.
        btnCustomColor.setVisibility(View.GONE);
        btnCustomColor.getLayoutParams().width = wItemColor;
        btnCustomColor.getLayoutParams().height = hItemColor;

        // The last item opens the custom color picker
        if(position == listColor.length - 1){
            btnCustomColor.setVisibility(View.VISIBLE);
        }

        // The last entry is parsed and painted too, so the custom button sits over a real swatch.
        // For example, position 0 gives Color.parseColor("#F5F5F5").
        final int color = Color.parseColor("#" + listColor[position]);
        bgColor.setBackgroundColor(color);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemColor != null) {
                    // Rows are routed by position rather than by color value.
                    if (position != listColor.length - 1) {
                        onItemColor.OnItemColorClick(color);
                    } else {
                        onItemColor.OnItemColorCustomClick();
                    }
                }
            }
        });
        return view;
    }


    /**
     * Callbacks for row taps. With a null listener, taps do nothing.
     */
    public interface OnItemColor{
        void OnItemColorClick(int color);
        void OnItemColorCustomClick();
    }

}
