/*
 * A DrawerLayout whose drawer sits at the start edge, with one call that opens it when closed and
 * closes it when open.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * MainActivity's slide menu: a drawer at the start edge that opens and closes in turn.
 */
public class SlideMenu extends DrawerLayout {

    /**
     * The two-argument constructor lets the view be inflated from a layout file.
     */
    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With animate false the drawer jumps to its new state at once; with true it slides.
     */
    public void toggle(boolean animate) {
        if (isDrawerOpen(GravityCompat.START)) {
            closeDrawer(GravityCompat.START, animate);
        } else {
            openDrawer(GravityCompat.START, animate);
        }
    }
}
