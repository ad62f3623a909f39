package com.online.decoration.ui.product;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Reading the catalog screens in tests: the rows of a list, a text, the popup shown last. */
public final class CatalogViews {

    private CatalogViews() {
    }

    /** Lays the list out tall enough for all its rows (headers and footers too) and gives them. */
    public static List<View> rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts of the view of this id in each row that has one. */
    public static List<String> texts(View root, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(root, listId)) {
            if (row.findViewById(textId) != null) {
                texts.add(text(row, textId));
            }
        }
        return texts;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup;
    }
}
