package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.databinding:viewbinding (not served here): the one method that every
 * generated view binding implements.
 */
public interface ViewBinding {
    View getRoot();
}
