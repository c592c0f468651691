/*
 * Grouped list widget. Rows queued by addTextItem or addCustomItem appear only when render runs,
 * which inflates a layout chosen by position, binds the row's data and appends it to
 * buttonsContainer. Text rows fill in title, subtitle, image and color; custom rows host a
 * caller's View. Taps on clickable rows send the row's position to the RowClickListener, which is
 * read at tap time, so it may be set before or after render. render appends without clearing, so
 * calling it twice shows every text row twice.
 */
package com.beltavia.localwire.uitableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltavia.localwire.R;

import java.util.ArrayList;
import java.util.List;

public class UITableView extends LinearLayout {

    public interface RowClickListener {
        void onItemClick(int position);
    }

    private LayoutInflater inflater;

    private RowClickListener listener;

    private List<Item> items = new ArrayList<>();

    private LinearLayout buttonsContainer;
    private LinearLayout container;

    /**
     * Counts rows during render and doubles as the position handed to binding; bindItem passes
     * this field instead of its own argument, and render keeps the two equal.
     */
    private int selectedIndex = 0;

    public UITableView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and added at fill-parent size; rows are later appended to
        // buttonsContainer inside it.
        container = (LinearLayout) inflater.inflate(R.layout.list_container, null);
        addView(container, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));

        buttonsContainer = (LinearLayout) container.findViewById(R.id.buttonsContainer);
    }

    private void bindTextItem(View view, TableItem item, int positionIndex) {
        if (item.getImageResource() > -1) {
            View image = view.findViewById(R.id.image);
            image.setBackgroundResource(item.getImageResource());
        }

        // A null subtitle hides its view with GONE, so the row takes no space for it.
        if (item.getSubtitle() != null) {
            TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
            subtitle.setText(item.getSubtitle());
        } else {
            View subtitle = view.findViewById(R.id.subtitle);
            subtitle.setVisibility(View.GONE);
        }

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(item.getTitle());
        if (item.getTitleColor() > -1) {
            title = (TextView) view.findViewById(R.id.title);
            title.setTextColor(item.getTitleColor());
        }

        // The tag carries the row position to the click handler, which reads it back from the
        // clicked view.
        view.setTag(positionIndex);

        if (item.isClickable()) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick((Integer) v.getTag());
                    }
                }
            });
        } else {
            // Non-clickable rows get no click handler and lose their chevron.
            View chevron = view.findViewById(R.id.chevron);
            chevron.setVisibility(View.GONE);
        }
    }

    /**
     * Item types other than TableItem and TableCell bind nothing, but render still adds their
     * inflated row.
     */
    private void bindItem(View view, Item item, int positionIndex) {
        if (item instanceof TableItem)
            bindTextItem(view, (TableItem) item, selectedIndex);
        else if (item instanceof TableCell)
            bindCustomItem(view, (TableCell) item, selectedIndex);
    }

    private void bindCustomItem(View view, TableCell item, int positionIndex) {
        if (item.getView() != null) {

            LinearLayout itemContainer = (LinearLayout) view.findViewById(R.id.itemContainer);
            // The cell's view must not already have a parent, or addView throws
            // IllegalStateException, so each TableCell can be rendered only once.
            itemContainer.removeAllViews();
            itemContainer.addView(item.getView());
            // Custom cells put the tag and handler on itemContainer instead of on the row view.
            if (item.isClickable()) {
                itemContainer.setTag(positionIndex);
                itemContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        if (listener != null) {
                            listener.onItemClick((Integer) v.getTag());
                        }
                    }
                });
            }

        }
    }

    public void addTextItem(TableItem item) {
        items.add(item);
    }

    public void addCustomItem(TableCell item) {
        items.add(item);
    }

    public void render() {
        selectedIndex = 0;
        // With three items the layouts are top, middle, bottom; with two, top and bottom; one item
        // uses the single layout, and an empty list adds nothing.
        if (items.size() > 1) {

            for (Item item : items) {
                View view;
                if (selectedIndex == 0) {
                    view = inflater.inflate(R.layout.list_item_top, null);
                } else if (selectedIndex == (items.size() - 1)) {
                    view = inflater.inflate(R.layout.list_item_bottom, null);
                } else {
                    view = inflater.inflate(R.layout.list_item_middle, null);
                }

                bindItem(view, item, selectedIndex);
                // Mirrors the item's flag on the whole row view after binding.
                view.setClickable(item.isClickable());
                buttonsContainer.addView(view);
                selectedIndex++;
            }
        } else if (items.size() == 1) {
            View view = inflater.inflate(R.layout.list_item_single, null);

            Item item = items.get(0);
            bindItem(view, item, selectedIndex);
            view.setClickable(item.isClickable());
            buttonsContainer.addView(view);
        }
    }

    /**
     * Returns the total number of items
     *
     * @return Number of elements
     */
    public int getCount() {
        return items.size();
    }

    /**
     * Define the listener which will react every time the user click every item
     * in the List
     *
     * @param listener The listener
     */
    public void setClickListener(RowClickListener listener) {
        this.listener = listener;
    }
}
