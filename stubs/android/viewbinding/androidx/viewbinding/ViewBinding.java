// A small stand-in for androidx.databinding:viewbinding's ViewBinding interface (not the library),
// which Maven Central does not serve. Written from its users: the app's binding classes, the
// image cropper's classes and AndroidViewBinding read the root view through getRoot().
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A binding of an inflated layout: its root view. */
public interface ViewBinding {
    /** The outermost view of the inflated layout. */
    @NonNull
    View getRoot();
}
