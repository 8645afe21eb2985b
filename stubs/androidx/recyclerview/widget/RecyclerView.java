// Stand-in for androidx's RecyclerView (an AAR): the type that the templates name; it lays its children out
// as a FrameLayout does.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
