/*
 * Supplies the rows of an adapter-backed widget listing text colour choices, each row showing an
 * item's text drawn in its own colour resource, or in black_text when the item has none.
 */
package com.dorsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorsalia.data.TextColorItem;
import com.dorsalia.mobile.R;

import java.util.ArrayList;

public class TextColorAdapter extends ArrayAdapter<TextColorItem> {

    ArrayList<TextColorItem> textColorItems = new ArrayList<>();
    Context context;

    public TextColorAdapter(Context context, int textViewResourceId, ArrayList<TextColorItem> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.textColorItems = objects;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.text_color_item, null);
        TextView label = v.findViewById(android.R.id.text1);

        label.setText(textColorItems.get(position).getText());

        int color = context.getResources().getColor(R.color.black_text);
        // A colour of -1 marks an item without its own colour, so black_text stays; any other
        // value is used as a colour resource id.
        if (textColorItems.get(position).getColor() != -1) {
            color = context.getResources().getColor(textColorItems.get(position).getColor());
        }
        label.setTextColor(color);
        return v;
    }
}
