/*
 * Lists every file in the "fonts" asset folder and shows one row per file, with each row's name
 * label drawn in that file's typeface. Typefaces are created the first time their row is shown and
 * kept in an array that shares indexes with the file list. Tapping a row applies the same typeface
 * to the EditText given to the constructor.
 */
package com.selravik.picture.grid.art.frame.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.selravik.picture.grid.art.frame.R;

import java.io.IOException;

public class FontAdapter extends BaseAdapter {
	private Context mContext;
	private EditText mEditText;
    private String[] mList;
    private Typeface[] listTypeface;

    public FontAdapter(Context mContext, EditText mEditText) {
		this.mContext = mContext;
        this.mEditText = mEditText;
        try {
            // The names are relative to "fonts", so getView rebuilds the full asset path.
            // listTypeface is sized to match, so the two arrays line up index for index.
            mList = this.mContext.getAssets().list("fonts");
            listTypeface = new Typeface[mList.length];
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	@Override
	public int getCount() {
		return mList.length;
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
		view = View.inflate(mContext, R.layout.row_typeface, null);
        // Typefaces are loaded lazily and cached per position
        if(listTypeface[position] == null){
            // For example, an entry "a.ttf" becomes the asset path "fonts/a.ttf".
            String pathFont = "fonts" + "/" + mList[position];
            final Typeface mTypeface = Typeface.createFromAsset(mContext.getAssets(), pathFont);
            listTypeface[position] = mTypeface;
        }

        if(listTypeface[position] != null) {
            TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_name.setTypeface(listTypeface[position]);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the cached typeface at click time, using the position captured when
                    // the row was bound.
                    mEditText.setTypeface(listTypeface[position]);
                }
            });
        }
		return view;
	}

}
